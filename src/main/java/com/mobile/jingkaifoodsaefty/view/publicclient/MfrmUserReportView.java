/*
 * Builds the report screen: a title bar, a description box capped at 500 characters, a grid built
 * from the caller's image paths plus two fixed trailing entries, and a video preview. Clicks are
 * passed on to the delegate, cast to MfrmUserReportViewDelegate, which does the real work. The
 * view itself keeps only the path list, the adapter and whether the preview is showing.
 * initGriview must run before updateGriview or updateVideoGriview, because those use the list and
 * adapter it creates. In the grid, the last position goes to the record callback and every other
 * position to a picture callback.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.util.VideoPlayView;

import java.util.ArrayList;

/**
 * Acts as the UpAdapter's delegate, so taps inside grid cells come back here and are passed on to
 * the screen delegate.
 */
public class MfrmUserReportView extends BaseView implements UpAdapter.UpAdapterDelege{
	private  UpAdapter adapter;
	private TextView titleTxt;
	private ImageView newImg;
	private EditText descriptionEdit;//举报描述
	private LinearLayout titleRightLl;
	private LinearLayout titleLeftLl;
	private TextView txtUpdateReport;
	public CircleProgressBarView circleProgressBarView;
	/**
	 * Applies the grid's position rule to a re-pick tap: the last entry starts recording and any
	 * other position asks the delegate to re-choose that picture.
	 */
	@Override
	public void onClickReChosePic(int position) {
		if(position == listUrls.size()-1){
			((MfrmUserReportViewDelegate)delegate).onClickRecord();
		}else {
			((MfrmUserReportViewDelegate)delegate).onClickReChosePic(position);
		}

	}
	@Override
	public void onClickPlay() {
		((MfrmUserReportViewDelegate)delegate).onClickPlay();
	}

	public interface MfrmUserReportViewDelegate {
		void onClickBack();
		void onClickRecord();//拍照
		void onClickChosePic(int position);//进入相册
		void onClickReChosePic(int position);//重新选择图片
		void onClickPlay();//播放录像
		void onClickClearBitmap(int position);//清除照片
		void onclickUpdateReport(String description);//提交举报
		void onClickVideoPreview();//点击视频预览

	}
	//定义变量
	private ArrayList listUrls;//存储添加图片的路径
	/**
	 * Filled by initGriview; it is null until then.
	 */
	private MyGridView  myGridView;

    //视频显示控件，用于视频录制结束时的预览
	private VideoPlayView videoPreview;
	private boolean isShowVideo=false;//判断是否已显示视频

	public MfrmUserReportView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.fragment_user_report_view,this);
	}

	@Override
	public void initData(Object... params) {
	
			
	}

	@Override
	protected void initViews() {
		titleTxt = (TextView)findViewById(R.id.txt_companytitle);
		titleTxt.setText(R.string.violation_report);
		txtUpdateReport = (TextView)findViewById(R.id.txt_update_report);
		//获取左右两边布局，分别设置是否显示
		titleRightLl = (LinearLayout)findViewById(R.id.ll_title_right);
		titleLeftLl = (LinearLayout)findViewById(R.id.ll_title_left);
		titleRightLl.setVisibility(View.INVISIBLE);
		titleLeftLl.setVisibility(View.VISIBLE);

		videoPreview= (VideoPlayView) view.findViewById(R.id.video_upload_preview);
		descriptionEdit = (EditText)findViewById(R.id.edit_description);
		circleProgressBarView=(CircleProgressBarView)findViewById(R.id.userreport_circle_progress);
		myGridView = (MyGridView)findViewById(R.id.gridview);
		// Enforces the 500-character limit after each change, so pasted text is cut down as well
		// as typed text.
		descriptionEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence temp; //监听前的文本
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Editable editable = descriptionEdit.getText();
				int len = editable.length();
				// Only lengths above 500 trigger trimming, so the text written back at exactly 500
				// characters does not trigger it again.
				if (len > 500) {
					T.showShort(context, getResources().getString(R.string.complaints_out_of_range));
					//EditText编辑的内容长度不能超过规定的长度
					//超出范围后的处理方法，是去掉后面多出来的字符
					closeSoftKeyBoard();
					// The cursor position is read before setText, because replacing the text moves
					// the selection.
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					//截取新字符串
					String newStr = str.substring(0,500);
					// setText runs this watcher again, but the new length of 500 fails the check,
					// so it does not loop.
					descriptionEdit.setText(newStr);
					editable = descriptionEdit.getText();
					//新字符串的长度
					int newLen = editable.length();
					// Clamps the old cursor to the shortened text: pasting up to length 520 with
					// the cursor at 520 leaves it at 500.
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					//设置新的光标所在位置
					Selection.setSelection(editable, selEndIndex);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}
	@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
	public void closeSoftKeyBoard(){
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(descriptionEdit.getWindowToken(), 0);

	}
	public void initGriview(ArrayList<String> listUrl){
		// Keeps the caller's list object and appends to it. The adapter gets the same list, so
		// later edits to it show up after notifyDataSetChanged.
		listUrls=listUrl;
		//最后添加两个图标
		listUrls.add("000000");
		listUrls.add("000001");
		adapter=new UpAdapter(listUrls, getContext());
		myGridView.setAdapter(adapter);
		adapter.setDelege(this);
		// Whole-cell taps follow the same last-item-records rule as onClickReChosePic, but a
		// non-last position is sent to onClickChosePic rather than the re-pick callback.
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// viewDelegate stays null when the delegate does not implement this screen's
				// interface.
				MfrmUserReportViewDelegate viewDelegate=null;
				if(delegate instanceof MfrmUserReportViewDelegate){
					viewDelegate=(MfrmUserReportViewDelegate)delegate;
				}
				//最后一项为录像，其余为选择图片
				if(position==listUrls.size()-1){
					viewDelegate.onClickRecord();
				}else{
					viewDelegate.onClickChosePic(position);
				}
			}
		});
	}


	@Override
	protected void addListener() {
		titleLeftLl.setOnClickListener(this);
		videoPreview.setOnClickListener(this);
		txtUpdateReport.setOnClickListener(this);
	}

	/**
	 * Keeps the isShowVideo flag in step with the preview's visibility.
	 */
	public void hideVideoPreview(){
		isShowVideo=false;
        videoPreview.setVisibility(View.GONE);
	}
	public  void  showVideoPreview(String videoPath){
		isShowVideo=true;
		videoPreview.setVisibility(View.VISIBLE);
		videoPreview.setVideoResourcePath(videoPath);
	}
	@Override
	protected void onClickListener(View v) {
		// Each case casts the delegate directly, so the delegate must implement
		// MfrmUserReportViewDelegate.
		switch (v.getId()) {
			case R.id.ll_title_left:
				((MfrmUserReportViewDelegate)delegate).onClickBack();
				break;
			case R.id.video_upload_preview:
				((MfrmUserReportViewDelegate)delegate).onClickVideoPreview();
				break;
			case R.id.txt_update_report:
				((MfrmUserReportViewDelegate)delegate).onclickUpdateReport(descriptionEdit.getText().toString().trim());
				break;
			case R.id.img_play_report_video:
				((MfrmUserReportViewDelegate)delegate).onClickPlay();
			default:
				break;
		}
	}
	public void updateGriview(){
		//图片数量未达上限时，移除末尾项并重新添加两个图标到队尾
		if(listUrls.size()<4){
			// Runs only while the list has fewer than 4 entries. At 3 entries it drops the last
			// one, leaving 2, then adds the two fixed entries, giving 4. At 4 or more the list is
			// left as is and only refreshed.
			listUrls.remove(listUrls.size()-1);
			listUrls.add("000000");
			listUrls.add("000001");
		}
		adapter.notifyDataSetChanged();
	}

    /**
     * Only redraws the grid, without touching the list.
     */
    public void updateVideoGriview(){
        adapter.notifyDataSetChanged();
    }
	public boolean isShowVideo(){
		return isShowVideo;
	}
	
}
