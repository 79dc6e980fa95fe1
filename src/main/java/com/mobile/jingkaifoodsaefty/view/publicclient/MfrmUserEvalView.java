/*
 * Screen view for writing a company evaluation. It holds a title bar, a company header, three
 * rating bars each with a text label, a review box and a progress ring. Each bar's change listener
 * writes the new score into its label. On publish the view reads those labels, not the bars, and
 * hands them with the review text to the delegate. The widget lookups in initViews must run before
 * addListener and initData, which use those fields.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;

public class MfrmUserEvalView extends BaseView {

    /**
     * Right-hand title image; initViews hides it.
     */
    private ImageView titleRightTxt;
    private TextView titleTxt;
    private LinearLayout llTitleLeft;

    private ImageView imgCompany;
    private TextView txtCompanyName;
    private TextView txtPublishEval;

    /**
     * Bar whose label text is sent as envirScore by the controller.
     */
    private RatingBar hjRatingBar;
    private TextView txtHjRating;

    /**
     * Bar whose label text is sent as foodScore.
     */
    private RatingBar cpRatingBar;
    private TextView txtCpRating;

    /**
     * Bar whose label text is sent as serviceScore.
     */
    private RatingBar fwRatingBar;
    private TextView txtFwRating;

    private EditText evalEdit;

    /**
     * Ring shown and hidden by the controller around each network request.
     */
    private CircleProgressBarView circleProgressBarView;

    private CompanyInfo companyInfo;

    public MfrmUserEvalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.fragment_usereval_view, this);
    }

    @Override
    public void initData(Object... data) {
        // data[0] must be a CompanyInfo, or the cast throws. The caption is shown only when it is
        // non-null and non-empty; otherwise the layout's text stays.
        companyInfo = (CompanyInfo) data[0];
        if (companyInfo != null
                && companyInfo.getCaption() != null
                && !companyInfo.getCaption().equals("")){
            txtCompanyName.setText(companyInfo.getCaption());
        }
    }

    @Override
    protected void initViews() {
        titleTxt = (TextView) findViewById(R.id.txt_companytitle);
        titleRightTxt = (ImageView) findViewById(R.id.img_title_right);
        llTitleLeft = (LinearLayout) findViewById(R.id.ll_title_left);
        // The left title area acts as the back button. INVISIBLE hides the right image but keeps
        // its space in the title bar.
        llTitleLeft.setVisibility(View.VISIBLE);
        titleTxt.setText(R.string.user_evaluation);
        titleRightTxt.setVisibility(View.INVISIBLE);

        imgCompany = (ImageView) findViewById(R.id.img_company);
        txtCompanyName = (TextView) findViewById(R.id.txt_company_name);
        txtPublishEval = (TextView) findViewById(R.id.txt_publish_eval);
        hjRatingBar = (RatingBar) findViewById(R.id.hj_rating_bar);
        txtHjRating = (TextView) findViewById(R.id.txt_hj_rating);
        cpRatingBar = (RatingBar) findViewById(R.id.cp_rating_bar);
        txtCpRating = (TextView) findViewById(R.id.txt_cp_rating);
        fwRatingBar = (RatingBar) findViewById(R.id.fw_rating_bar);
        txtFwRating = (TextView) findViewById(R.id.txt_fw_rating);

        evalEdit = (EditText) findViewById(R.id.edit_eval);

        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.eval_circle_progress_bar);
    }

    @Override
    protected void addListener() {
        llTitleLeft.setOnClickListener(this);
        txtPublishEval.setOnClickListener(this);
        // Each listener writes String.valueOf(float), so a rating of 4 shows as "4.0". Until a bar
        // changes, its label keeps the layout text, and that text is what publish sends.
        fwRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                txtFwRating.setText(String.valueOf(ratingCount));
            }
        });

        cpRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                txtCpRating.setText(String.valueOf(ratingCount));
            }
        });

        hjRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                txtHjRating.setText(String.valueOf(ratingCount));
            }
        });
    }

    @Override
    protected void onClickListener(View v) {
        // The casts assume setDelegate received a MfrmEvaluationViewDelegate; the controller
        // passes itself.
        switch (v.getId()) {
            case R.id.ll_title_left:
                ((MfrmEvaluationViewDelegate)delegate).onclickBack();
                break;
            case R.id.txt_publish_eval:
                // Scores come from the labels, so they reach the delegate in the "4.0" string
                // form.
                String hjText = txtHjRating.getText().toString();
                String cpText = txtCpRating.getText().toString();
                String fwText = txtFwRating.getText().toString();

                String description = evalEdit.getText().toString();
                ((MfrmEvaluationViewDelegate)delegate).onclickPublish(hjText, cpText, fwText, description);
                break;
            default:
                break;
        }
    }

    public void showProgress() {
        // The null check keeps a progress call that arrives before initViews from throwing.
        if (null != circleProgressBarView) {
            circleProgressBarView.showProgressBar();
        }
    }

    public void hideProgress() {
        if (null != circleProgressBarView) {
            circleProgressBarView.hideProgressBar();
        }
    }


    /**
     * Implemented by the evaluation controller to receive back and publish taps.
     */
    public interface MfrmEvaluationViewDelegate {
        void onclickBack();

        void onclickPublish(String hjStr, String cpStr, String fwStr, String desc);
    }
}
