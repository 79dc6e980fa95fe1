/*
 * Lists violation types for multiple choice and reports save or back to its delegate. The
 * controller feeds it through reloadData, and the view keeps that very list. Tapping a row flips
 * the selected flag on the list's own ViolationType object and redraws through
 * ViolationTypeAdapter. Selection state therefore lives on the items, which are shared with the
 * controller. Save collects the flagged items in display order into a new list for the delegate.
 */
package com.mobile.jingkaifoodsaefty.view.company;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.vo.ViolationType;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 名 称：MfrmViolationTypeView
 * 类 描    述：违法类型选择
 */
public class MfrmViolationTypeView extends BaseView implements AdapterView.OnItemClickListener {
    private ListView voilationTypeListView;
    private LinearLayout titleLeftLl;
    private ImageView backImg;
    private TextView saveText;
    private LinearLayout titleRightLl;
    /**
     * Holds the caller's reference from reloadData, so toggling selection changes the caller's
     * objects as well.
     */
    private List<ViolationType> violationTypes;
    private ViolationTypeAdapter violationTypeAdapter;
    public CircleProgressBarView circleProgressBarView;
    /**
     * Rebuilt on every save; holds what was last handed to onClickSave.
     */
    private List<ViolationType> list;

    public MfrmViolationTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_violation_type_view, this);
    }

    /**
     * Nothing is read here; data arrives only through reloadData.
     */
    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        voilationTypeListView = (ListView) findViewById(R.id.lv_violation_type_list);
        titleLeftLl = (LinearLayout) findViewById(R.id.ll_title_left);
        backImg = (ImageView) findViewById(R.id.img_back);
        saveText = (TextView) findViewById(R.id.text_save);
        titleRightLl = (LinearLayout) findViewById(R.id.ll_title_right);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        voilationTypeListView.setOnItemClickListener(this);
        titleLeftLl.setOnClickListener(this);
        backImg.setOnClickListener(this);
        saveText.setOnClickListener(this);
        titleRightLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            // The back image and the left title area share one action.
            case R.id.img_back:
            case R.id.ll_title_left:
                if (delegate instanceof MfrmViolationTypeViewDelegate)
                    ((MfrmViolationTypeViewDelegate) delegate).onClickBack();
                break;
            case R.id.ll_title_right:
            case R.id.text_save:
                // A new ArrayList each time, in display order, which lets the controller cast it
                // to Serializable. If no data was loaded, the delegate gets an empty list.
                list = new ArrayList<>();
                if (null != violationTypes) {
                    for (ViolationType vt : violationTypes) {
                        if (vt.isSelected()) {
                            list.add(vt);
                        }
                    }
                }
                if (delegate instanceof MfrmViolationTypeViewDelegate)
                    ((MfrmViolationTypeViewDelegate) delegate).onClickSave(list);
                break;
            default:
                break;
        }
    }

    /**
     * Callback method to be invoked when an item in this AdapterView has
     * been clicked.
     * <p>
     * Implementers can call getItemAtPosition(position) if they need
     * to access the data associated with the selected item.
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps before data arrives or past the end; with 4 items, position 4 fails since 4
        // > 3.
        if (null == violationTypes || position > violationTypes.size() - 1) {
            L.e("null == violationTypes || position > violationTypes.size() - 1");
        } else {
            // Flips the flag, so a second tap on the same row clears it.
            if (violationTypes.get(position).isSelected()) {
                violationTypes.get(position).setSelected(false);
            } else {
                violationTypes.get(position).setSelected(true);
            }
            if (null == violationTypeAdapter) {
                L.e("violationTypeAdapter == null");
            } else {
                // The same list is passed again; the notify is what redraws the checked state.
                violationTypeAdapter.updataList(violationTypes);
                violationTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The first call creates the adapter and attaches it when the list view exists. Later calls
     * swap the list into the existing adapter and refresh it. A null list is logged and ignored.
     */
    public void reloadData(List<ViolationType> list) {
        if (null == list || 0 > list.size()) {
            L.e("list == null || list.size() < 0");
        } else {
            violationTypes = list;
            if (null == violationTypeAdapter) {
                violationTypeAdapter = new ViolationTypeAdapter(context, violationTypes);
                if (null != voilationTypeListView) {
                    voilationTypeListView.setAdapter(violationTypeAdapter);
                }
            } else {
                violationTypeAdapter.updataList(violationTypes);
                violationTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The interface MfrmViolationTypeViewDelegate
     */
    public interface MfrmViolationTypeViewDelegate {
        /**
         * Called for both back controls.
         */
        void onClickBack();

        /**
         * Gets only the selected items, possibly none.
         */
        void onClickSave(List<ViolationType> list);
    }
}
