/*
 * A looping carousel layout. It asks a TumbleAdapter for one view per item, puts a copy of the
 * last item in front and a copy of the first item at the end, and shows them all in a
 * CustomViewpager. When tumbling is on, a Timer posts a scroll message to a main-looper Handler
 * every delay ms, and the handler wraps from the last real page to the first. Swiping onto either
 * copy snaps to the matching real page. Dragging stops the timer, selecting a page restarts it,
 * and detaching stops it; setAdapter then notifyDataSetChanged must run before any page exists.
 */
package com.mobile.jingkaifoodsaefty.view.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.jingkaifoodsaefty.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮播view
 */
public class HorizontalTumbleView extends RelativeLayout {

    /**
     * Message code the timer posts and the handler acts on; onDetachedFromWindow also removes
     * pending ones by it.
     */
    private final int HANDLER_WHAT_SCROLL_NEXT = 101;
    private CustomViewpager scv_horizontaltumbleview_pager;
    private List<View> viewList;// 数据源
    private ViewpagerAdapter viewpagerAdapter;
    private Context context;
    /**
     * While false, touches reaching this layout are consumed and the pager's own scrolling is
     * turned off.
     */
    private boolean scrollable;// 是否可滚动

    private boolean tumbling;// 是否轮播
    private int delay;// 轮播间隔时间，单位ms

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Bound to the main looper because the Timer thread may not touch the pager; the timer task
     * only posts here.
     */
    private Handler handler;
    /**
     * True only during the unanimated jump to page 0, so that onPageSelected does not snap that
     * page to the last real item.
     */
    private boolean wrapping;// 是否正在无动画回绕

    private OnTumbleListener onTumbleListener;
    private TumbleAdapter tumbleAdapter;

    public HorizontalTumbleView(Context context) {
        this(context, null);
    }

    public HorizontalTumbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalTumbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.scrollable = true;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTumbleView);
        // Styleable attributes are read by index: index 1 turns tumbling on (default off), index 0
        // is the interval (default 3000 ms).
        tumbling = array.getBoolean(1, false);// 是否轮播
        delay = array.getInteger(0, 3000);// 轮播间隔
        // Clamped so a value such as 50 becomes 100 ms.
        if (delay < 100) {// 默认最小间隔为100ms
            delay = 100;
        }

        scv_horizontaltumbleview_pager = (CustomViewpager) LayoutInflater.from(context).inflate(R.layout.scv_layout_horizontaltumbleview, this, true).findViewById(R.id.scv_horizontaltumbleview_pager);
        // 初始化数据源
        viewList = new ArrayList<View>();
        viewpagerAdapter = new ViewpagerAdapter();
        scv_horizontaltumbleview_pager.setAdapter(viewpagerAdapter);

        PageChangeListener pageChangeListener = new PageChangeListener();
        scv_horizontaltumbleview_pager.addOnPageChangeListener(pageChangeListener);// 设置页面装换监听

        // 初始化定时器
        handler = new InnerHandler(Looper.getMainLooper());
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so a non-scrollable carousel reacts to no
                // touch that reaches it.
                return !scrollable;// 屏蔽触摸事件
            }
        });
    }

    public void setAdapter(TumbleAdapter tumbleAdapter) {
        this.tumbleAdapter = tumbleAdapter;
    }

    public void setOnTumbleListener(OnTumbleListener onTumbleListener) {
        this.onTumbleListener = onTumbleListener;
    }

    /**
     * Rebuilds every page from tumbleAdapter, so setAdapter must have been called first.
     */
    public void notifyDataSetChanged() {
        // 初始化数据
        initViews();
    }

    /**
     * 跳至position
     *
     * @param position
     */
    public void setCurrentItem(int position) throws Exception {
        // Position is an item index, not a page index; with 3 items, valid values are 0 to 2,
        // which map to pages 1 to 3.
        if (viewList.size() < 1) {
            throw new Exception("viewlist为空");
        }
        if (position < 0 || position >= (viewList.size() - 2)) {
            throw new Exception("item超出范围");
        }

        // Restarting the timer gives a full delay after the jump before the next automatic scroll.
        initTimer();

        scv_horizontaltumbleview_pager.setCurrentItem(position + 1);
    }

    /**
     * Example with 3 items: viewList becomes [item2, item0, item1, item2, item0], with real pages
     * at 1 to 3 and the copies at 0 and 4.
     */
    private void initViews() {
        viewList.clear();
        scv_horizontaltumbleview_pager.removeAllViews();

        int count = tumbleAdapter.getCount();
        // With no items, the list and pager stay empty and no timer is started.
        if (count < 1) {// 数量小于1，不处理
            return;
        }

        // The end copies are requested as separate views because one View instance cannot sit in
        // two pages.
        View rightView = tumbleAdapter.getContentView(0, null, scv_horizontaltumbleview_pager);
        for (int i = 0; i < count; i++) {
            View view = tumbleAdapter.getContentView(i, null, scv_horizontaltumbleview_pager);
            viewList.add(view);
        }
        View leftView = tumbleAdapter.getContentView(count - 1, null, scv_horizontaltumbleview_pager);

        viewList.add(0, leftView);
        viewList.add(rightView);
        viewpagerAdapter.notifyDataSetChanged();

        // Starts on page 1, the first real item, without animation.
        scv_horizontaltumbleview_pager.setCurrentItem(1, false);
        initTimer();
    }

    private void initTimer() {
        // Only one timer exists at a time; the first tick comes after one delay, not immediately.
        if (!tumbling || viewList.size() < 1) {
            return;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        timer = new Timer();
        timerTask = new InnerTask();
        timer.schedule(timerTask, delay, delay);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the timer and removing queued scroll messages keeps a detached view from being
        // paged.
        stopTimer();
        handler.removeMessages(HANDLER_WHAT_SCROLL_NEXT);
        super.onDetachedFromWindow();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        scv_horizontaltumbleview_pager.setScrollable(scrollable);
    }

    public interface TumbleAdapter {
        int getCount();

        View getContentView(int position, View contentView, ViewGroup parent);
    }

    public interface OnTumbleListener {
        void tumbleTo(int position);
    }

    /**
     * Runs on the Timer thread, so it only posts a message, and the main-looper handler moves the
     * pager.
     */
    private class InnerTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(HANDLER_WHAT_SCROLL_NEXT);
        }
    }

    /**
     * 处理定时器任务
     *
     */
    private class InnerHandler extends Handler {
        public InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_WHAT_SCROLL_NEXT:
                    int currentItem = scv_horizontaltumbleview_pager.getCurrentItem();
                    currentItem += 1;
                    // With 5 pages, a tick on page 3 gives 4, which is the trailing copy: the
                    // pager jumps without animation to page 0 (also the last item), then animates
                    // to page 1.
                    if (currentItem == viewList.size() - 1) {
                        wrapping = true;
                        scv_horizontaltumbleview_pager.setCurrentItem(0, false);
                        wrapping = false;
                        scv_horizontaltumbleview_pager.setCurrentItem(1);
                    } else {
                        scv_horizontaltumbleview_pager.setCurrentItem(currentItem);
                    }
                    break;
            }
        }
    }

    private class ViewpagerAdapter extends PagerAdapter {

        public ViewpagerAdapter() {

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
            // recreates them all from the new viewList.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Guard for positions that no longer exist after viewList was cleared and rebuilt
            // shorter.
            if (position < viewList.size()) {
                container.removeView(viewList.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // State 1 is dragging: the user took over, so automatic scrolling stops until a page
            // is selected.
            if (state == 1) {
                //停止轮播
                stopTimer();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (wrapping) {
                return;
            }
            if (viewList.size() > 1) {
                // With 5 pages, landing on 0 snaps to 3 and landing on 4 snaps to 1; that snap
                // fires onPageSelected again with the real page, which reports it.
                if (position == 0) {
                    int size = viewList.size() - 2;
                    scv_horizontaltumbleview_pager.setCurrentItem(size, false);
                } else if (position == viewList.size() - 1) {
                    scv_horizontaltumbleview_pager.setCurrentItem(1, false);
                } else {
                    if (onTumbleListener != null) {
                        // The listener receives the item index, which is the page minus the
                        // leading copy.
                        onTumbleListener.tumbleTo(position - 1);
                    }
                }
                //开启轮播
                initTimer();
            }
        }
    }
}
