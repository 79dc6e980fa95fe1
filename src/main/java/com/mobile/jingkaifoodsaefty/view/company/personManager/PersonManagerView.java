/*
 * Shows three collapsible sections of staff lists, each backed by its own PersonManagerAdapter,
 * with at most one section expanded at a time. Data arrives through the set*Data methods or
 * updateValues. These methods hand the list to the adapter, record whether the section has rows,
 * and resize the ListView so it never grows past the screen space left under the titles. Tapping a
 * title toggles its section, or shows a no-data toast if that section's last list was empty. Row
 * taps, long presses, add icons and the back button are forwarded as calls to the inherited
 * delegate when that delegate is a PersonManagerViewDelegate. Type codes tie these together: 1
 * drives the foodSafety views, 2 the restaurantHead views and 3 the emdicalCertificate views.
 */
package com.mobile.jingkaifoodsaefty.view.company.personManager;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.base.CommomDialog;
import com.mobile.jingkaifoodsaefty.util.DensityUtil;
import com.mobile.jingkaifoodsaefty.util.ScreenUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.Person;

import java.util.List;

public class PersonManagerView extends BaseView implements PersonManagerAdapter.PersonManagerAdapterDelegate {
    private TextView txtTitle;
    private LinearLayout llTitleLeft;
    private LinearLayout llTitleRight;
    private RelativeLayout emdicalCertificateTitleRl;
    private RelativeLayout foodSafetyTitleRl;
    private RelativeLayout restaurantHeadRl;
    private ImageView emdicalCertificateAddImg;
    private ImageView foodSafetyAddImg;
    private ImageView restaurantHeadAddImg;
    private ImageView emdicalCertificateShowImg;
    private ImageView foodSafetyShowImg;
    private ImageView restaurantHeadShowImg;
    private ListView emdicalCertificateList;
    private ListView foodSafetyList;
    private LinearLayout emdicalCertificateLL;
    private LinearLayout foodSafetyLL;
    private LinearLayout restaurantHeadLL;
    private ListView restaurantHeadList;
    private PersonManagerAdapter personManagerEmdicalCertificateAdapter;
    private PersonManagerAdapter foodSafetyAdapter;
    private PersonManagerAdapter restaurantHeadAdapter;
    private CircleProgressBarView circleProgressBarView;
    /**
     * Each flag is true only when the last list given to its section was non-null and non-empty.
     * Title taps check the flag before expanding the section.
     */
    private boolean emdicalCertificateClickable=false;
    private boolean foodSafetyClickable=false;
    private boolean restaurantHeadClickable=false;


    public PersonManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_person_manager_view, this);
    }

    @Override
    public void initData(Object... objects) {

    }

    @Override
    protected void initViews() {
        txtTitle=(TextView)findViewById(R.id.txt_companytitle);
        llTitleLeft=(LinearLayout)findViewById(R.id.ll_title_left);
        llTitleRight=(LinearLayout)findViewById(R.id.ll_title_right);
        llTitleLeft.setVisibility(View.VISIBLE);
        llTitleRight.setVisibility(View.INVISIBLE);
        txtTitle.setText(R.string.person_manager_title);

        emdicalCertificateTitleRl=(RelativeLayout)findViewById(R.id.rl_person_manager_emdical_certificate_title);
        foodSafetyTitleRl=(RelativeLayout)findViewById(R.id.rl_person_manager_food_safety_title);
        restaurantHeadRl=(RelativeLayout)findViewById(R.id.rl_person_manager_restaurant_head_title);

        emdicalCertificateAddImg=(ImageView)findViewById(R.id.img_person_manager_emdical_certificate_add);
        foodSafetyAddImg=(ImageView)findViewById(R.id.img_person_manager_food_safety_add);
        restaurantHeadAddImg=(ImageView)findViewById(R.id.img_person_manager_restaurant_head_add);

        emdicalCertificateShowImg=(ImageView)findViewById(R.id.img_person_manager_emdical_certificate_title_arrow);
        foodSafetyShowImg=(ImageView)findViewById(R.id.img_person_manager_food_safety_title_arrow);
        restaurantHeadShowImg=(ImageView)findViewById(R.id.img_person_manager_restaurant_head_title_arrow);

        emdicalCertificateList=(ListView)findViewById(R.id.list_person_manager_emdical_certificate_person);
        foodSafetyList=(ListView)findViewById(R.id.list_person_manager_food_safety_person);
        restaurantHeadList=(ListView)findViewById(R.id.list_person_manager_restaurant_head_person);

        emdicalCertificateLL=(LinearLayout)findViewById(R.id.ll_person_manager_emdical_certificate_person);
        foodSafetyLL=(LinearLayout)findViewById(R.id.ll_person_manager_food_safety_person);
        restaurantHeadLL=(LinearLayout)findViewById(R.id.ll_person_manager_restaurant_head_person);

        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.person_manager_circle);
        // All three adapters report back to this view, so row taps arrive at onEditPersonInfo and
        // long presses at onLongClickPerson. The set*Data methods rebuild an adapter the same way
        // if it is still null.
        personManagerEmdicalCertificateAdapter=new PersonManagerAdapter(context);
        personManagerEmdicalCertificateAdapter.setDelegate(this);
        foodSafetyAdapter=new PersonManagerAdapter(context);
        foodSafetyAdapter.setDelegate(this);
        restaurantHeadAdapter=new PersonManagerAdapter(context);
        restaurantHeadAdapter.setDelegate(this);
    }

    /**
     * Switches all three sections between browse and edit mode together. Rows already on screen
     * pick up the new mode only when they are bound again.
     */
    protected void showAddImage(boolean show){
        personManagerEmdicalCertificateAdapter.setShowEdit(show);
        foodSafetyAdapter.setShowEdit(show);
        restaurantHeadAdapter.setShowEdit(show);
        emdicalCertificateAddImg.setVisibility(show?View.VISIBLE:View.GONE);
        foodSafetyAddImg.setVisibility(show?View.VISIBLE:View.GONE);
        restaurantHeadAddImg.setVisibility(show?View.VISIBLE:View.GONE);
    }

    /**
     * The list is attached to the adapter before setListHeight runs, because the height is
     * measured by asking the adapter for every row.
     */
    public void setEmdicalCertificateData(List<Person> peopleList){
        if(peopleList!=null&&peopleList.size()>0){
            emdicalCertificateClickable=true;
        }else{
            emdicalCertificateClickable=false;
        }
        if (personManagerEmdicalCertificateAdapter == null) {
            personManagerEmdicalCertificateAdapter = new PersonManagerAdapter(context);
            personManagerEmdicalCertificateAdapter.setDelegate(this);
        }
        personManagerEmdicalCertificateAdapter.setList(peopleList);
        emdicalCertificateList.setAdapter(personManagerEmdicalCertificateAdapter);
        personManagerEmdicalCertificateAdapter.notifyDataSetChanged();
        setListHeight(emdicalCertificateList);
    }

    public void setFoodSafetyData(List<Person> peopleList){
        if(peopleList!=null&&peopleList.size()>0){
            foodSafetyClickable=true;
        }else{
            foodSafetyClickable=false;
        }
        if (foodSafetyAdapter == null) {
            foodSafetyAdapter = new PersonManagerAdapter(context);
            foodSafetyAdapter.setDelegate(this);
        }
        foodSafetyAdapter.setList(peopleList);
        foodSafetyList.setAdapter(foodSafetyAdapter);
        foodSafetyAdapter.notifyDataSetChanged();
        setListHeight(foodSafetyList);
    }

    public void setRestaurantHeadData(List<Person> peopleList){
        if(peopleList!=null&&peopleList.size()>0){
            restaurantHeadClickable=true;
        }else{
            restaurantHeadClickable=false;
        }
        if (restaurantHeadAdapter == null) {
            restaurantHeadAdapter = new PersonManagerAdapter(context);
            restaurantHeadAdapter.setDelegate(this);
        }
        restaurantHeadAdapter.setList(peopleList);
        restaurantHeadAdapter.notifyDataSetChanged();
        restaurantHeadList.setAdapter(restaurantHeadAdapter);
        setListHeight(restaurantHeadList);
    }

    /**
     * Refreshes one section's list in place, using the same type codes as showTab, without calling
     * setAdapter again. An emptied list also resets that section's arrow to the pull-down icon.
     */
    public void updateValues(int type, List<Person> personList) {
        switch (type) {
            case 1:
                if(personList!=null&&personList.size()>0){
                    foodSafetyClickable=true;
                }else{
                    foodSafetyClickable=false;
                    foodSafetyShowImg.setImageResource(R.mipmap.img_pull_down);
                }
                if (foodSafetyAdapter == null) {
                    foodSafetyAdapter = new PersonManagerAdapter(context);
                    foodSafetyAdapter.setDelegate(this);
                }
                foodSafetyAdapter.setList(personList);
                foodSafetyAdapter.notifyDataSetChanged();
                setListHeight(foodSafetyList);
                break;
            case 2:
                if(personList!=null&&personList.size()>0){
                    restaurantHeadClickable=true;
                }else{
                    restaurantHeadClickable=false;
                    restaurantHeadShowImg.setImageResource(R.mipmap.img_pull_down);
                }
                if (restaurantHeadAdapter == null) {
                    restaurantHeadAdapter = new PersonManagerAdapter(context);
                    restaurantHeadAdapter.setDelegate(this);
                }
                restaurantHeadAdapter.setList(personList);
                restaurantHeadAdapter.notifyDataSetChanged();
                setListHeight(restaurantHeadList);
                break;
            case 3:
                if(personList!=null&&personList.size()>0){
                    emdicalCertificateClickable=true;
                }else{
                    emdicalCertificateClickable=false;
                    emdicalCertificateShowImg.setImageResource(R.mipmap.img_pull_down);
                }
                if (personManagerEmdicalCertificateAdapter == null) {
                    personManagerEmdicalCertificateAdapter = new PersonManagerAdapter(context);
                    personManagerEmdicalCertificateAdapter.setDelegate(this);
                }
                personManagerEmdicalCertificateAdapter.setList(personList);
                personManagerEmdicalCertificateAdapter.notifyDataSetChanged();
                setListHeight(emdicalCertificateList);
                break;
            default:
                break;
        }
    }


    /**
     * The space left is the screen height minus the three title rows, a fixed 65dp, and the status
     * bar. For example, on a 1920px screen with titles of 150px each, a 3.0 density (so 65dp is
     * 195px) and a 75px status bar, 1920-450-195-75 = 1200. A 1500px list is then capped at 1200,
     * while a 900px list keeps the exact height that getTotalHeightofListView already set.
     */
    private void setListHeight(ListView view) {
        int listHeight = getTotalHeightofListView(view);
        ViewGroup.LayoutParams params1 = emdicalCertificateTitleRl.getLayoutParams();
        ViewGroup.LayoutParams params2 = foodSafetyTitleRl.getLayoutParams();
        ViewGroup.LayoutParams params3 = restaurantHeadRl.getLayoutParams();
        int allParamHeight = params1.height+params2.height+params3.height;
        int screenHeight = ScreenUtils.getScreenHeight(context);
        int screenTitleHeight=ScreenUtils.getStatusHeight(context);
        int titleAllHeight= DensityUtil.dip2px(context,65);
        int height=screenHeight-allParamHeight-titleAllHeight-screenTitleHeight;
        if (listHeight > height) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds a fresh row for each position, measures it with no size limit, and adds up the
     * heights. The ListView is then set to that sum plus one divider between each pair of rows.
     * For example, three 100px rows with a 2px divider give a layout height of 304 and a return
     * value of 300, because the returned total leaves the dividers out.
     */
    public static int getTotalHeightofListView(ListView listView) {
        int totalHeight = 0;
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return totalHeight;
        }
        for (int i = 0, len = mAdapter.getCount(); i < len; i++) {
            // mAdapter.getCount()返回数据项的数目
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
            // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        listView.setLayoutParams(params);
        listView.requestLayout();
        return totalHeight;
    }

    /**
     * Expands only the section for type 3 and collapses the other two. Its adapter's type is set
     * first, so edit and delete callbacks from those rows carry 3.
     */
    private void showPersonManagerEmdicalCertificafe() {
        personManagerEmdicalCertificateAdapter.setType(3);
        emdicalCertificateLL.setVisibility(View.VISIBLE);
        foodSafetyLL.setVisibility(View.GONE);
        restaurantHeadLL.setVisibility(View.GONE);
        emdicalCertificateShowImg.setImageResource(R.mipmap.img_pull_up);
        foodSafetyShowImg.setImageResource(R.mipmap.img_pull_down);
        restaurantHeadShowImg.setImageResource(R.mipmap.img_pull_down);
    }

    /**
     * Tapping a collapsed section expands it and collapses the others. Tapping the section that is
     * already open recurses with -1, which reaches the default branch and collapses everything, so
     * repeated taps toggle the section.
     */
    private void showTab(int type) {
        switch (type) {
            case 1:
                if (foodSafetyLL.getVisibility() == View.GONE) {
                    foodSafetyAdapter.setType(1);
                    emdicalCertificateLL.setVisibility(View.GONE);
                    foodSafetyLL.setVisibility(View.VISIBLE);
                    restaurantHeadLL.setVisibility(View.GONE);
                    emdicalCertificateShowImg.setImageResource(R.mipmap.img_pull_down);
                    foodSafetyShowImg.setImageResource(R.mipmap.img_pull_up);
                    restaurantHeadShowImg.setImageResource(R.mipmap.img_pull_down);
                } else {
                    showTab(-1);
                }
                break;
            case 2:
                if (restaurantHeadLL.getVisibility() == View.GONE) {
                    restaurantHeadAdapter.setType(2);
                    emdicalCertificateLL.setVisibility(View.GONE);
                    foodSafetyLL.setVisibility(View.GONE);
                    restaurantHeadLL.setVisibility(View.VISIBLE);
                    emdicalCertificateShowImg.setImageResource(R.mipmap.img_pull_down);
                    foodSafetyShowImg.setImageResource(R.mipmap.img_pull_down);
                    restaurantHeadShowImg.setImageResource(R.mipmap.img_pull_up);
                } else {
                    showTab(-1);
                }
                break;
            case 3:
                if (emdicalCertificateLL.getVisibility() == View.GONE) {
                    showPersonManagerEmdicalCertificafe();
                } else {
                    showTab(-1);
                }
                break;
            default:
                emdicalCertificateLL.setVisibility(View.GONE);
                foodSafetyLL.setVisibility(View.GONE);
                restaurantHeadLL.setVisibility(View.GONE);
                emdicalCertificateShowImg.setImageResource(R.mipmap.img_pull_down);
                foodSafetyShowImg.setImageResource(R.mipmap.img_pull_down);
                restaurantHeadShowImg.setImageResource(R.mipmap.img_pull_down);
                break;
        }
    }

    /**
     * Shows the circular progress indicator while loading is true and hides it otherwise.
     */
    public void setShowCircle(boolean isLoad) {
        if (isLoad) {
            circleProgressBarView.setVisibility(VISIBLE);
        }else {
            circleProgressBarView.setVisibility(GONE);
        }
    }

    /**
     * Registers this view for the title rows, add icons, arrow icons and the left title area.
     * onClickListener then handles each tap by view id.
     */
    @Override
    protected void addListener() {
        emdicalCertificateTitleRl.setOnClickListener(this);
        foodSafetyTitleRl.setOnClickListener(this);
        restaurantHeadRl.setOnClickListener(this);
        emdicalCertificateAddImg.setOnClickListener(this);
        foodSafetyAddImg.setOnClickListener(this);
        restaurantHeadAddImg.setOnClickListener(this);
        emdicalCertificateShowImg.setOnClickListener(this);
        foodSafetyShowImg.setOnClickListener(this);
        restaurantHeadShowImg.setOnClickListener(this);
        llTitleLeft.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()){
            case R.id.rl_person_manager_emdical_certificate_title:
                // A section with no rows is never expanded; the user gets a short no-data message
                // instead.
                if(emdicalCertificateClickable){
                    showTab(3);
                }else{
                    T.showShort(context,R.string.exposure_no_data);
                }
                break;
            case R.id.rl_person_manager_food_safety_title:
                if(foodSafetyClickable){
                    showTab(1);
                }else{
                    T.showShort(context,R.string.exposure_no_data);
                }
                break;
            case R.id.rl_person_manager_restaurant_head_title:
                if(restaurantHeadClickable){
                    showTab(2);
                }else{
                    T.showShort(context,R.string.exposure_no_data);
                }
                break;
            // Each add icon requests a new person for its section's type code: 3, 1 or 2.
            case R.id.img_person_manager_emdical_certificate_add:
                if(delegate instanceof PersonManagerViewDelegate){
                    ((PersonManagerViewDelegate)delegate).onClickAddPerson(3);
                }
                break;
            case R.id.img_person_manager_food_safety_add:
                if(delegate instanceof PersonManagerViewDelegate){
                    ((PersonManagerViewDelegate)delegate).onClickAddPerson(1);
                }
                break;
            case R.id.img_person_manager_restaurant_head_add:
                if(delegate instanceof PersonManagerViewDelegate){
                    ((PersonManagerViewDelegate)delegate).onClickAddPerson(2);
                }
                break;
            case R.id.ll_title_left:
                if(delegate instanceof PersonManagerViewDelegate){
                    ((PersonManagerViewDelegate)delegate).onClickBack();
                }
        }
    }

    /**
     * Relays an adapter edit request, including the Person already read from the adapter's list,
     * to the outer delegate.
     */
    @Override
    public void onEditPersonInfo(int position, int type, Person person) {
        if(delegate instanceof PersonManagerViewDelegate){
            ((PersonManagerViewDelegate)delegate).onClickEdit(position,type, person);
        }
    }

    /**
     * Opens a confirmation dialog titled with the delete prompt. The outer delegate receives
     * onClickDelete only when the dialog's close listener fires, using the position and type
     * captured here.
     */
    @Override
    public void onLongClickPerson(final int position, final int type) {
        CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
        commomDialog.show();
        commomDialog.setTitle(getResources().getString(R.string.delete_or_not));
        commomDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                if(delegate instanceof PersonManagerViewDelegate){
                    ((PersonManagerViewDelegate)delegate).onClickDelete(position ,type);
                }
            }
        });
    }

    /**
     * Implemented by the screen that owns this view. Type codes are 1, 2 or 3, matching the
     * sections, and position is the index in that section's list.
     */
    public interface PersonManagerViewDelegate {
        void onClickAddPerson(int type);

        void onClickEdit(int position, int type, Person person);

        void onClickDelete(int position, int type);

        void onClickBack();
    }

}
