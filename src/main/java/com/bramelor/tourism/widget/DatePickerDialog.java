/*
 * A bottom-anchored dialog that wraps a DatePicker with cancel and confirm buttons. Callers can
 * bound the range, preset a date from a string, and hide the year, month or day column. Confirm
 * reports the picked date to the registered listener with a 1-based month. Confirm does not close
 * the dialog; the listener receives the dialog so it can dismiss it.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.view.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 时间选择器
 */
public class DatePickerDialog extends CustomDialog implements View.OnClickListener {
    private TextView confirmButton;
    private TextView cancelButton;
    private DatePicker datePicker;

    public interface OnDateSelectListener {
        void onDateSelected(DatePickerDialog dialog, int year, int month, int dayOfMonth);
    }


    /**
     * The views are looked up in the inflated content view before setContentView, and the window
     * attributes are edited in place, so gravity, full width and wrap-content height take effect
     * when the dialog is shown.
     */
    public DatePickerDialog(@NonNull Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tm_date_pickerview, null);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_datepicker_cancel);
        confirmButton = (TextView) contentView.findViewById(R.id.tv_datepicker_comfirm);
        datePicker = (DatePicker) contentView.findViewById(R.id.dp_datepicker);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setContentView(contentView);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setWindowAnimations(R.style.AnimBottom);
    }

    /**
     * 设置最大时间
     */
    public void setMaxDate(long maxDate){
        datePicker.setMaxDate(maxDate);
    }

    /**
     * 设置最小时间
     */
    public void setMinDate(long minDate){
        datePicker.setMinDate(minDate);
    }

    /**
     * 跳转到指定时间
     * @param date 指定时间
     */
    public void setDate(String date) {
        // Delegates with the "yyyy-MM-dd" pattern, so the string must be year, month and day
        // joined by dashes.
        setDate(date, "yyyy-MM-dd");
    }

    /**
     * 跳转到指定时间
     * @param date   指定时间
     * @param format 时间格式
     */
    public void setDate(String date, String format) {
        // An empty or null date leaves the picker unchanged, and so does any parse failure,
        // because every exception here is caught and only printed.
        try {
            if (TextUtils.isEmpty(date)) {
                return;
            }

            // The pattern is parsed with the default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(sdf.parse(date));
            // Calendar.MONTH is 0-based, which matches what updateDate expects; a parsed March
            // gives 2 here and the picker shows March.
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_datepicker_cancel:
                dismiss();
                break;
            case R.id.tv_datepicker_comfirm:
                if (dateListener != null) {
                    // DatePicker months are 0-based, so one is added: March is read as 2 and
                    // reported as 3. The dialog stays open, and nothing happens if no listener is
                    // set.
                    dateListener.onDateSelected(this, datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                }
                break;
        }
    }

    /**
     * Null until setOnDateSelectListener is called; confirm taps are ignored while it is null.
     */
    private OnDateSelectListener dateListener;

    public void setOnDateSelectListener(OnDateSelectListener dateListener) {
        this.dateListener = dateListener;
    }

    /**
     * 隐藏日
     */
    public void hideDay() {
        hideItem(2);
    }

    /**
     * 隐藏月
     */
    public void hideMonth() {
        hideItem(1);
    }

    /**
     * 隐藏年
     */
    public void hideYeay() {
        hideItem(0);
    }

    /**
     * Reaches into DatePicker's own child views: the first child's first child is taken as the row
     * of year, month and day columns, indexed 0, 1 and 2 as the callers use them. GONE removes the
     * column from the layout, so the remaining columns take its space.
     */
    private void hideItem(int index) {
        ((ViewGroup)((ViewGroup)datePicker.getChildAt(0)).getChildAt(0)).getChildAt(index).setVisibility(View.GONE);
    }
}
