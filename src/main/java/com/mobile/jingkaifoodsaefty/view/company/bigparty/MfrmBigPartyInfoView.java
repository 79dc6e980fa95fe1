/*
 * Fills a big-party detail layout with one record's host, organizer, people count, time, address,
 * sample flag and dish list, and forwards back taps to its delegate. initViews looks up the text
 * views that initData later writes to. addListener makes this view the click handler for both
 * parts of the title's left button.
 */
package com.mobile.jingkaifoodsaefty.view.company.bigparty;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.vo.BigPartyInfo;

public class MfrmBigPartyInfoView extends BaseView {

    /**
     * Implemented by the hosting screen so the view can ask it to close.
     */
    public interface MfrmBigPartyInfoViewDelegate {
        void onClickBack();
    }

    public CircleProgressBarView circleProgressBarView;
    private TextView hostUnitTxt;
    private TextView organizerTxt;
    private TextView peopleCountTxt;
    private TextView partyTimeTxt;
    private TextView partyAddressTxt;
    private TextView sampleTxt;
    private TextView dishesTxt;
    private LinearLayout partyInfoTitleLiftLl;
    private ImageView partyInfoTitleLiftImg;

    public MfrmBigPartyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates into this view itself, so view is the root that holds every child id used
        // below.
        view = LayoutInflater.from(context).inflate(R.layout.activity_company_bigparty_info_view, this);
    }

    @Override
    public void initData(Object... objects) {
        // The first argument must be a BigPartyInfo; a null argument leaves every field at its
        // layout default.
        if(objects[0] == null) {
            return;
        }

        BigPartyInfo partyInfo = (BigPartyInfo) objects[0];

        if(partyInfo == null) {
            return;
        }

        hostUnitTxt.setText(partyInfo.getHostUnitsName());
        organizerTxt.setText(partyInfo.getUndertakeUnitsName());
        // The count and the party_people string are joined without a separator.
        String peopleCountText = partyInfo.getPeopleNumber() + this.getResources().getString(R.string.party_people);
        peopleCountTxt.setText(peopleCountText);
        partyTimeTxt.setText(partyInfo.getPartyTime());
        partyAddressTxt.setText(partyInfo.getPartyAddress());

        // Only the value 1 reads as yes; 0 or any other value reads as no.
        if(partyInfo.getHasSample() == 1) {
            sampleTxt.setText(R.string.food_yes);
        } else {
            sampleTxt.setText(R.string.food_no);
        }

        String strDish = null;
        // A null dish list shows the no-data text centred instead; an empty string is shown as it
        // is.
        if(partyInfo.getStrDishes() != null) {
            strDish = partyInfo.getStrDishes();
        } else {
            strDish = this.getResources().getString(R.string.people_list_no_data);
            dishesTxt.setGravity(Gravity.CENTER);
        }

        dishesTxt.setText(strDish);
    }

    @Override
    protected void initViews() {
        hostUnitTxt = (TextView) view.findViewById(R.id.txt_host_unit);
        organizerTxt = (TextView) view.findViewById(R.id.txt_organizer);
        peopleCountTxt = (TextView) view.findViewById(R.id.txt_people_count);
        partyTimeTxt = (TextView) view.findViewById(R.id.txt_party_time);
        sampleTxt = (TextView) view.findViewById(R.id.txt_bl_sample);
        dishesTxt = (TextView) view.findViewById(R.id.txt_dish);

        // Lets a long dish list scroll inside its own text view.
        dishesTxt.setMovementMethod(ScrollingMovementMethod.getInstance());

        partyInfoTitleLiftLl = (LinearLayout) view.findViewById(R.id.ll_title_left);
        partyInfoTitleLiftImg = (ImageView) view.findViewById(R.id.img_title_left);
        // Sets the title icon to the black selector drawable.
        partyInfoTitleLiftImg.setImageResource(R.drawable.title_black_selecter);

        partyAddressTxt = (TextView) view.findViewById(R.id.txt_party_adress);
    }

    @Override
    protected void addListener() {
        // Both the image and its surrounding layout are clickable, so a tap on either area goes
        // back.
        partyInfoTitleLiftImg.setOnClickListener(this);
        partyInfoTitleLiftLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
            case R.id.img_title_left:
                // The delegate is called only when it implements this view's interface; otherwise
                // the tap does nothing.
                if(delegate instanceof MfrmBigPartyInfoViewDelegate) {
                    ((MfrmBigPartyInfoViewDelegate)delegate).onClickBack();
                }
                break;
            default:
                break;
        }
    }
}
