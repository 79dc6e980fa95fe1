package com.mobile.jingkaifoodsaefty.view.company.companyAlarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.mobile.jingkaifoodsaefty.AppTestSupport;
import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.macro.WebServiceMacro;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MfrmCompanyAlarmControllerTest extends AppTestSupport {

    private final LocalDate today = LocalDate.now();

    @Test
    public void countsTheAlarmsPerTypeOfTheLastWeekAndOfAChosenRange() {
        MfrmCompanyAlarmController alarms = openBlock("e-001", WebServiceMacro.UUID_FUC_CENSUS_ALARM, MfrmCompanyAlarmController.class);
        ListView list = alarms.findViewById(R.id.alarm_detail_List);
        waitFor(() -> list.getCount() == 5);
        assertEquals(Arrays.asList(today.minusDays(6) + " 00:00:00", today + " 23:59:59", "e-001"), rangeAsked());
        assertEquals(Arrays.asList("未戴口罩 3", "未戴厨师帽 1", "陌生人闯入 1", "鼠患 0", "吸烟 0"), rows(list));
        PieChart chart = alarms.findViewById(R.id.spread_pie_chart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(Arrays.asList("未戴口罩", "未戴厨师帽", "陌生人闯入"), chart.getData().getXVals());
        assertEquals(Arrays.asList(3f, 1f, 1f), slices(chart));
        tap(chart, 0); // right of the centre: in the first slice (3 of 5, clockwise from the top)
        assertEquals("3", ReflectionHelpers.getField(chart, "centerText"));
        tap(chart, 160); // lower left: in the second (1 of 5)
        assertEquals("1", ReflectionHelpers.getField(chart, "centerText"));

        choose(alarms, R.id.rl_check_alarm_start_time, today.minusDays(30));
        click(alarms, R.id.alarm_btn_check);
        waitFor(() -> rows(list).contains("吸烟 1"));
        assertEquals(Arrays.asList("未戴口罩 3", "未戴厨师帽 1", "陌生人闯入 1", "吸烟 1", "鼠患 0"), rows(list));
        assertEquals(Arrays.asList(3f, 1f, 1f, 1f), slices(chart));
        assertEquals(Arrays.asList(today.minusDays(30) + " 00:00:00", today + " 23:59:59", "e-001"), rangeAsked());
    }

    @Test
    public void aStartAfterTheEndIsRefusedAndARangeWithoutAlarmsShowsNoChart() {
        MfrmCompanyAlarmController alarms = openBlock("e-001", WebServiceMacro.UUID_FUC_CENSUS_ALARM, MfrmCompanyAlarmController.class);
        ListView list = alarms.findViewById(R.id.alarm_detail_List);
        waitFor(() -> list.getCount() == 5);

        choose(alarms, R.id.rl_check_alarm_end_time, today.minusDays(10));
        click(alarms, R.id.alarm_btn_check);
        waitForToast(string(R.string.alarm_input_time_rage));
        assertEquals(1, server.requests().stream().filter(r -> r.contains("getAlarmStaByAlarmType")).count());

        choose(alarms, R.id.rl_check_alarm_start_time, today.minusDays(10));
        click(alarms, R.id.alarm_btn_check);
        waitFor(() -> rows(list).get(0).endsWith(" 0"));
        assertEquals(Arrays.asList(today.minusDays(10) + " 00:00:00", today.minusDays(10) + " 23:59:59", "e-001"), rangeAsked());
        assertEquals(View.GONE, alarms.findViewById(R.id.spread_pie_chart).getVisibility());
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.no_data_text).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    // ---- helpers

    private List<String> rangeAsked() {
        Map<String, String> asked = server.lastParams("/NetVideo/rest/enterpriseForm/getAlarmStaByAlarmType");
        return Arrays.asList(asked.get("startTime"), asked.get("endTime"), asked.get("areaId"));
    }

    /** Opens the date picker of the time field and sets the day. */
    private void choose(Activity screen, int field, LocalDate day) {
        click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the pie's ring at that angle, in degrees clockwise from 3 o'clock. */
    private static void tap(PieChart chart, double angle) {
        float ring = (chart.getHeight() - 70 * chart.getResources().getDisplayMetrics().density) / 2 * 0.8f; // inside 35dp offsets
        float x = chart.getWidth() / 2f + (float) Math.cos(Math.toRadians(angle)) * ring;
        float y = chart.getHeight() / 2f + (float) Math.sin(Math.toRadians(angle)) * ring;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.txt_alarm_name) + " " + text(row, R.id.txt_number));
        }
        return rows;
    }

    private static List<Float> slices(PieChart chart) {
        List<Float> values = new ArrayList<>();
        for (Entry entry : chart.getData().getDataSet().getYVals()) {
            values.add(entry.getVal());
        }
        return values;
    }
}
