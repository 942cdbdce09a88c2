/*
 * Shows a stay's start and end dates, and the number of nights between them, in an inflated
 * layout. setData collects cells one per call, first into startCell and then into endCell. setDate
 * renders whatever pair is held, putting the earlier date on the left and hiding the right date
 * and count until two different dates exist. setTime writes preformatted strings instead, and the
 * getters read back the text and the cells.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.util.TimeUtils;
import com.bramelor.tourism.widget.calender.CalenderCell;

public class DateDisplayView extends LinearLayout {

    private TextView leftTimeView;
    private TextView rightTimeView;
    private TextView countView;
    private CalenderCell startCell,endCell;
    /**
     * Nights between the two cells, updated only when setDate receives two non-null cells.
     */
    private int dayCount;

    public DateDisplayView(Context context) {
        this(context, null);
    }

    public DateDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_date_display,this);
        leftTimeView = (TextView)findViewById(R.id.left_time);
        rightTimeView = (TextView)findViewById(R.id.right_time);
        countView = (TextView)findViewById(R.id.count_string);
    }

    /**
     * Either argument may be null. With one null, the other is shown alone on the left, and
     * dayCount keeps its last value.
     */
    public void setDate(CalenderCell calenderCell,CalenderCell calenderCell1){
        if(calenderCell == null || calenderCell1 == null){
            countView.setVisibility(View.INVISIBLE);
            rightTimeView.setVisibility(View.INVISIBLE);
            if(calenderCell != null){
                setTimeText(leftTimeView,calenderCell);
            }else if(calenderCell1 != null){
                setTimeText(leftTimeView,calenderCell1);
            }
            return;
        }
        if(calenderCell != null && calenderCell1 != null){
            countView.setVisibility(View.VISIBLE);
            rightTimeView.setVisibility(View.VISIBLE);
            // Dividing by 3600 and then by 24000 divides by 86,400,000 ms per day and truncates,
            // so cells 172,800,000 ms apart give 2 nights.
            long countDay = Math.abs(calenderCell.timeInMillis - calenderCell1.timeInMillis) / 3600 / 24000;
            dayCount = (int)countDay;
            countView.setText("共 " + dayCount + " 晚");
            if(calenderCell.timeInMillis > calenderCell1.timeInMillis){
                setTimeText(leftTimeView,calenderCell1);
                setTimeText(rightTimeView,calenderCell);
            }else if(calenderCell.timeInMillis < calenderCell1.timeInMillis){
                setTimeText(leftTimeView,calenderCell);
                setTimeText(rightTimeView,calenderCell1);
            }else if(calenderCell.timeInMillis == calenderCell1.timeInMillis){
                countView.setVisibility(View.INVISIBLE);
                rightTimeView.setVisibility(View.INVISIBLE);
                setTimeText(leftTimeView,calenderCell);
            }
        }
    }

    private void setTimeText(TextView view,CalenderCell calenderCell){
        // The label has the weekday on its first line and the date formatted with the given
        // pattern on its second.
        String dateString = TimeUtils.valeOfWeek(calenderCell.dayOfWeek) + "\n" +
                TimeUtils.formatTime("yyyy年MM月dd日",calenderCell.timeInMillis);
        view.setText(dateString);
    }

    /**
     * A third non-null cell after a full pair clears both cells and drops that cell, so
     * setDate(null, null) hides the right date and count and leaves an empty left label. A null
     * argument only redraws the current pair.
     */
    public void setData(CalenderCell calenderCell){
        if(calenderCell != null){
            if(startCell == null){
                startCell = calenderCell;
            }else if(endCell == null){
                endCell = calenderCell;
            }else if(startCell != null && endCell != null){
                startCell = endCell = null;
                leftTimeView.setText("");
            }
        }
        setDate(startCell,endCell);
    }

    /**
     * Empty or null left and right strings leave the existing text untouched, while count is
     * always written.
     */
    public void setTime(String leftTime,String rightTime,String count){
        if(!TextUtils.isEmpty(leftTime)){
            leftTimeView.setText(leftTime);
        }
        if(!TextUtils.isEmpty(rightTime)){
            rightTimeView.setText(rightTime);
        }
        countView.setText(count);
    }

    public String getLeftText(){
        return leftTimeView.getText().toString();
    }

    public String getRightText(){
        return rightTimeView.getText().toString();
    }

    public String getCount(){
        return countView.getText().toString();
    }

    public int getDayCount(){
        return dayCount;
    }

    public CalenderCell getCalenderCell(){
        return startCell;
    }
    public CalenderCell getCalenderCell1(){
        return endCell;
    }
    /**
     * Resets the cells and texts but leaves visibility and dayCount as they are.
     */
    public void clear() {
        startCell = endCell = null;
        countView.setText("");
        leftTimeView.setText("");
        rightTimeView.setText("");
    }
}
