/*
 * Shows three collapsible sections of daily records, indexed 0 for agricultural inspection, 1 for
 * disinfection and 2 for food sample, and at most one of them is open at a time. A tap on a
 * section header calls showList, which asks the delegate for that section's records. If the
 * section is closed, showList opens it and closes the others; if it is already open, all sections
 * close. The single dailyInfoAdapter field belongs to whichever section is open, and the item
 * click and long-click handlers read the record and its section type from it. setListHeight sizes
 * the open list to its full content, then caps it at the screen space left below the headers.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient.dailymanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.util.DensityUtil;
import com.mobile.jingkaifoodsaefty.util.ScreenUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.vo.DailyInfo;

import java.util.List;

public class DailyInfoView extends BaseView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    private RelativeLayout rlDailyAgricultural;
    private RelativeLayout rlDailyDisinfection;
    private RelativeLayout rlDailyFoodSample;
    private ImageView imgDailyDisinfectionArrow;
    private ImageView imgFoodSampleArrow;
    private ImageView imgAgriculturalInspectionArrow;
    private LinearLayout llDailyAgriculturalRoot;
    private LinearLayout llDailyDisinfectionRoot;
    private LinearLayout llDailyFoodSampleRoot;
    private LinearLayout llDailyFood;
    private LinearLayout llAgriculturalInspection;
    private LinearLayout llDailyDisinfection;
    private ListView lvDailyFoodSample;
    private ListView lvDailyAgriculturalInspection;
    private ListView lvDailyDisinfection;
    private LinearLayout titleRightLl;
    private LinearLayout titleLeftLl;
    private TextView txtTitle;
    /**
     * Adapter shared by all three lists; it is null when every section is closed, which makes item
     * taps do nothing.
     */
    private DailyInfoAdapter dailyInfoAdapter;

    public CircleProgressBarView circleProgressBarView;

    public DailyInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void setInflate()
    {
        view = LayoutInflater.from(context).inflate(R.layout.activity_daily_info_view, this);
    }

    @Override
    public void initData(Object... param)
    {

    }

    @Override
    protected void initViews()
    {
        titleLeftLl = (LinearLayout) findViewById(R.id.ll_title_left);
        titleRightLl = (LinearLayout) findViewById(R.id.ll_title_right);
        txtTitle = (TextView) findViewById(R.id.txt_companytitle);
        titleLeftLl.setVisibility(VISIBLE);
        titleRightLl.setVisibility(INVISIBLE);
        // The title is fixed here, unlike the detail view, which sets its title per record type.
        txtTitle.setText(R.string.daily_title);

        llDailyAgriculturalRoot = (LinearLayout) view.findViewById(R.id.ll_daily_detail_agricultural_inspection_root);
        llDailyDisinfectionRoot = (LinearLayout) view.findViewById(R.id.ll_daily_detail_disinfection_root);
        llDailyFoodSampleRoot = (LinearLayout) view.findViewById(R.id.ll_daily_detail_food_sample_root);

        rlDailyAgricultural = (RelativeLayout) view.findViewById(R.id.rl_daily_detail_agricultural_inspection_title);
        rlDailyDisinfection = (RelativeLayout) view.findViewById(R.id.rl_daily_detail_disinfection_title);
        rlDailyFoodSample = (RelativeLayout) view.findViewById(R.id.rl_daily_detail_food_sample_title);
        lvDailyAgriculturalInspection = (ListView) view.findViewById(R.id.list_daily_detail_agricultural_inspection);
        lvDailyDisinfection = (ListView) view.findViewById(R.id.list_daily_detail_disinfection);
        lvDailyFoodSample = (ListView) view.findViewById(R.id.list_daily_detail_food_sample);

        imgDailyDisinfectionArrow = (ImageView) view.findViewById(R.id.img_daily_detail_disinfection_arrow);
        imgFoodSampleArrow = (ImageView) view.findViewById(R.id.img_daily_detail_food_sample_arrow);
        imgAgriculturalInspectionArrow = (ImageView) view.findViewById(R.id.img_daily_detail_agricultural_inspection_arrow);

        llDailyFood = (LinearLayout) view.findViewById(R.id.ll_daily_detail_food_sample);
        llAgriculturalInspection = (LinearLayout) view.findViewById(R.id.ll_daily_detail_agricultural_inspection);
        llDailyDisinfection = (LinearLayout) view.findViewById(R.id.ll_daily_detail_disinfection);

        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener()
    {
        rlDailyAgricultural.setOnClickListener(this);
        rlDailyDisinfection.setOnClickListener(this);
        rlDailyFoodSample.setOnClickListener(this);
        // All three lists share one item-click and long-click handler, because the adapter carries
        // the section type.
        lvDailyFoodSample.setOnItemClickListener(this);
        lvDailyAgriculturalInspection.setOnItemClickListener(this);
        lvDailyDisinfection.setOnItemClickListener(this);
        titleLeftLl.setOnClickListener(this);
        lvDailyFoodSample.setOnItemLongClickListener(this);
        lvDailyAgriculturalInspection.setOnItemLongClickListener(this);
        lvDailyDisinfection.setOnItemLongClickListener(this);
    }

    @Override
    protected void onClickListener(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_title_left:
                if (delegate instanceof DailyInfoViewDelegate)
                {
                    ((DailyInfoViewDelegate) delegate).onClickBack();;
                }
                break;
            case R.id.rl_daily_detail_agricultural_inspection_title:
                // Each header maps to its section index, the same value passed to getDailyinfo and
                // stored as the adapter's daily type.
                showList(0);
                break;
            case R.id.rl_daily_detail_disinfection_title:
                showList(1);
                break;
            case R.id.rl_daily_detail_food_sample_title:
                showList(2);
                break;
            default:
                break;
        }
    }

    /**
     * 更新列表
     * @param position
     * @param list
     */
    public void updateListView(int position, List<DailyInfo> list)
    {
        // A null list, or a position outside 0 to 2, is ignored.
        if (list != null)
        {
            if (position == 0)
            {
                // A closed section is not refreshed; opening it later through showList reloads its
                // data from the delegate.
                if (llAgriculturalInspection.getVisibility() == VISIBLE)
                {
                    // The adapter can be null here after hideVisibilityTitle, so a fresh one is
                    // created before the new list is set.
                    if (dailyInfoAdapter == null)
                    {
                        dailyInfoAdapter = new DailyInfoAdapter(context);
                    }
                    dailyInfoAdapter.setList(list);
                    dailyInfoAdapter.setDailyType(0);
                    // setAdapter is called only when the list has no adapter yet; otherwise
                    // notifyDataSetChanged refreshes the rows already attached.
                    if (lvDailyAgriculturalInspection.getAdapter() == null)
                    {
                        lvDailyAgriculturalInspection.setAdapter(dailyInfoAdapter);
                    }
                    setListHeight(lvDailyAgriculturalInspection);
                    dailyInfoAdapter.notifyDataSetChanged();
                }
            }
            else if (position == 1)
            {
                if (llDailyDisinfection.getVisibility() == VISIBLE)
                {
                    if (dailyInfoAdapter == null)
                    {
                        dailyInfoAdapter = new DailyInfoAdapter(context);
                    }
                    dailyInfoAdapter.setList(list);
                    dailyInfoAdapter.setDailyType(1);
                    if (lvDailyDisinfection.getAdapter() == null)
                    {
                        lvDailyDisinfection.setAdapter(dailyInfoAdapter);
                    }
                    setListHeight(lvDailyDisinfection);
                    dailyInfoAdapter.notifyDataSetChanged();
                }
            }
            else if (position == 2)
            {
                if (llDailyFood.getVisibility() == VISIBLE)
                {
                    if (dailyInfoAdapter == null)
                    {
                        dailyInfoAdapter = new DailyInfoAdapter(context);
                    }
                    dailyInfoAdapter.setList(list);
                    dailyInfoAdapter.setDailyType(2);
                    if (lvDailyFoodSample.getAdapter() == null)
                    {
                        lvDailyFoodSample.setAdapter(dailyInfoAdapter);
                    }
                    dailyInfoAdapter.notifyDataSetChanged();
                    setListHeight(lvDailyFoodSample);
                }
            }
        }
    }

    /**
     * 显示list列表
     * @param position
     */
    public void showList(int position)
    {
        // Without a delegate of this interface, header taps have no effect.
        if (delegate instanceof DailyInfoViewDelegate)
        {
            List<DailyInfo> dailyinfo = ((DailyInfoViewDelegate) delegate).getDailyinfo(position);
            // When there are no records, a toast is shown and every section stays as it is, so an
            // open section is not closed either.
            if (dailyinfo == null || dailyinfo.size() == 0)
            {
                T.showShort(context,R.string.exposure_no_data);
            }
            else
            {
                if (position == 0)
                {
                    // GONE means the section is closed, so the tap opens it; a tap on an open
                    // section closes all three.
                    if (llAgriculturalInspection.getVisibility() == GONE)
                    {
                        llAgriculturalInspection.setVisibility(VISIBLE);
                        llDailyDisinfection.setVisibility(GONE);
                        llDailyFood.setVisibility(GONE);
                        imgAgriculturalInspectionArrow.setImageResource(R.mipmap.img_pull_up);
                        imgDailyDisinfectionArrow.setImageResource(R.mipmap.img_pull_down);
                        imgFoodSampleArrow.setImageResource(R.mipmap.img_pull_down);
                        // Section 0 reuses an existing adapter; the identity check attaches it to
                        // this list if the list holds a different adapter or none.
                        if (dailyInfoAdapter == null)
                        {
                            dailyInfoAdapter = new DailyInfoAdapter(context);
                        }
                        dailyInfoAdapter.setList(dailyinfo);
                        dailyInfoAdapter.setDailyType(position);
                        if (lvDailyAgriculturalInspection.getAdapter() != dailyInfoAdapter)
                        {
                            lvDailyAgriculturalInspection.setAdapter(dailyInfoAdapter);
                        }
                        // The height is set after the adapter is attached, because the measurement
                        // reads listView.getAdapter().
                        setListHeight(lvDailyAgriculturalInspection);
                        dailyInfoAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        hideVisibilityTitle();
                    }
                }
                else if (position == 1)
                {
                    if (llDailyDisinfection.getVisibility() == GONE)
                    {
                        llAgriculturalInspection.setVisibility(GONE);
                        llDailyDisinfection.setVisibility(VISIBLE);
                        llDailyFood.setVisibility(GONE);
                        imgAgriculturalInspectionArrow.setImageResource(R.mipmap.img_pull_down);
                        imgDailyDisinfectionArrow.setImageResource(R.mipmap.img_pull_up);
                        imgFoodSampleArrow.setImageResource(R.mipmap.img_pull_down);
                        // Sections 1 and 2 always build a new adapter, replacing the one a
                        // previously open section used.
                        dailyInfoAdapter = new DailyInfoAdapter(context);
                        dailyInfoAdapter.setList(dailyinfo);
                        dailyInfoAdapter.setDailyType(position);
                        lvDailyDisinfection.setAdapter(dailyInfoAdapter);
                        setListHeight(lvDailyDisinfection);
                        dailyInfoAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        hideVisibilityTitle();
                    }
                }
                else if (position == 2)
                {
                    if (llDailyFood.getVisibility() == GONE)
                    {
                        llAgriculturalInspection.setVisibility(GONE);
                        llDailyDisinfection.setVisibility(GONE);
                        llDailyFood.setVisibility(VISIBLE);
                        imgAgriculturalInspectionArrow.setImageResource(R.mipmap.img_pull_down);
                        imgDailyDisinfectionArrow.setImageResource(R.mipmap.img_pull_down);
                        imgFoodSampleArrow.setImageResource(R.mipmap.img_pull_up);
                        dailyInfoAdapter = new DailyInfoAdapter(context);
                        dailyInfoAdapter.setList(dailyinfo);
                        dailyInfoAdapter.setDailyType(position);
                        lvDailyFoodSample.setAdapter(dailyInfoAdapter);
                        setListHeight(lvDailyFoodSample);
                        dailyInfoAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        hideVisibilityTitle();
                    }
                }
            }
        }
    }

    /**
     * 收起所有列表
     */
    private void hideVisibilityTitle()
    {
        llAgriculturalInspection.setVisibility(GONE);
        llDailyDisinfection.setVisibility(GONE);
        llDailyFood.setVisibility(GONE);
        imgDailyDisinfectionArrow.setImageResource(R.mipmap.img_pull_down);
        imgFoodSampleArrow.setImageResource(R.mipmap.img_pull_down);
        imgAgriculturalInspectionArrow.setImageResource(R.mipmap.img_pull_down);
        // Clearing the adapter makes taps on list items do nothing until a section is opened
        // again.
        dailyInfoAdapter = null;
    }


    /**
     * 设置listView的高度
     * @param listView
     */
    private void setListHeight(ListView listView)
    {
        // getTotalHeightofListView has already set the list to its full content height; the code
        // below can only shrink it.
        int listHeight = getTotalHeightofListView(listView);
        ViewGroup.LayoutParams rlParams = rlDailyAgricultural.getLayoutParams();
        ViewGroup.LayoutParams rlParams1 = rlDailyDisinfection.getLayoutParams();
        ViewGroup.LayoutParams rlParams2 = rlDailyFoodSample.getLayoutParams();
        // These are the headers' layout-param heights, which are pixel sizes only when the layout
        // gives the headers fixed heights.
        int allParamHeight = rlParams.height + rlParams1.height + rlParams2.height;
        int screenHeight  = ScreenUtils.getScreenHeight(context);
        int screenTitleHeight  = ScreenUtils.getStatusHeight(context);
        int titleAllHeight = DensityUtil.dip2px(context,65);
        // Example: a screen 1920 px high, a 60 px status bar, three headers of 150 px and 65 dp at
        // density 3 (195 px) leave 1920 - 450 - 195 - 60 = 1215 px for the list.
        int listHeightAll = screenHeight - allParamHeight - titleAllHeight - screenTitleHeight;
        // A list shorter than the space left keeps its full content height.
        if (listHeight > listHeightAll)
        {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = listHeightAll;
            listView.setLayoutParams(params);
        }
    }


    /**
     * 获取ListView的高度
     * @param listView
     * @return
     */
    public static int getTotalHeightofListView(ListView listView)
    {
        // Static, so it works on any ListView; with no adapter it returns 0 and leaves the layout
        // params alone.
        ListAdapter mAdapter = listView.getAdapter();
        int height=0;
        if (mAdapter == null)
        {
            //when adapter is null
            height = 0;
        }
        else
        {
            for (int i = 0; i < mAdapter.getCount(); i++)
            {
                // Each row is built fresh, with no recycled view, and measured with unspecified
                // bounds, giving its natural height; this costs one getView per row.
                View mView = mAdapter.getView(i, null, listView);
                mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height += mView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers fall only between rows, so there are count - 1 of them: three 100 px rows
            // with 2 px dividers give 300 + 4 = 304 px.
            params.height = height + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
        // The returned value leaves out the dividers, so setListHeight compares the cap against
        // the rows' height alone.
        return height;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The adapter belongs to the open section, so the position indexes that section's records.
        if (dailyInfoAdapter != null)
        {
            List<DailyInfo> list = dailyInfoAdapter.getList();
            // The bounds check skips positions that lie past the adapter's current list.
            if (list != null && list.size() > position)
            {
                DailyInfo dailyInfo = list.get(position);
                // The adapter's daily type tells the delegate which section the record came from.
                if (delegate instanceof DailyInfoViewDelegate)
                {
                    ((DailyInfoViewDelegate) delegate).onItmeClick(dailyInfoAdapter.getDailyType(),dailyInfo);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (dailyInfoAdapter != null)
        {
            List<DailyInfo> list = dailyInfoAdapter.getList();
            if (list != null && list.size() > position)
            {
                DailyInfo info = list.get(position);
                if (delegate instanceof DailyInfoViewDelegate)
                {
                    ((DailyInfoViewDelegate) delegate).onItmeLongClick(dailyInfoAdapter.getDailyType(),info);
                }
            }
        }
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }


    /**
     * Callbacks to the host screen; onClickAddDailyInfo is never called from this view.
     */
    public interface DailyInfoViewDelegate
    {

        void onClickBack();

        List<DailyInfo> getDailyinfo(int DailyInfoType);

        void onItmeClick(int itmeposition,DailyInfo info);

        void onItmeLongClick(int itmeposition,DailyInfo info);

        void onClickAddDailyInfo(int DailyInfoType);

    }
}
