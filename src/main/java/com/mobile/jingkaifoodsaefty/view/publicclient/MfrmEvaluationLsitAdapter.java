/*
 * Adapter that turns a list of Evaluation records into rows showing user name, date, star rating
 * and description. getView inflates a row only when the ListView offers none to recycle, and it
 * caches the row's widgets in a ViewHolder stored in the view's tag. initializeViews then fills
 * those widgets. The list is held by reference and replaced through updateList, after which the
 * caller calls notifyDataSetChanged.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.vo.Evaluation;

import java.util.List;

public class MfrmEvaluationLsitAdapter extends BaseAdapter{
private Context context;
private List<Evaluation> evaluationArrayList;
private LayoutInflater layoutInflater;
/**
 * When true, each description is cut to two lines ending in an ellipsis.
 */
private boolean isCompanyInfo;

/**
 * Leaves the list null, so updateList must supply one before the ListView calls getCount.
 */
public MfrmEvaluationLsitAdapter(Context context) {
  this.context = context;
  layoutInflater = LayoutInflater.from(context);
}

public MfrmEvaluationLsitAdapter(Context context,List<Evaluation>evaluationArrayList,boolean isCompanyInfo) {
  this.context = context;
  this.evaluationArrayList = evaluationArrayList;
  layoutInflater = LayoutInflater.from(context);
  this.isCompanyInfo=isCompanyInfo;
}

@Override
public int getCount() {
  return evaluationArrayList.size();
}

@Override
public Evaluation getItem(int position) {
  return evaluationArrayList.get(position);
}

@Override
public long getItemId(int position) {
  // The position doubles as the id, so ids change whenever the list order does.
  return position;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
  if (convertView == null) {
    // Inflated with no parent, then the holder is attached so later binds of this view skip
    // findViewById.
    convertView = layoutInflater.inflate(R.layout.item_company_evaluation_adapter, null);
    convertView.setTag(new ViewHolder(convertView));
  }
  initializeViews((Evaluation) getItem(position),
      (ViewHolder) convertView.getTag());
  return convertView;
}

/**
 * 将评价数据填充到列表项控件
 * @param item 评价数据
 * @param holder ViewHolder
 */
private void initializeViews(Evaluation item, ViewHolder holder) {
  
  holder.txtEvaluationTel.setText(item.getUserName());
  // Only the part before the first space is shown. If the time is empty or has no space, the date
  // view is not set.
  if (!TextUtils.isEmpty(item.getEvaluateTime())) {
    if (item.getEvaluateTime().indexOf(" ") != -1) {
      String[] timestemp = item.getEvaluateTime().split(" ");
      holder.txtEvaluationData.setText(timestemp[0]); 
    }
  
  }
  
  holder.evaluationRatingbar.setStar(item.getRatingCount());
  holder.txtEvaluateContent.setText(item.getDescription());
  
  // The flag is fixed per adapter, so every row of one list gets the same treatment. Nothing
  // resets these settings when it is false.
  if(isCompanyInfo){
    holder.txtEvaluateContent.setMaxLines(2);
    holder.txtEvaluateContent.setEllipsize(TextUtils.TruncateAt.END);
  }
}

// ViewHolder
//用于缓存控件，使数据项更新更平滑
protected class ViewHolder {
  private TextView txtEvaluationTel;
  private TextView txtEvaluationData;
  private TextView txtEvaluateContent;
  private RatingBar evaluationRatingbar;



  public ViewHolder(View view) {
    txtEvaluationTel =  (TextView) view.findViewById(R.id.txt_evaluation_tel);
    txtEvaluationData = (TextView) view.findViewById(R.id.txt_evaluation_data);
    evaluationRatingbar=(RatingBar)view.findViewById(R.id.evaluation_ratingbar);
    txtEvaluateContent = (TextView) view.findViewById(R.id.txt_evaluate_content);
  }
}

public void updateList(List<Evaluation> datalist) {
  this.evaluationArrayList = datalist;
}



}
