/*
 * Lets the user pick a begin and end date on a CalenderView that spans today to three months
 * ahead, mirrors the picks in a DateDisplayView, and returns both cells to the caller. A previous
 * selection arrives as one comma-separated "data" extra and prefills both views. Confirm either
 * returns the new pair, or, if the pair is incomplete, closes without a result when an earlier
 * selection exists and otherwise asks for a check-out date.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bramelor.tourism.R;
import com.bramelor.tourism.base.RootActivity;
import com.bramelor.tourism.util.TimeUtils;
import com.bramelor.tourism.widget.DateDisplayView;
import com.bramelor.tourism.widget.calender.CalenderCell;
import com.bramelor.tourism.widget.calender.CalenderView;

import java.util.ArrayList;
import java.util.Calendar;

public class DateActivity extends RootActivity implements View.OnClickListener, CalenderView.OnDateSelectListener, CalenderView.OnClearListener {
    private DateDisplayView dateDisplay;
    private CalenderView calendarView;
    private Intent intent;
    private String beginText, endText, todayText;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_date);
        intent = getIntent();
        if (intent != null && intent.hasExtra("data")) {
            beginText = intent.getStringExtra("data");
            // With fewer than three parts, beginText keeps the whole string and endText stays
            // null, so the prefill in initData is skipped.
            String[] arr = beginText.split(",");
            if (arr != null && arr.length > 2) {
                beginText = arr[0];
                endText = arr[1];
                todayText = arr[2];
            }
        }
    }

    @Override
    protected void initListener() {
        dateDisplay = (DateDisplayView) findViewById(R.id.date_display);
        calendarView = (CalenderView) findViewById(R.id.calender);
        calendarView.setOnDateSelectListener(this);
        calendarView.setOnClearListener(this);
        findViewById(R.id.date_back).setOnClickListener(this);
        findViewById(R.id.date_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 3);//三个月后的时间, as CalenderView's own range
        calendarView.init(TimeUtils.formatTime("yyyy-MM-dd", System.currentTimeMillis()), TimeUtils.formatTime("yyyy-MM-dd", end.getTimeInMillis()), null, new ArrayList<String>());
        if (!TextUtils.isEmpty(beginText) && !TextUtils.isEmpty(endText)) {
            dateDisplay.setTime(beginText, endText, todayText);
            // The first three characters of each text are dropped before the remainder is handed
            // to the calendar as a date.
            if (beginText.length() > 3 && endText.length() > 3) {
                calendarView.setSelectTime(beginText.substring(3, beginText.length()).trim(), endText.substring(3, endText.length()).trim());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.date_back:
                finish();
                break;
            case R.id.date_confirm:
                // Both cells come from the display view; "bean" holds the first and "data" the
                // second.
                if (dateDisplay.getCalenderCell() != null && dateDisplay.getCalenderCell1() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("bean", dateDisplay.getCalenderCell());
                    intent.putExtra("data", dateDisplay.getCalenderCell1());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // With no earlier selection, a missing second cell triggers the prompt; with
                    // an earlier selection, the activity closes without setting a result.
                    if (TextUtils.isEmpty(beginText) || TextUtils.isEmpty(endText)) {
                        if (dateDisplay.getCalenderCell1() == null) {
                            showToast("请选择退房日期");
                        }
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onDateSelected(CalenderCell cell) {
        // Clearing the prefilled texts means that once the user starts a new pick, confirm no
        // longer just closes with the earlier selection.
        beginText = null;
        endText = null;
        dateDisplay.setData(cell);
    }

    @Override
    public void onClear() {
        dateDisplay.clear();
    }
}
