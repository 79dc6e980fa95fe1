/*
 * Screen that lists a company's evaluations beneath its average scores, inside a pull-to-refresh
 * layout. initViews looks up every widget and calls initFresh, so it must run before any other
 * method here touches those fields. User gestures (back, write an evaluation, pull down, pull up)
 * go to the inherited delegate only when it implements MfrmEvaluationListViewDelegate. The
 * controller then sends results back through setEvaluationDataList, showAvgScoreInfo,
 * setNoDataTxtView, the progress methods and endRefreshLayout.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.util.CheckInput;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.vo.CompanyInfo;
import com.mobile.jingkaifoodsaefty.vo.Evaluation;

import java.util.List;

/**
 * @Description: 企业评价列表
 */
public class MfrmEvaluationListView extends BaseView implements
AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {   
  /**
   * Created on the first non-null list passed to setEvaluationDataList and reused after that.
   */
  private MfrmEvaluationLsitAdapter evaluationLsitAdapter;
  private ListView listView;
  private TextView noDataTxt;
  private TextView titleTxt;
  private LinearLayout llTitleLeft;
  private TextView cpRatingText;
  private TextView hjRatingText;
  private TextView compositeScoreText;
  private RatingBar hjRatingBar;
  private RatingBar cpRatingBar;
  private RatingBar fwRatingBar;
  private TextView compositeScore;
  private TextView fwRatingText;
  private TextView evaluationText;
  private ImageView titleRightTxt;
  private CircleProgressBarView circleProgressBarView;

  /**
   * Callbacks the owning controller implements. Each is reached only when the inherited delegate
   * is an instance of this interface, and onClickLoadMore's result is handed straight back to the
   * refresh layout.
   */
  public interface MfrmEvaluationListViewDelegate {
    public void onClickBack();  
    public void onClickEvaluation();
    public void onClickRefersh();
    public boolean onClickLoadMore();
  }
  
  private BGARefreshLayout bgaRefreshLayout;
  
	public MfrmEvaluationListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
	  view = LayoutInflater.from(context).inflate(
        R.layout.fragment_evaluation_view, this);
	}
	
	@Override
	public void initData(Object... data) {
	}

	@Override
	protected void initViews() {
	  titleTxt = (TextView) findViewById(R.id.txt_companytitle);
    llTitleLeft = (LinearLayout) findViewById(R.id.ll_title_left);
    // The title bar's back area is made visible here, and onClickListener routes its clicks to
    // onClickBack.
    llTitleLeft.setVisibility(VISIBLE);
    titleTxt.setText(R.string.all_evaluation);
    bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_refresh);
    listView = (ListView) findViewById(R.id.listview);
    noDataTxt = (TextView) findViewById(R.id.txt_no_data);
    circleProgressBarView = (CircleProgressBarView) findViewById(R.id.eval_circle_progress_bar);
    evaluationText = (TextView) findViewById(R.id.evaluation_txt);
    
    compositeScore = (TextView) findViewById(R.id.txt_composite_score);
    hjRatingBar = (RatingBar) findViewById(R.id.hj_rating_bar);
    hjRatingText = (TextView) findViewById(R.id.txt_hj_rating);
    cpRatingBar = (RatingBar) findViewById(R.id.cp_rating_bar);
    cpRatingText = (TextView) findViewById(R.id.txt_cp_rating);
    fwRatingBar = (RatingBar) findViewById(R.id.fw_rating_bar);
    fwRatingText = (TextView) findViewById(R.id.txt_fw_rating);
    
    // Needs bgaRefreshLayout, which is assigned above, so this call must stay after the lookups.
    initFresh();
	}
	
	/**
	 * 显示各项平均评分
	 * @param companyInfo
	 */
	public void showAvgScoreInfo(CompanyInfo companyInfo){
	  // A null companyInfo leaves every score widget as it was. For each of the three averages, a
	  // null or empty string sets the bar to 0 and the label to "0.0". Otherwise the bar gets
	  // Float.parseFloat of the text, so any non-empty value must parse as a float or
	  // NumberFormatException is thrown.
	  if (companyInfo != null) {
	    if (companyInfo.getAvgEnvirScore() != null && !companyInfo.getAvgEnvirScore().equals(("")))
	      hjRatingBar.setStar(Float.parseFloat(companyInfo.getAvgEnvirScore()));
	    else
	      hjRatingBar.setStar(0f); 
	      if (companyInfo.getAvgFoodScore() != null && !companyInfo.getAvgFoodScore().equals(("")))
	        cpRatingBar.setStar(Float.parseFloat(companyInfo.getAvgFoodScore()));
	      else 
	        cpRatingBar.setStar(0f);
	      if (companyInfo.getAvgServiceScore() != null && !companyInfo.getAvgServiceScore().equals(("")))
	        fwRatingBar.setStar(Float.parseFloat(companyInfo.getAvgServiceScore()));
	      else
	        fwRatingBar.setStar(0f);
	      
	     
	      // Labels show whole numbers with one decimal. When CheckInput.isDigits accepts the text,
	      // ".0" is appended, so an accepted "4" reads "4.0". Text it rejects is shown unchanged,
	      // and a null or empty score shows "0.0".
	      if (companyInfo.getScore() != null && !companyInfo.getScore().equals((""))) {
	        if (CheckInput.isDigits(companyInfo.getScore()))
	          compositeScore.setText(companyInfo.getScore() + ".0");
	        else 
	          compositeScore.setText(companyInfo.getScore());
	      } else
	        compositeScore.setText("0.0");
	   
	      // Uses the same formatting as the composite score, repeated below for the food and
	      // service labels.
	      if (companyInfo.getAvgEnvirScore() != null && !companyInfo.getAvgEnvirScore().equals((""))) {
	        if (CheckInput.isDigits(companyInfo.getAvgEnvirScore()))
	          hjRatingText.setText(companyInfo.getAvgEnvirScore() + ".0");
	        else
	          hjRatingText.setText(companyInfo.getAvgEnvirScore());
	       } else 
	         hjRatingText.setText("0.0");
	      
	      
	      if (companyInfo.getAvgFoodScore() != null && !companyInfo.getAvgFoodScore().equals((""))) {
	        if (CheckInput.isDigits(companyInfo.getAvgFoodScore()))
	          cpRatingText.setText(companyInfo.getAvgFoodScore() + ".0");
	        else
	          cpRatingText.setText(companyInfo.getAvgFoodScore());
	      } else 
	        cpRatingText.setText("0.0");
	      
	      if (companyInfo.getAvgServiceScore() != null && !companyInfo.getAvgServiceScore().equals((""))) {
	        if (CheckInput.isDigits(companyInfo.getAvgServiceScore()))
	          fwRatingText.setText(companyInfo.getAvgServiceScore() + ".0");  
	        else
	          fwRatingText.setText(companyInfo.getAvgServiceScore());  
	        } else
	          fwRatingText.setText("0.0");  
	      }

	}
	
  private void initFresh() {
    bgaRefreshLayout.setDelegate(this);
    // The stock holder draws the pull indicators, and the layout reports pull-down and pull-up
    // gestures to this view as its delegate.
    BGANormalRefreshViewHolder bgaNormalRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
    bgaRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
}
	@Override
	protected void addListener() {
    listView.setOnItemClickListener(this);
		// The back area and the evaluation text both use this view as their listener, and
		// onClickListener tells them apart by id.
		llTitleLeft.setOnClickListener(this);
		evaluationText.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		  case R.id.evaluation_txt:
		    // Without a matching delegate the click is dropped.
		    if (this.delegate instanceof MfrmEvaluationListViewDelegate) {
		      MfrmEvaluationListViewDelegate myDelegate = (MfrmEvaluationListViewDelegate) this.delegate;
		      myDelegate.onClickEvaluation();
        }
        break;
			case R.id.ll_title_left:
				if (this.delegate instanceof MfrmEvaluationListViewDelegate) {
					MfrmEvaluationListViewDelegate myDelegate = (MfrmEvaluationListViewDelegate) this.delegate;
					myDelegate.onClickBack();
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	public void showProgress() {
    // The null check lets callers show or hide progress even before initViews has assigned the
    // view, or when the layout lacks it.
    if (circleProgressBarView != null) {
      circleProgressBarView.showProgressBar();
    }
  }

  public void hideProgress() {
    if (circleProgressBarView != null) {
      circleProgressBarView.hideProgressBar();
    }
  }
  
  public void setNoDataTxtView(boolean isShow){
    // GONE rather than INVISIBLE, so the hidden text gives up its space in the layout.
    if (isShow) {
      noDataTxt.setVisibility(View.VISIBLE);
    } else {
      noDataTxt.setVisibility(View.GONE);
    }
  }

  // ListView下拉刷新 上拉加载
  @Override
  public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    // The layout stays in its refreshing state until endRefreshLayout is called.
    if (this.delegate instanceof MfrmEvaluationListViewDelegate) {
      MfrmEvaluationListViewDelegate myDelegate = (MfrmEvaluationListViewDelegate) this.delegate;
      myDelegate.onClickRefersh();
    }
  }

  @Override
  public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
    if (this.delegate instanceof MfrmEvaluationListViewDelegate) {
      MfrmEvaluationListViewDelegate myDelegate = (MfrmEvaluationListViewDelegate) this.delegate;
      return myDelegate.onClickLoadMore();
    }
    // With no matching delegate, true is returned to the layout.
    return true;
  }
  
  public void endRefreshLayout() {
    // Ends both states at once, so one call works whichever gesture started the load.
    bgaRefreshLayout.endLoadingMore();
    bgaRefreshLayout.endRefreshing(); // 停止刷新
  }
  
  public void setEvaluationDataList(List<Evaluation> evaluations) {
    // A null list is only logged, and the rows already shown stay.
    if (evaluations == null){
      L.e("companyInfos == null");
    }else if(evaluationLsitAdapter == null){
        // Passing false keeps full descriptions, because the adapter's two-line truncation applies
        // only when that flag is true.
        evaluationLsitAdapter = new MfrmEvaluationLsitAdapter(context, evaluations,false);

        listView.setAdapter(evaluationLsitAdapter);
        evaluationLsitAdapter.notifyDataSetChanged();
 
    }else{
      // Later calls swap in the new list object and then redraw. The adapter holds the list
      // itself, so rows always come from the list passed last.
      evaluationLsitAdapter.updateList(evaluations);
      evaluationLsitAdapter.notifyDataSetChanged();
    }
  } 
}
