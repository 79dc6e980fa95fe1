/*
 * Android view for the company alarm screen: the user picks a start and end date, the dates are
 * checked, and the query is handed to the host through a delegate. The host then passes the alarm
 * records back to setAlarmDataList. That method sorts them by count, shows all of them in the
 * list, and keeps only the nonzero ones for the pie chart. It then picks which of the chart, the
 * list and the no-data text are visible. The chart's selection listener reads alarmInfos by entry
 * index, so that field and the chart data must always come from the same filtered list.
 */
package com.mobile.jingkaifoodsaefty.view.company.companyAlarm;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.base.BaseView;
import com.mobile.jingkaifoodsaefty.base.CircleProgressBarView;
import com.mobile.jingkaifoodsaefty.util.DateUtils;
import com.mobile.jingkaifoodsaefty.util.L;
import com.mobile.jingkaifoodsaefty.vo.AlarmInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MfrmCompanyAlarmView extends BaseView implements View.OnClickListener{

	private ImageView backLl;
	private TextView noDataTv;
	private TextView checkAlarmStartTimeTv, checkAlarmEndTimeTv;
	private RelativeLayout checkAlarmStartTimeRl, checkAlarmEndTimeRl;
	private Button checkAlarmBtn;
	/**
	 * ENDTIME is today and STARTTIME is the first day of an earlier year, both as yyyy-MM-dd, and
	 * both are passed to the TimeSelector.
	 */
	private String ENDTIME;
	private String STARTTIME;
	/**
	 * Offsets read by the setup methods: year is how many years STARTTIME goes back, and day is
	 * how many days the default start field goes back.
	 */
	private int year, day;
	public ListView alarmListview;
	private MfrmCompanyAlarmLsitAdapter companyAlarmLsitAdapter;

	//饼图
	public PieChart mChart;
	/**
	 * Holds only the records with a nonzero count that were last charted; its positions match the
	 * pie entry x-indices.
	 */
	private List<AlarmInfo> alarmInfos;

	private TimeSelector timeSelector;
	public CircleProgressBarView circleProgressBarView;

	//回调
	AlarmListViewDelegate delegate;
	/**
	 * Callbacks to the host; onClickCheckBtn receives only dates that passed the checks in
	 * onClickListener.
	 */
	public interface AlarmListViewDelegate {
		//查询按钮
		void onClickCheckBtn(String startTime, String endTime);
		//返回
		void onClickBack();
	}

	public MfrmCompanyAlarmView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_company_alarm_view, this);
	}

	@Override
	public void initData(Object... params) {
	}

	@Override
	protected void initViews() {
		mChart = (PieChart) findViewById(R.id.spread_pie_chart);
		noDataTv = (TextView) findViewById(R.id.no_data_text);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleAlarmListProgressBarView);

		alarmListview = (ListView) findViewById(R.id.alarm_detail_List);
		backLl = (ImageView) findViewById(R.id.img_alarm_back);
		checkAlarmStartTimeRl = (RelativeLayout) findViewById(R.id.rl_check_alarm_start_time);
		checkAlarmEndTimeRl = (RelativeLayout) findViewById(R.id.rl_check_alarm_end_time);
		checkAlarmStartTimeTv = (TextView) findViewById(R.id.tv_check_alarm_start_time);
		checkAlarmEndTimeTv = (TextView) findViewById(R.id.tx_check_alarm_end_time);
		checkAlarmBtn = (Button) findViewById(R.id.alarm_btn_check);
		alarmInfos = new ArrayList<>();
		// These must be set before the two calls below, because both read them; the default start
		// field becomes today minus six days, a seven-day range including today.
		year = 1;
		day = 6;
		setSureTimeSelector();
		initTimeSelect();
	}

	/**
	 * 设置时间选择器
	 */
	private void setSureTimeSelector() {
		//起始时间
		Calendar nowCal = Calendar.getInstance();
		int year;
		// The local year hides the field; this.year is the offset, so with year = 1 the result is
		// the current year minus one, then reset to January 1.
		year = nowCal.get(Calendar.YEAR) - this.year;
		nowCal.set(Calendar.YEAR, year);
		nowCal.set(Calendar.MONTH, Calendar.JANUARY);//0表示1月份
		nowCal.set(Calendar.DAY_OF_MONTH, 1);//每个月份的1号
		STARTTIME = DateUtils.format(new Date(nowCal.getTimeInMillis()), "yyyy-MM-dd");

		//结束时间
		Calendar endCal = Calendar.getInstance();
		ENDTIME = DateUtils.format(new Date(endCal.getTimeInMillis()), "yyyy-MM-dd");
		// One selector is shared by both date fields; the target text view is chosen per click.
		timeSelector = new TimeSelector(context, null, STARTTIME, ENDTIME);
	}

	/**
	 * 初始化匹配时间
	 */
	private void initTimeSelect() {
		Calendar startCalendar = Calendar.getInstance();
		// Calendar is lenient by default, so a day below 1 rolls back into the previous month; for
		// example, day 3 minus 6 becomes a day near the end of the month before.
		startCalendar.set(Calendar.DATE, startCalendar.get(Calendar.DATE) - day);
		checkAlarmStartTimeTv.setText(DateUtils.format(new Date(startCalendar.getTimeInMillis()), "yyyy-MM-dd"));

		Calendar endCalendar = Calendar.getInstance();
		checkAlarmEndTimeTv.setText(DateUtils.format(new Date(endCalendar.getTimeInMillis()), "yyyy-MM-dd"));
	}

	/**
	 * 获取预警页起始时间
	 */
	public String getStartTime() {
		// Trimmed text; an empty value makes the check button show a toast instead of querying.
		return checkAlarmStartTimeTv.getText().toString().trim();

	}

	/**
	 * 获取预警页结束时间
	 */
	public  String getEndTime() {
		return checkAlarmEndTimeTv.getText().toString().trim();
	}

	/**
	 * 饼状图设置
	 */
	private void showChart(PieChart mChart, PieData pieData) {
		// setAlarmDataList passes this same field, so the assignment keeps it unchanged.
		this.mChart = mChart;
		// 设置中空内圆颜色
		mChart.setHoleColorTransparent(true);
		// 初始旋转角度
		mChart.setRotationAngle(-90);
		// 半径(内空半径)
		mChart.setHoleRadius(44f);
		// 可显示的空间半径(内空半径与内空与外空之间的空间)
		mChart.setTransparentCircleRadius(46f);
		mChart.setHoleColorTransparent(true);
		mChart.setDescription("");// 图表描述(默认右下角)
		// 设置显示中心字体
		mChart.setDrawCenterText(true);
		// 中间文字大小
		mChart.setCenterTextSize(16f);
		// 设置显示是否环形显示
		mChart.setDrawHoleEnabled(true);
		// 透明度[0 - 255]
		mChart.setTransparentCircleAlpha(110);
		// 没有数据时显示的文字
		mChart.setNoDataTextDescription(context.getString(R.string.company_no_alarm));
		// 设置图标是否可以通过手势旋转
		mChart.setRotationEnabled(false);
		// 设置Pie偏移距离
		mChart.setExtraOffsets(0, 35, 0, 35);
		// 动画时长
		mChart.animateXY(0, 0);
		// Slices are labelled with their share of the total rather than the raw count, matching
		// the PercentFormatter set in getPieData.
		mChart.setUsePercentValues(true);
		// 不绘制扇区标签文本
		mChart.setDrawSliceText(false);
		mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry entry, int i, Highlight highlight) {
				// The entry's x-index is its position in alarmInfos, so the centre shows the raw
				// alarm count of the chosen slice.
				MfrmCompanyAlarmView.this.mChart.setCenterText(String.valueOf(alarmInfos.get(entry.getXIndex()).getAlarmCount()));
			}

			@Override
			public void onNothingSelected() {
			}
		});
		// Clears any highlight left over from earlier data before the new data is set.
		mChart.highlightValues(null);// 清除选中
		// 获取图例，通过图例对象设置相应属性
		Legend mLegend = mChart.getLegend();
		mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
		// 是否绘制
		mLegend.setEnabled(true);
		// 水平空间
		mLegend.setXEntrySpace(0);
		// 垂直空间
		mLegend.setYEntrySpace(0);
		// Y偏移距离
		mLegend.setYOffset(-34f);
		// 图例形状
		mLegend.setForm(Legend.LegendForm.CIRCLE);
		// 字体大小
		mLegend.setTextSize(12f);
		// 设置显示值
		mChart.setData(pieData);
		// 更新显示
		mChart.invalidate();
	}

	/**
	 * 设置数据
	 * @param alarmInfos: 告警信息
	 */
	private PieData getPieData(List<AlarmInfo> alarmInfos, float range) {
		// 横坐标
		ArrayList<String> xValues = new ArrayList<>();
		// 饼图数据集合
		ArrayList<Entry> yValues = new ArrayList<>();
		// Each record gives a legend label and an entry whose x-index is its position in the list.
		for (int i = 0; i < alarmInfos.size(); i++) {
			String str =  alarmInfos.get(i).getAlarmName();
			xValues.add(str);
			yValues.add(new Entry(alarmInfos.get(i).getAlarmCount(), i));
		}
		// y轴的数据集合
		PieDataSet pieDataSet = new PieDataSet(yValues, "");
		// 扇区间距
		pieDataSet.setSliceSpace(0f);
		// 设置饼图点击之后变化区域大小(半径加长)
		float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
		pieDataSet.setSelectionShift(px);
		// 区域颜色集合(圆形) 10种
		ArrayList<Integer> colors = new ArrayList<>();
		// The data set reuses these ten colours by index modulo ten, so an eleventh slice gets the
		// first colour again.
		colors.add(Color.rgb(255, 182, 34));
		colors.add(Color.rgb(37, 205, 168));
		colors.add(Color.rgb(248, 82, 68));
		colors.add(Color.rgb(5, 127, 213));
		colors.add(Color.rgb(138, 155, 156));
		colors.add(Color.rgb(255, 145, 2));
		colors.add(Color.rgb(45, 211, 110));
		colors.add(Color.rgb(217, 102, 198));
		colors.add(Color.rgb(49, 170, 252));
		colors.add(Color.rgb(185, 86, 230));
		pieDataSet.setColors(colors);
		// 饼图数据
		PieData pieData = new PieData(xValues, pieDataSet);
		// 值标签的字体大小
		pieData.setValueTextSize(11f);
		// 值显示内容
		pieData.setValueFormatter(new PercentFormatter());
		pieData.setValueTextColor(Color.WHITE);
		return pieData;
	}

	@Override
	protected void addListener() {
		backLl.setOnClickListener(this);
		checkAlarmBtn.setOnClickListener(this);
		checkAlarmStartTimeRl.setOnClickListener(this);
		checkAlarmEndTimeRl.setOnClickListener(this);
		mChart.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
			//返回
			case R.id.img_alarm_back:
				// delegate comes from BaseView and is called only if the host implements this
				// interface.
				if (super.delegate instanceof AlarmListViewDelegate) {
					((AlarmListViewDelegate) super.delegate).onClickBack();
				}
				break;

			//确认查询
			case R.id.alarm_btn_check:
				String startTime2 = getStartTime();
				String endTime2 = getEndTime();
				// The checks run in order: empty start, empty end, then start later than end; the
				// query is sent only when all three pass.
				if (startTime2.isEmpty()) {
					Toast.makeText(context, context.getResources().getString(R.string.alarm_please_input_start_time), Toast.LENGTH_SHORT).show();
				} else if (endTime2.isEmpty()) {
					Toast.makeText(context, context.getResources().getString(R.string.alarm_please_input_end_time), Toast.LENGTH_SHORT).show();
				} else if (checkStartAndEndTime(startTime2, endTime2)) {
					Toast.makeText(context, context.getResources().getString(R.string.alarm_input_time_rage), Toast.LENGTH_SHORT).show();
				} else {
					if (super.delegate instanceof AlarmListViewDelegate) {
						((AlarmListViewDelegate) super.delegate).onClickCheckBtn(startTime2, endTime2);
					}
				}
				break;

			//起始时间选择
			case R.id.rl_check_alarm_start_time:
				// The same selector serves both fields; only the text view passed in differs.
				timeSelector.show(checkAlarmStartTimeTv);
				break;

			//结束时间选择
			case R.id.rl_check_alarm_end_time:
				timeSelector.show(checkAlarmEndTimeTv);
				break;

			default:
				break;

		}
	}

	/**
	 * 开始时间不能大于结束时间
	 */
	private boolean checkStartAndEndTime(String startTime, String endTime) {
		// Returns true only when the start is strictly later than the end, so equal dates pass. A
		// parse failure is caught and returns false, so the query still goes ahead.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date startDate = null;
		Date endDate = null;
		try {
			startDate = simpleDateFormat.parse(startTime);
			endDate = simpleDateFormat.parse(endTime);
			if (startDate.getTime() > endDate.getTime()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 显示无数据状态
	 */
	public void  showNoDataMessage(int noDataState) {
		// State 1 hides the chart and the list, state 2 shows the list but not the chart, and
		// state 3 shows both; any other value changes nothing.
		switch (noDataState) {
			case 1://全无
				mChart.setVisibility(View.GONE);
				alarmListview.setVisibility(View.GONE);
				noDataTv.setVisibility(View.VISIBLE);
				break;
			case 2://图无表有
				mChart.setVisibility(View.GONE);
				alarmListview.setVisibility(View.VISIBLE);
				// In state 2 the no-data text stays visible next to the list, because only the
				// chart is empty.
				noDataTv.setVisibility(View.VISIBLE);
				break;
			case 3://图有表有
				mChart.setVisibility(View.VISIBLE);
				alarmListview.setVisibility(View.VISIBLE);
				noDataTv.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * 设置告警信息数据
	 * @param alarmInfos: 告警信息
	 */
	public void setAlarmDataList(List<AlarmInfo> alarmInfos) {
		// An empty result selects state 1 and leaves the adapter and chart as they were.
		if (alarmInfos.size() <= 0) {
			L.e("alarmInfos.size() <= 0");
			showNoDataMessage(1);
		} else {
			// Sorts the caller's list in place by count, highest first; equal counts compare as 0.
			Collections.sort(alarmInfos, new Comparator<AlarmInfo>() {
				@Override
				public int compare(AlarmInfo infoA, AlarmInfo infoB) {

					if (infoA.getAlarmCount() < infoB.getAlarmCount()) {
						return 1;
					} else if (infoA.getAlarmCount() == infoB.getAlarmCount()) {
						return 0;
					}
					return -1;
				}
			});
			// The adapter is created once; later calls pass the new list through updateList.
			if (companyAlarmLsitAdapter == null) {
				companyAlarmLsitAdapter = new MfrmCompanyAlarmLsitAdapter(context, alarmInfos);
				alarmListview.setAdapter(companyAlarmLsitAdapter);
				this.companyAlarmLsitAdapter.notifyDataSetChanged();
			} else {
				this.companyAlarmLsitAdapter.updateList(alarmInfos);
				this.companyAlarmLsitAdapter.notifyDataSetChanged();
			}

			// Keeps only nonzero counts for the chart; for counts 5, 3, 0, the chart gets two
			// slices while the list still shows three rows.
			int count = 0;
			ArrayList< AlarmInfo > removeAlarmInfos = new ArrayList<AlarmInfo>();
			for (int i = 0; i < alarmInfos.size(); i++) {
				if (alarmInfos.get(i).getAlarmCount() != 0) {
					removeAlarmInfos.add(alarmInfos.get(i));
					count++;
				}
			}

			// If every count is zero, state 2 shows the list without a chart, and alarmInfos keeps
			// its previous contents.
			if (count != 0) {
				this.alarmInfos = removeAlarmInfos;
				PieData mPieData = getPieData(removeAlarmInfos, 100);
				if (mChart == null) {
					L.e("mChart == null");
				} else {
					showNoDataMessage(3);
					// Clearing the chart and its centre text first removes any count shown from a
					// slice selected in earlier data.
					mChart.clear();
					mChart.setCenterText("");
					showChart(mChart, mPieData);
				}
			} else {
				showNoDataMessage(2);
			}
		}
	}
}
