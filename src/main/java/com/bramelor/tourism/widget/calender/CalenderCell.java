/*
 * Holds a snapshot of one calendar day, read field by field from a Calendar, plus optional price
 * data for that day.
 */
package com.bramelor.tourism.widget.calender;

import com.bramelor.tourism.bean.OrderTicketprebuyRes;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalenderCell implements Serializable {
    public String date;
    public int year;
    /**
     * Zero-based, as returned by Calendar.MONTH, so January is 0.
     */
    public int monthOfYear;
    public int dayOfYear;
    public int dayOfMonth;
    /**
     * Calendar.DAY_OF_WEEK value, where Sunday is 1.
     */
    public int dayOfWeek;
    public int hour;
    public int minute;
    public String desc;
    public long timeInMillis;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    //每一天的价格、销售状态、下面写的是价格
    public OrderTicketprebuyRes.DaysBean extra;


    public CalenderCell() {
    }

    public CalenderCell(Calendar calendar) {
        setCalender(calendar);
    }

    public void setCalender(Calendar calender) {
        dayOfWeek = calender.get(Calendar.DAY_OF_WEEK);
        monthOfYear = calender.get(Calendar.MONTH);
        dayOfMonth = calender.get(Calendar.DAY_OF_MONTH);
        dayOfYear = calender.get(Calendar.DAY_OF_YEAR);
        timeInMillis = calender.getTimeInMillis();
        year = calender.get(Calendar.YEAR);
        hour = calender.get(Calendar.HOUR_OF_DAY);
        minute = calender.get(Calendar.MINUTE);
        // date is the yyyy-MM-dd string that CalenderView.setSelectCalender compares to find the
        // same day.
        date = format.format(calender.getTimeInMillis());
    }
}
