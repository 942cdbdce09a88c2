/*
 * Shows a scrollable month-by-month calendar grid and tracks which day cells are picked. Each init
 * overload builds a flat list of month header sections and day sections and hands it to a
 * seven-column RecyclerView grid. Each month is padded back to the preceding Sunday. One overload
 * marks days before today, after an end date or in a blocked list as unclickable; the other keeps
 * only days that have a matching DaysBean. Taps go through checkPosition for single selection, and
 * setSelectTime paints a start/middle/end range; both record the positions they touch in
 * selectedPositions so clearCellStatus can reset them.
 */
package com.bramelor.tourism.widget.calender;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.OrderTicketprebuyRes;
import com.bramelor.tourism.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalenderView extends LinearLayout implements BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = "CalenderView";

    private RecyclerView recyclerView;
    private CalenderAdapter adapter;
    private List<CalenderSection> sections = new ArrayList<>();
    /**
     * Today's year, 0-based month and day, refreshed by each buildSections call; used to grey out
     * days earlier than today in the current month.
     */
    private int currentYear;//本地时间
    private int currentDayOfYear;
    private int currentMonth;
    private int currentDay;
    private static final String KEY_POSITION = "position";
    private static final String KEY_DATA = "data";
    private OnDateSelectListener dateSelectListener;
    private OnPositionSelectListener positionSelectListener;
    private OnClearListener clearListener;
    /**
     * Adapter positions whose selecteStatus was changed by checkPosition or setSelectTime;
     * clearCellStatus walks this list to reset exactly those cells.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    public CalenderView(Context context) {
        super(context);
    }

    /**
     * This constructor, used when the view is declared in XML, inflates widget_calender into the
     * view itself; the RecyclerView inside it is looked up later in onFinishInflate.
     */
    public CalenderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_calender, this, true);
    }

    public CalenderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once XML inflation of this view is complete; init must not be called before this,
        // or recyclerView is still null.
        recyclerView = findViewById(R.id.cellRv);
    }

    /**
     * Both date strings must be in yyyy-MM-dd form. Each call creates a new adapter and a
     * seven-column layout manager, one column per weekday, so the grid is rebuilt from scratch.
     */
    public void init(String startDate, String endDate, final String selectedDate, List<String> unAvailableDates) {
        List<CalenderSection> sectionList = buildSections(startDate, endDate, selectedDate, unAvailableDates);
        adapter = new CalenderAdapter(R.layout.widget_calender_day, R.layout.widget_calender_header, sectionList);
        adapter.setOnItemClickListener(this);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);//添加缩放动画
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns headers and day cells for every month from the current month through the month of
     * endDate; if either string fails to parse, monthSize stays 0 and the list is empty.
     */
    private List<CalenderSection> buildSections(String startDate, String endDate, final String selectedDate, List<String> unAvailableDates) {
        List<CalenderSection> sections = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        currentYear = calendar.get(Calendar.YEAR);
        currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int monthSize = 0;
        Calendar start_date = new GregorianCalendar();
        Calendar end_date = new GregorianCalendar();
        int start_month = 0;
        int end_month = 0;
        int start_year = 0;
        int start_day = 0;
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date datel = df1.parse(startDate);
            Date date = df1.parse(endDate);
            start_date.setTime(datel);
            end_date.setTime(date);
            // These three start_ variables hold the end date's fields; they drive the
            // after-the-end-date check below.
            start_year = end_date.get(Calendar.YEAR);
            start_month = end_date.get(Calendar.MONTH);
            end_month = start_month;
            start_day = end_date.get(Calendar.DAY_OF_MONTH);
            //整个日历控件加载几个月
            if (currentYear == end_date.get(Calendar.YEAR)) {
                // Same year: e.g. today in March (2) and end in June (5) gives 5 - 2 + 1 = 4
                // months, March to June; an end month before the current one gives zero or less
                // and no months.
                monthSize = (end_month - currentMonth + 1);
            } else {
                // Later year: the months left this year plus the months into the end year, e.g.
                // today in November (10) and end in February (1) gives 1 + 13 - 10 = 4; each
                // further full year between them adds 12.
                monthSize = (date.getMonth()+13-currentMonth);
                if ((end_date.get(Calendar.YEAR) - currentYear) > 1) {
                    monthSize += ((end_date.get(Calendar.YEAR) - currentYear) - 1) * 12;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // calendar starts at today and, after each pass, sits on the first day of the next month,
        // so each pass builds one month.
        for (int i = 0; i < monthSize; i++) {
            int current;
            // day is the length of the month being built, read before calendar is moved.
            int day = calendar.getActualMaximum(Calendar.DATE);//获取当前月最大日期数
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            CalenderSection section = new CalenderSection(true, year + "年" + (month+1) + "月");
            sections.add(section);
            calendar.add(Calendar.DATE, -dayOfMonth + 1);

            // DAY_OF_WEEK is 1 for Sunday, so this steps back to the Sunday on or before the 1st;
            // e.g. a month starting on Wednesday (4) gives current = -3 and three leading cells
            // from the previous month.
            current = -(calendar.get(Calendar.DAY_OF_WEEK) - 1);
            calendar.add(Calendar.DATE, current);

            // current runs from the negative padding offset up to day - 1, so the loop emits the
            // padding cells and then every day of the month, and it leaves calendar on the next
            // month's 1st.
            while (current < day) {
                CalenderCell calenderCell = new CalenderCell(calendar);
                // Every cell carries the same selectedDate string in desc.
                calenderCell.desc = selectedDate;
                CalenderSection calenderSection = new CalenderSection(calenderCell);
                // Padding cells (negative current) stay in the list to keep weekdays aligned but
                // are marked invisible.
                calenderSection.visiable = current >= 0;

                //不可以选择状态判定
                if ((currentYear == year && currentMonth == month && currentDay > calendar.get(Calendar.DAY_OF_MONTH)) //当天之后的可以选择
                        || (start_year == year && start_month == month && start_day < calendar.get(Calendar.DAY_OF_MONTH))//根据时间段可以选择
                        || containsDate(df1.format(calendar.getTime()), unAvailableDates)
                        ) {

                    // A day is unclickable if it is earlier than today in the current month, later
                    // than the end date in the end month, or listed in unAvailableDates in
                    // yyyy-MM-dd form.
                    calenderSection.isOutDate = true;
                    calenderSection.selecteStatus = CalenderCellView.STYLE_UNCLICKABLE;
                }
                sections.add(calenderSection);
                calendar.add(Calendar.DATE, 1);
                current++;
            }
        }
        return sections;
    }

    /**
     * Same grid as the range-based init, but which days are selectable comes from the DaysBean
     * list.
     */
    public void init(ArrayList<OrderTicketprebuyRes.DaysBean> days) {
        List<CalenderSection> sectionList = buildSections(days);
        adapter = new CalenderAdapter(R.layout.widget_calender_day, R.layout.widget_calender_header, sectionList);
        adapter.setOnItemClickListener(this);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);//添加缩放动画
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The end date is today plus three months.
     */
    private List<CalenderSection> buildSections(ArrayList<OrderTicketprebuyRes.DaysBean> days) {
        List<CalenderSection> sections = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        currentYear = calendar.get(Calendar.YEAR);//获取时间
        currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int monthSize = 0;
        Calendar start_date = new GregorianCalendar();
        Calendar end_date = new GregorianCalendar();
        int start_month;
        int start_year;
        int start_day;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar calendar_extra = Calendar.getInstance();
            //现在的时间
            Date startDate = calendar_extra.getTime();
            //三个月后的时间
            calendar_extra.add(Calendar.MONTH, 3);
            Date endDate = calendar_extra.getTime();
            start_date.setTime(startDate);
            end_date.setTime(endDate);
            start_year = end_date.get(Calendar.YEAR);
            start_month = end_date.get(Calendar.MONTH);
            start_day = end_date.get(Calendar.DAY_OF_MONTH);
            //整个日历控件加载几个月
            if (start_date.get(Calendar.YEAR) == end_date.get(Calendar.YEAR)) {
                monthSize = (start_month - currentMonth + 1);
            } else {
                monthSize = (endDate.getMonth() + 13 - currentMonth);
                if ((end_date.get(Calendar.YEAR) - start_date.get(Calendar.YEAR)) > 1) {
                    monthSize += ((end_date.get(Calendar.YEAR) - start_date.get(Calendar.YEAR)) - 1) * 12;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Month headers, padding and calendar movement work as in the range-based buildSections.
        for (int i = 0; i < monthSize; i++) {
            int current;
            int day = calendar.getActualMaximum(Calendar.DATE);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            CalenderSection section = new CalenderSection(true, year + "年" + (month+1) + "月");
            sections.add(section);
            calendar.add(Calendar.DATE, -dayOfMonth + 1);

            current = -(calendar.get(Calendar.DAY_OF_WEEK) - 1);
            calendar.add(Calendar.DATE, current);

            while (current < day) {
                CalenderCell calenderCell = new CalenderCell(calendar);
                CalenderSection calenderSection = new CalenderSection(calenderCell);
                calenderSection.visiable = current >= 0;
                OrderTicketprebuyRes.DaysBean daysBean_temp = null;
                // A day is selectable only if some DaysBean has its yyyy-MM-dd date; the matched
                // bean is attached to the cell as extra.
                if ((daysBean_temp = matchDaysBean(df.format(calendar.getTimeInMillis()), days)) != null) {
                    calenderCell.extra = daysBean_temp;
                } else {
                    calenderSection.isOutDate = true;
                    calenderSection.selecteStatus = CalenderCellView.STYLE_UNCLICKABLE;
                }
                sections.add(calenderSection);
                calendar.add(Calendar.DATE, 1);
                current++;
            }
        }
        return sections;
    }

    /**
     * Finds the first DaysBean whose date equals date, removes it from days and returns it, or
     * returns null. Removal shrinks the caller's list, so a date shown twice in the grid, as a
     * real day and again as a later month's leading padding cell, only gets the bean the first
     * time.
     */
    private OrderTicketprebuyRes.DaysBean matchDaysBean(String date, ArrayList<OrderTicketprebuyRes.DaysBean> days) {
        OrderTicketprebuyRes.DaysBean temp = null;
        for (OrderTicketprebuyRes.DaysBean daysBean : days) {
            if (date.equals(daysBean.getDate())) {
                // The break right after remove stops the for-each iterator from advancing over the
                // changed list, which could throw ConcurrentModificationException.
                days.remove(temp = daysBean);
                break;
            }
        }
        return temp;
    }

    /**
     * Exact string match against each unavailable date; an empty list blocks no day.
     */
    private boolean containsDate(String message, List<String> unAvailableDates) {
        for (String date : unAvailableDates) {
            if (date.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets every recorded cell to STYLE_NORMAL and refreshes it, then forgets them; needs init
     * to have created the adapter.
     */
    public void clearCellStatus() {
        for (Integer position : selectedPositions) {
            ((CalenderSection) adapter.getItem(position)).selecteStatus = CalenderCellView.STYLE_NORMAL;
            adapter.notifyItemChanged(position);
        }
        selectedPositions.clear();
    }

    /**
     * Every tap on a grid item goes through the same checks as a programmatic selection.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        checkPosition(position);
    }

    /**
     * Single selection: headers, unclickable cells and padding cells are ignored, and tapping the
     * already selected cell returns before any listener is called. Otherwise the previous
     * selection is cleared and redrawn first; then the date listener gets the cell and the
     * position listener gets the adapter position.
     */
    public void checkPosition(int position) {
        CalenderSection item = (CalenderSection) adapter.getItem(position);
        if (!item.isHeader && !item.isOutDate && item.visiable) { //非头部、可点、未过期、显示状态的
            if (selectedPositions.contains(position)) {
                return;
            }
            clearCellStatus();//其他清空
            selectedPositions.add(position);//clear之后放到当前被点击的上
            item.selecteStatus = CalenderCellView.STYLE_SELECTED;//设置新设置
            adapter.notifyItemChanged(position);//刷新当前选择位置
        } else {
            return;
        }
        //传递所选实体
        if (dateSelectListener != null && item.t != null) {
            dateSelectListener.onDateSelected(item.t);
        }
        //传递
        if (positionSelectListener != null) {
            positionSelectListener.onDateSelected(position);
        }
    }

    public void setOnPositionSelectListener(OnPositionSelectListener my_onPositionSelectListener) {

        this.positionSelectListener = my_onPositionSelectListener;
    }

    /**
     * @param calenderCell_Select  父亲传过来的选择的那天
     */
    public void setSelectCalender(CalenderCell calenderCell_Select) {
        // Runs checkPosition on every cell whose date equals the given one; since each call clears
        // the previous selection, the last selectable match in list order wins.
        int size = adapter.getData().size();
        for (int i = 0; i < size; i++) {
            CalenderSection temp = (CalenderSection) adapter.getData().get(i);
            if (temp.t != null && temp.t.date.equals(calenderCell_Select.date)) {//选的上
                checkPosition(i);
            }
        }
    }

    public interface OnDateSelectListener {
        void onDateSelected(CalenderCell cell);
    }

    public void setOnDateSelectListener(OnDateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    public interface OnClearListener {
        void onClear();
    }

    public void setOnClearListener(OnClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public interface OnPositionSelectListener {//被选择cell所在位置父亲控件
        void onDateSelected(int position);
    }

    /**
     * Both strings use the yyyy年M月dd日 form. If either fails to parse, the exception is printed and
     * the current selection stays as it is.
     */
    public void setSelectTime(String calenderCell_Select_begin, String calenderCell_Select_end) {
        try {
            Logger.d(TAG,"startTime:"+calenderCell_Select_begin+",endTime:"+calenderCell_Select_end);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月dd日");
            Date date_begin = sdf.parse(calenderCell_Select_begin);
            Date date_end = sdf.parse(calenderCell_Select_end);
            // Year, month and day of the begin date are read back by reformatting it with
            // single-field patterns.
            sdf.applyPattern("yyyy");
            int Year_select = Integer.valueOf(sdf.format(date_begin));
            sdf.applyPattern("M");
            int MonthOfYear_select = Integer.valueOf(sdf.format(date_begin)) - 1;//因为calendar设置月份的时候默认一月开始为0 要减1
            sdf.applyPattern("dd");
            int DayOfMonth_select = Integer.valueOf(sdf.format(date_begin));

            // Whole days between the two dates, truncated; e.g. begin on the 10th and end on the
            // 13th gives 3. A result of zero or less returns before anything is cleared.
            long dateDelta_long = ((date_end.getTime() - date_begin.getTime()) / 24) / 60 / 60 / 1000;
            int dateDelta = (int) dateDelta_long;
            if (dateDelta <= 0) {
                return;
            }
            clearCellStatus();//其他清空
            int count = -1;//起始位置，未找到时为 -1
            int num_DThisSelect = 0;
            for (int index=0;index<adapter.getItemCount();index++) {
                CalenderSection temp = (CalenderSection) adapter.getItem(index);
                // Until the begin cell is found, cells are compared by date only, without the
                // selectable checks applied to later cells.
                if (count < 0) {
                    if (temp.t != null && (Year_select == temp.t.year
                            && MonthOfYear_select == (temp.t).monthOfYear
                            && DayOfMonth_select == temp.t.dayOfMonth
                    )) {//选的上
                        count = index;
                        temp.selecteStatus = CalenderCellView.STYLE_START;//设置开始样式
                        selectedPositions.add(index);//clear之后放到当前被点击的上
                        adapter.notifyItemChanged(index);//刷新当前选择位置
                        num_DThisSelect++;
                    }
                } else {
                    // Only selectable cells count toward the range, so an unclickable day inside
                    // it is skipped and the range reaches one cell further in the grid.
                    if (temp.isHeader || temp.isOutDate || !temp.visiable) { //跳过头部、过期、不显示的
                        continue;
                    }
                    if (num_DThisSelect == 0) {
                        temp.selecteStatus = CalenderCellView.STYLE_START;//设置开始样式
                    } else if (num_DThisSelect == dateDelta) {
                        temp.selecteStatus = CalenderCellView.STYLE_END;//设置结束样式
                    } else {
                        temp.selecteStatus = CalenderCellView.STYLE_MIDDLE;//设置中间样式
                    }
                    selectedPositions.add(index);//clear之后放到当前被点击的上
                    adapter.notifyItemChanged(index);//刷新当前选择位置
                    num_DThisSelect++;
                    // dateDelta + 1 cells are marked in all; e.g. with dateDelta 3 the start is
                    // followed by two STYLE_MIDDLE cells and one STYLE_END cell, and then the loop
                    // stops.
                    if (num_DThisSelect > dateDelta) {//选择结束
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
