package com.mobile.jingkaifoodsaefty.view.company.companyAlarm;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择：在 [startDate, endDate] 内选一天，把 "yyyy-MM-dd" 写进目标 TextView
 * （startDate/endDate 可为 "yyyy-MM-dd" 或 "yyyy-MM-dd HH:mm"）
 */
public class TimeSelector {
    private static final String FORMAT_DATE = "yyyy-MM-dd";
    private Context context;
    private ResultHandler handler;
    private Date startDate;
    private Date endDate;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        this.startDate = parse(startDate);
        this.endDate = parse(endDate);
    }

    // 只取日期部分，后面的 " HH:mm" 不影响解析
    private static Date parse(String date) {
        try {
            return new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    public void show(final TextView target) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(target.getText().toString().trim()));
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.set(year, month, dayOfMonth);
                String time = new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).format(chosen.getTime());
                target.setText(time);
                if (handler != null) {
                    handler.handle(time);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(startDate.getTime());
        dialog.getDatePicker().setMaxDate(endDate.getTime());
        dialog.show();
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
