/*
 * Shows a bottom-anchored calendar dialog whose date pick is made in two stages. CalenderView
 * callbacks record a pending cell and position, and only the submit button copies them into the
 * selected fields and notifies the listener. show puts the calendar back to the committed
 * position, or clears all cells if nothing has been committed. Calendar data is loaded through one
 * of the initCalender overloads.
 */
package com.bramelor.tourism.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.OrderTicketprebuyRes;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.widget.calender.CalenderCell;
import com.bramelor.tourism.widget.calender.CalenderView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class TicketDatePickerDialog extends CustomDialog implements View.OnClickListener, CalenderView.OnDateSelectListener, CalenderView.OnPositionSelectListener {

    private CalenderView calenderView;
    private View clearView;
    private View submitView;
    private CalenderCell selectedCell;//当前选中的日期
    private CalenderCell pendingCell;//临时选中的日期
    private OnDateSelectListener dateSelectListener;
    /**
     * -1 means no position has been picked; show relies on that value to decide between checking a
     * cell and clearing all of them.
     */
    private int pendingPosition = -1;
    private int selectedPosition = -1;

    public TicketDatePickerDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_ticker_date_picker);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        // The integer division happens before the float multiply: with a height of 1920, 1920 / 3
        // = 640, and 640 * 2.2 gives a window 1408 px tall.
        getWindow().getAttributes().height = (int) (DensityUtils.getHeight(context) / 3 * 2.2f);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A tap outside does not close the dialog, so a pending pick is kept until the user
        // presses clear or submit.
        setCanceledOnTouchOutside(false);
        submitView = findViewById(R.id.submitTv);
        clearView = findViewById(R.id.clearTv);
        submitView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        calenderView = (CalenderView) findViewById(R.id.calenderView);
        calenderView.setOnDateSelectListener(this);
        calenderView.setOnPositionSelectListener(this);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.dateSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearTv://点击了清空
                // Clearing resets only the calendar's cell display; selectedCell, selectedPosition
                // and the pending fields keep their values.
                dismiss();
                calenderView.clearCellStatus();
                break;
            case R.id.submitTv://点击了确定

                // Submitting with nothing pending shows a toast and leaves the dialog open.
                if (pendingCell == null) {
                    ToastUtils.showToast("请选择日期");
                } else {
                    // The pending pick becomes the committed one, which the next show restores on
                    // the calendar.
                    selectedCell = pendingCell;
                    selectedPosition = pendingPosition;
                    //回调数据
                    if (dateSelectListener != null) {
                        dateSelectListener.onDateSelect(selectedCell);
                    }
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void show() {
        // Any committed position is 0 or above, so this tells a restored pick apart from the -1
        // start value.
        if (selectedPosition > -1) {
            calenderView.checkPosition(selectedPosition);
        } else {
            calenderView.clearCellStatus();
        }
        super.show();
    }

    public void initCalender(String startDate, String endDate, String color, List<String> holidays) {
        calenderView.init(startDate, endDate, color, holidays);
    }

    public void initCalender(@NotNull ArrayList<OrderTicketprebuyRes.DaysBean> daysBeans) {
        calenderView.init(daysBeans);
    }

    //日期选择监听
    public interface OnDateSelectListener {
        void onDateSelect(CalenderCell cell);
    }

    /**
     * This overload and the next one come from the two CalenderView listener interfaces; one
     * stores the cell and the other its position, and submit needs both.
     */
    @Override
    public void onDateSelected(CalenderCell cell) {
        pendingCell = cell;
    }

    @Override
    public void onDateSelected(int position) {
        pendingPosition = position;
    }

    public void setSelectCalender(@Nullable CalenderCell info) {
        calenderView.setSelectCalender(info);
    }
}
