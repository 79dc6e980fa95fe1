/*
 * Builds a screen view with a video area, a horizontal channel list, resolution and
 * landscape/portrait buttons, shortcut entries and a like toggle. Every click is turned into a
 * call on the delegate, cast to MfrmPublicCompanyInfoViewDelegate. Channel selection lives in the
 * select flag of each VideoChannel in videoList: each selection path sets one entry and clears the
 * rest, then refreshes the shared adapter. showVideoList must supply the list before channel
 * clicks or updateChannelList, which use videoList without a null check. initViews fills the
 * fields that addListener then registers listeners on.
 */
package com.mobile.jingkaifoodsaefty.view.publicclient;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.util.DensityUtil;
import com.mobile.jingkaifoodsaefty.util.ScreenUtils;
import com.mobile.jingkaifoodsaefty.util.T;
import com.mobile.jingkaifoodsaefty.view.company.video.SplashView;
import com.mobile.jingkaifoodsaefty.vo.VideoChannel;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmPublicCompanyInfoView extends BaseView implements
		AdapterView.OnItemClickListener, SplashView.MdlgSplashViewDelegate, MyScrollView.ScrollViewListener, View.OnLongClickListener {
	/**
	 * Delay before the floating buttons hide: 10 × 1000 = 10,000 ms.
	 */
	private static final int DELAY_GONE = 10* 1000;
	private Timer levitationBtnTimer;
	private TextView videoPlayMessageTxt, title;
	private RelativeLayout rlVideoPlayTitle,videoBtnsRL,videoPlayRL,videoRL,titleBarRL;
	private ImageView streamImg,changeLandImg,changePortImg,likeImage,rightImg;
	private LinearLayout backLL,rightRl;
	private HorizontalListViewAdapter videoAdapter;
	private HorizontalListView videoHorizontalListView;
	private List<VideoChannel> videoList = null;
	private SurfaceView videoPlaySv;
	private TextView likeText;
	private SplashView splashView;
	private LinearLayout restaurantInfLL,personnelDailyLL,personManagerLL,complaintLL;
	/**
	 * Codes accepted by setChangeResolutionBtn; any other value leaves the icon as it is.
	 */
	private final static int HD = 0,SD = 1;
	/**
	 * Starts true; the two fullscreen buttons set it before it is passed to onClickFullScreens.
	 */
	private boolean isLand = true;
	private boolean isLike = false;
	/**
	 * Running total shown in likeText; setLikeNumber replaces it, and setLikeImage adds or
	 * subtracts one.
	 */
	private int likeCount = 0;

	public MfrmPublicCompanyInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_public_company_info_view, this);
	}

	@Override
	public void initData(Object... data) {

	}

	@Override
	protected void initViews() {
		videoHorizontalListView = (HorizontalListView) findViewById(R.id.horizon_listview);
		streamImg = (ImageView) findViewById(R.id.img_video_play_change_resolution);
		splashView = (SplashView) findViewById(R.id.video_splash_view);
		splashView.setDelegate(this);
		videoPlaySv = (SurfaceView) findViewById(R.id.sv_video_play);
		videoPlayMessageTxt = (TextView) findViewById(R.id.txt_video_play_message);
		videoBtnsRL = (RelativeLayout)findViewById(R.id.rl_video_btns);
		videoPlayRL = (RelativeLayout)findViewById(R.id.video_play_rl);
		videoRL = (RelativeLayout)findViewById(R.id.rl_video_play);
		titleBarRL = (RelativeLayout)findViewById(R.id.rl_video_play_title_bar);
		changeLandImg = (ImageView)findViewById(R.id.img_company_change_land);
		changePortImg = (ImageView)findViewById(R.id.img_company_change_port);
		// Sizes the video box to the full screen width at a 16:9 ratio using integer math, e.g.
		// width 1080 gives 1080*9/16 = 607.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),ScreenUtils.getScreenWidth(context)*9/16);
		// Keeps the video box under the title bar, because replacing the layout params drops any
		// rules set in the XML.
		params.addRule(RelativeLayout.BELOW, R.id.rl_video_play_title_bar);
		videoRL.setLayoutParams(params);
		backLL = (LinearLayout) findViewById(R.id.ll_title_left);
		rightRl = (LinearLayout)findViewById(R.id.ll_title_right);
		rightImg = (ImageView)findViewById(R.id.img_title_right);
		backLL.setVisibility(View.VISIBLE);
		rightRl.setVisibility(View.VISIBLE);
		rightImg.setImageResource(R.mipmap.img_restaurant_sport);
		title = (TextView) findViewById(R.id.txt_companytitle);
		rlVideoPlayTitle = (RelativeLayout) findViewById(R.id.rl_channels_list);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
		restaurantInfLL = (LinearLayout)findViewById(R.id.ll_restaurant_info);
		personnelDailyLL = (LinearLayout)findViewById(R.id.ll_personnel_daily_check);
		personManagerLL = (LinearLayout)findViewById(R.id.ll_person_manager);
		complaintLL = (LinearLayout)findViewById(R.id.ll_fuc_sec_new_report);
		likeImage = (ImageView)findViewById(R.id.img_like);
		likeText = (TextView) findViewById(R.id.text_like);
	}

	@Override
	protected void addListener() {
		backLL.setOnClickListener(this);
		videoHorizontalListView.setOnItemClickListener(this);
		streamImg.setOnClickListener(this);
		videoPlayRL.setOnClickListener(this);
		changeLandImg.setOnClickListener(this);
		changePortImg.setOnClickListener(this);
		restaurantInfLL.setOnClickListener(this);
		personnelDailyLL.setOnClickListener(this);
		personManagerLL.setOnClickListener(this);
		complaintLL.setOnClickListener(this);
		rightRl.setOnClickListener(this);
		likeImage.setOnClickListener(this);
	}

	/**
	 * Public so callers can drive the progress indicator directly; initViews assigns it.
	 */
	public CircleProgressBarView circleProgressBarView;
	/**
	 * Sets the icon and flag first, then moves the count by one and passes it through
	 * setLikeNumber. For example, count 5 liked gives 6, and count 0 unliked gives -1, which
	 * setLikeNumber clamps to 0.
	 */
	public void setLikeImage(boolean isLike){
		likeImage.setImageResource(isLike ? R.mipmap.img_like_select : R.mipmap.img_like_unselect);
		this.isLike = isLike;
		likeCount = isLike ? likeCount + 1 : likeCount - 1;
		setLikeNumber(likeCount);
	}
	public void setLikeNumber(int likeNumber){
		if (null != likeText){
			// Negative counts are shown and stored as 0, so repeated unliking never goes below
			// zero.
			if (likeNumber <= 0){
				likeNumber = 0;
				likeText.setText("" + likeNumber);
			}else{
				likeText.setText("" + likeNumber);
			}
		}
		// Stores the clamped value even when likeText is null, so the next toggle counts from what
		// would be displayed.
		this.likeCount = likeNumber;
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
			case R.id.ll_title_left:
				((MfrmPublicCompanyInfoViewDelegate) delegate).onClickBack();
				break;
			case R.id.video_play_rl:
				// Tapping the play overlay selects the first channel, clears all others and asks
				// the delegate to play with position -1. With no channels it only shows a toast.
				if (null != videoList && videoList.size() > 0) {
					if (!videoList.get(0).isSelect()) {
						videoList.get(0).setSelect(true);
					}
					for (int i = 0; i < videoList.size(); i++) {
						if (i != 0) {
							videoList.get(i).setSelect(false);
						}
					}
					videoAdapter.updataList(videoList);
					videoAdapter.notifyDataSetChanged();
					((MfrmPublicCompanyInfoViewDelegate) delegate).onClickVideoPlay(-1);
				}else{
					T.showShort(context, R.string.no_device);
				}
				break;
			case R.id.img_video_play_change_resolution:
				((MfrmPublicCompanyInfoViewDelegate) delegate).onClickStream();
				break;
			case R.id.img_company_change_land:
				// Records the orientation before notifying, so isLand always matches the last
				// button pressed.
				isLand = true;
				((MfrmPublicCompanyInfoViewDelegate) delegate).onClickFullScreens(isLand);
				break;
			case R.id.img_company_change_port:
				isLand = false;
				((MfrmPublicCompanyInfoViewDelegate) delegate).onClickFullScreens(isLand);
				break;
			case R.id.ll_restaurant_info:
				((MfrmPublicCompanyInfoViewDelegate) delegate).onClickRestaurantInfo();
				break;
			case R.id.ll_person_manager:
				((MfrmPublicCompanyInfoViewDelegate) delegate).onClickPersonManager();
				break;
			case R.id.ll_personnel_daily_check:
				((MfrmPublicCompanyInfoViewDelegate) delegate).onClickPersonnelDailyCheck();
				break;
			case R.id.ll_fuc_sec_new_report:
				((MfrmPublicCompanyInfoViewDelegate) delegate).onClickComplaint();
				break;
			case R.id.ll_title_right:
				((MfrmPublicCompanyInfoViewDelegate) delegate).onClickUsrReport();
				break;
			case R.id.img_like:
				// Toggles first, so the delegate receives the new state, e.g. false becomes true
				// and onClickLike(true) is called.
				setLikeImage(!isLike);
				if(delegate instanceof MfrmPublicCompanyInfoViewDelegate){
					((MfrmPublicCompanyInfoViewDelegate) delegate).onClickLike(isLike);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Hides the play overlay, removes the placeholder background and shows the control buttons. It
	 * also makes the surface itself clickable through this view's click handling.
	 */
	public void startPlay() {
		videoPlaySv.setOnClickListener(this);
		videoPlayRL.setVisibility(View.GONE);
		videoPlaySv.setBackground(null);
		setIsShowTitle(true);

	}

	/**
	 * true brings back the play overlay and the placeholder image on the surface; false only hides
	 * the overlay.
	 */
	public void setVideoPlayImg(boolean tag) {
		if(tag){
			videoPlayRL.setVisibility(View.VISIBLE);
			videoPlaySv.setBackgroundResource(R.mipmap.video_normal);
		}else {
			videoPlayRL.setVisibility(View.GONE);
		}

	}

	/**
	 * Marks the tapped channel as selected and clears every other, refreshes the list, then passes
	 * the tapped index to the delegate. videoList must already be set through showVideoList.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		switch (parent.getId()) {
			case R.id.horizon_listview:
				if (!videoList.get(position).isSelect()) {
					videoList.get(position).setSelect(true);
				}
				for (int i = 0; i < videoList.size(); i++) {
					if (i != position) {
						videoList.get(i).setSelect(false);
					}
				}
				videoAdapter.updataList(videoList);
				videoAdapter.notifyDataSetChanged();
				((MfrmPublicCompanyInfoViewDelegate) delegate).onClickVideoPlay(position);
				break;
		}
	}

	/**
	 * Selects a channel without calling the delegate. -1 or an index at or beyond the list size
	 * leaves the selection unchanged.
	 */
	public void updateChannelList(int position) {
		if (position != -1 && position < videoList.size()) {
			//for select current item when change the current channel;
			if (!videoList.get(position).isSelect()) {
				videoList.get(position).setSelect(true);
			}
			for (int i = 0; i < videoList.size(); i++) {
				if (i != position) {
					videoList.get(i).setSelect(false);
				}
			}
			videoAdapter.updataList(videoList);
			videoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A null list is ignored. The adapter is created on the first call and attached once; later
	 * calls reuse it with the new list.
	 */
	public void showVideoList(List<VideoChannel> list) {
		if (null != list) {
			videoList = list;
			if (null == videoAdapter) {
				videoAdapter = new HorizontalListViewAdapter(context,
						videoList);
				videoHorizontalListView.setAdapter(videoAdapter);
			} else {
				videoAdapter.updataList(videoList);
				videoAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Makes the splash visible before animating it. onSetAnimationEnd, reached through the
	 * delegate set in initViews, hides it again.
	 */
	public void startSolashView() {
		if(splashView.getVisibility() == View.GONE){
			splashView.setVisibility(View.VISIBLE);
		}
		splashView.showAnimation();
	}

	public SurfaceView getSurfView() {
		return videoPlaySv;
	}

	/**
	 * A null message clears the text.
	 */
	public void setVideoPlayMessage(String str) {
		if(str == null){
			videoPlayMessageTxt.setText("");
		}
		videoPlayMessageTxt.setText(str);
	}


	/**
	 * HD (0) shows the HD icon and SD (1) shows the SD icon.
	 */
	public void setChangeResolutionBtn(int type) {
		if (type == HD) {
			streamImg.setImageDrawable(getResources().getDrawable(
					R.mipmap.img_hd));
		} else if (type == SD) {
			streamImg.setImageDrawable(getResources().getDrawable(
					R.mipmap.img_sd));
		}
	}

	public void setTitle(int title) {
		this.title.setText(R.string.detail);
	}

	/**
	 * Cancels any pending countdown first, so only one hide timer exists at a time. With a delay,
	 * it shows the buttons and hides them after DELAY_GONE. The timer thread cannot touch views,
	 * so the hide runs on the UI thread, which requires context to be an Activity.
	 */
	private void onClickChangeStatus(boolean isDelay) {
		if (levitationBtnTimer != null) {
			levitationBtnTimer.cancel();
			levitationBtnTimer = null;
		}
		if (isDelay) {
			setIsShowTitle(true);
			levitationBtnTimer = new Timer();
			levitationBtnTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Activity act = (Activity) context;
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setIsShowTitle(false);
							// Clears the field after firing, so the next call does not cancel a
							// timer that has already run.
							if (levitationBtnTimer != null) {
								levitationBtnTimer.cancel();
								levitationBtnTimer = null;
							}
						}
					});
				}
			}, DELAY_GONE);
		} else {
			setIsShowTitle(false);
		}
	}

	/**
	 * bringToFront keeps the buttons drawn above the video surface and overlay.
	 */
	public void setIsShowTitle(boolean isShow) {
		if (isShow) {
			videoBtnsRL.setVisibility(View.VISIBLE);
			videoBtnsRL.bringToFront();
		} else {
			videoBtnsRL.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSetAnimationEnd() {
		// Called when the splash animation ends; hides the splash so it stops covering the video.
		if(splashView.getVisibility()!= View.GONE){
			splashView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	/**
	 * Callbacks this view uses to pass user actions to its controller; each is triggered by the
	 * matching click in onClickListener.
	 */
	public interface MfrmPublicCompanyInfoViewDelegate {
		/*************************************************************
		 * 函数介绍：back event simulation. 参数说明：
		 * 
		 * return：
		 * *********************************************************
		 */
		public void onClickBack();

		/*************************************************************
		 * 函数介绍：play video by channel index. 参数说明：
		 * @params position channel index.
		 * return：
		 * *********************************************************
		 */
		public void onClickVideoPlay(int position);

		/*************************************************************
		 * 函数介绍：switch stream resolution. 参数说明：
		 * 
		 * return：
		 * *********************************************************
		 */
		public void onClickStream();

		/**
		 * 点击全屏显示按钮
		 * @param isLand 全屏类型，是否为横屏
		 */
		public void onClickFullScreens(boolean isLand);
		/**
		 * Triggered by the restaurant-info entry.
		 */
		public void onClickRestaurantInfo();
		public void onClickPersonManager();
		public void onClickPersonnelDailyCheck();
		public void onClickComplaint();
		/**
		 * Triggered by the right-hand title-bar button.
		 */
		public void onClickUsrReport();
		/**
		 * Receives the like state after it has been toggled and the count updated.
		 */
		public void onClickLike(boolean isLike);
	}

	@Override
	public void onWindowFocusChanged(boolean flag) {
		super.onWindowFocusChanged(flag);
	}

	public void scroll(){
	}

	@Override
	public void onScrollChanged(int h, int v, int oldH, int oldV) {
	}

	/**
	 * For fullscreen, hides the title bar, makes the video box fill its parent with no top margin,
	 * and swaps the orientation buttons.
	 */
	public void toLand(){
		titleBarRL.setVisibility(View.GONE);
		changePortImg.setVisibility(View.VISIBLE);
		changeLandImg.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoRL.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.topMargin = DensityUtil.dip2px(context,0);
		videoRL.setLayoutParams(params);
	}

	/**
	 * Restores the 16:9 size from the current screen width, e.g. 720 gives 405. It shows the title
	 * bar and the landscape button again.
	 */
	public void toPort(){
		titleBarRL.setVisibility(View.VISIBLE);
		changePortImg.setVisibility(View.GONE);
		changeLandImg.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoRL.getLayoutParams();
		params.width = ScreenUtils.getScreenWidth(context);
		params.height = params.width * 9/16;
		videoRL.setLayoutParams(params);
	}
}
