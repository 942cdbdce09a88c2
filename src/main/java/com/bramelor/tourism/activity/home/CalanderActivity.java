/*
 * Shows a month-by-month booking calendar in a ViewPager and returns the date the user taps.
 * initView splits the begin, end, current and optional chosen dates from the launching Intent into
 * year, month and day strings. From these it works out how many month pages to build and the first
 * bookable date. initPages then builds one page per month, each with its own MonthAdapter grid and
 * arrow buttons; the arrows share currentPage with PageChangeListener. Each MonthAdapter lays out
 * whole weeks, labels cells from the shared date arrays, and tags in-month cells so onCellClick
 * can check a tap and return a padded yyyy-MM-dd date.
 */
package com.bramelor.tourism.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.UserInfo;
import com.bramelor.tourism.base.RootActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CalanderActivity extends RootActivity {
    private List<View> pageViews;
    /**
     * Device clock taken in initView; onCellClick compares taps against it rather than against
     * currentDate.
     */
    private Calendar calendar;
    /**
     * Reassigned on every pass of the loop in initPages; the MonthAdapter constructor writes its
     * header through yearMonthView, so it has to be built in the same pass, after this field
     * points at that page's header.
     */
    private TextView goView, backView, yearMonthView;
    /**
     * Each array holds the parts of a dash-separated string: index 0 is the year, index 1 the
     * month counted from 1, index 2 the day. startDate and chosenDate point at one of the other
     * arrays rather than owning their own.
     */
    private String[] currentDate, chosenDate, beginDate, endDate, startDate;
    /**
     * currentPage is the page index shown, written by both arrow buttons and PageChangeListener;
     * monthCount is the number of month pages built.
     */
    private int currentPage, monthCount;
    private ViewPager viewPager;
    /**
     * Resource ids used as keys for View.setTag, so one cell can carry both its day number and its
     * full date stamp.
     */
    private final int tagFirstKey = R.id.tag_first;
    private final int tagSecondKey = R.id.tag_second;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_calander);
        calendar = Calendar.getInstance();
        Intent intent=getIntent();
        String end_date=intent.getStringExtra("end_date");
        String begin_date=intent.getStringExtra("begin_date");
        String current_date=intent.getStringExtra("current_date");
        String choose_date=intent.getStringExtra("choose_date");
        // end_date, begin_date and current_date must all be present, because split is called on
        // them directly; only choose_date may be missing, in which case the current date counts as
        // chosen.
        endDate=end_date.split("-");
        beginDate=begin_date.split("-");
        currentDate=current_date.split("-");
        if (choose_date==null){
            chosenDate=currentDate;
        }else {
            chosenDate=choose_date.split("-");
        }
        currentPage=0;
        // When the end falls in a different year, the formula treats it as the following year.
        // Current month 11 with end month 2 gives 13 - 11 + 2 = 4 pages, from November to
        // February. In the same year, months 3 to 5 give 5 - 3 + 1 = 3 pages.
        if (currentDate[0].equals(endDate[0])){
            monthCount=Integer.parseInt(endDate[1])-Integer.parseInt(currentDate[1])+1;
        }else {
            monthCount=13-Integer.parseInt(currentDate[1])+Integer.parseInt(endDate[1]);
        }
        // Only year and month are compared. If the current date lies in the begin year at or after
        // the begin month, booking starts from the current date; otherwise it starts from
        // beginDate. The day part is never consulted here.
        if (Integer.parseInt(currentDate[0])==Integer.parseInt(beginDate[0])){

            if (Integer.parseInt(currentDate[1])>=Integer.parseInt(beginDate[1])){
                startDate=currentDate;
            }else {
                startDate=beginDate;
            }
        }else {
            startDate=beginDate;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        setCenterTitle("出行日期");
        // initPages relies on monthCount and the date arrays that initView has already filled.
        initPages();

    }

    private void initPages(){
        pageViews=new ArrayList<View>();
        viewPager= (ViewPager) findViewById(R.id.view_pager);
        for (int i=0;i<monthCount;i++){
            LinearLayout layout=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.adapter_calander,null);
            GridView gridView= (GridView) layout.findViewById(R.id.grid_view);
            yearMonthView= (TextView) layout.findViewById(R.id.year_month);
            goView= (TextView) layout.findViewById(R.id.go);
            goView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Clamped at the last page, so extra taps on the forward arrow stay there; the
                    // back arrow below clamps at page 0 the same way.
                    if (currentPage<monthCount-1) {
                        ++currentPage;
                    }else{
                        currentPage=monthCount-1;
                    }
                    viewPager.setCurrentItem(currentPage);
                }
            });
            backView= (TextView) layout.findViewById(R.id.back);
            backView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (currentPage>0) {
                        --currentPage;
                    }else{
                        currentPage=0;
                    }
                    viewPager.setCurrentItem(currentPage);
                }
            });
            // The page index doubles as the month offset from the current month, so page 0 is the
            // current month.
            gridView.setAdapter(new MonthAdapter(this,i));
            pageViews.add(layout);
        }
        // UserInfo receives the finished page list and serves as the ViewPager's adapter.
        UserInfo adapterCalander=new UserInfo(pageViews);
        viewPager.setAdapter(adapterCalander);
        // Swipes update currentPage through this listener, so the arrows step from whichever page
        // is showing.
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }
    /*Toast*/
    public void toast(){
        // Shown by onCellClick for taps outside the begin/end range.
        showToast("景区今天不卖票哦！");
    }
    /**
     * Supplies the grid for one month page. It builds a full-week list of date strings once, in
     * monthChanged, and renders and tags each cell in getView.
     */
    class MonthAdapter extends BaseAdapter{
        private String[] cellDates,displayDates;
        private Context context=null;
        /**
         * month is counted from 0, as in Calendar; todayDay is the day part of currentDate.
         */
        private int year=0, month=0, todayDay=0;
        /**
         * Filled only in the adapter for offset 0; the adapters for later pages keep all three at
         * 0.
         */
        private int baseYear=0, baseMonth=0, baseDay = 0;
        public MonthAdapter(Context baseContext, int PageNum){
            context = baseContext;
            monthChanged(PageNum);
            // Adds 1 because month is counted from 0.
            yearMonthView.setText(year + "年" + (month+1) + "月");
        }
        public void monthChanged(int offset){
            @SuppressWarnings("unused") GregorianCalendar gc = new GregorianCalendar();
            year=Integer.parseInt(currentDate[0]);
            month=Integer.parseInt(currentDate[1])-1;
            todayDay = Integer.parseInt(currentDate[2]);
            if (offset == 0) {//第一页记录基准日期
                this.baseYear = year;
                this.baseMonth = month;
                this.baseDay = Integer.parseInt(currentDate[2]);
            }
            // Carries overflow into the year. For example, a current month of 11 (stored as 10)
            // with offset 3 gives 13, which becomes month 1 of the next year, shown as February.
            int newMonth=month+offset;
            if(newMonth<0){//跨到前一年
                int ny=year;
                while(newMonth<0){//为了使前一个月的年月是正确的
                    newMonth+=12;
                    ny--;
                }
                this.month=newMonth;
                this.year=ny;
            }else if(newMonth>=12){
                int ny=year;
                while(newMonth>=12){//为了使下一个月的年月是正确的
                    newMonth-=12;
                    ny++;
                }
                this.month=newMonth;
                this.year=ny;
            }else{
                this.month=newMonth;
            }
            // countCells has to give exactly the number of cells fillDates writes, or the array
            // index overruns.
            cellDates = new String[countCells()];
            fillDates();
        }

        /**
         * Counts blank cells before the 1st (Sunday gives 0), the days of the month, and blanks
         * after the last day up to Saturday. A 30-day month that starts on a Wednesday has 3
         * leading cells; its 30th falls on a Thursday, giving 7 - 5 = 2 trailing cells, so 3 + 30
         * + 2 = 35 cells, or five rows.
         */
        private int countCells(){
            GregorianCalendar cal = new GregorianCalendar(year, month, 1);
            int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            int currentDay = cal.get(cal.DAY_OF_WEEK) - 1;
            cal.set(cal.DAY_OF_MONTH, daysInMonth);
            int currentCount = currentDay + daysInMonth + (7 - cal.get(cal.DAY_OF_WEEK));
            return currentCount;
        }

        /**
         * Starts on the Sunday on or before the 1st and walks forward one day at a time through
         * the end of the target month. Each cell is written as year-month-day, with the month
         * counted from 0 and no padding.
         */
        private void fillDates(){
            GregorianCalendar cal = new GregorianCalendar(year, month, 1);
            int currentDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
            cal.add(Calendar.DAY_OF_MONTH, (-1 * currentDay));
            int index = 0;
            while (cal.get(Calendar.YEAR) < year || (cal.get(Calendar.YEAR) == year && cal.get(Calendar.MONTH) <= month)){
                cellDates[index] = cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH);
                cal.add(Calendar.DAY_OF_MONTH, 1);
                index++;
            }
            // Pads with the following month's days until the next Sunday. If the month ends on a
            // Saturday, the next day is already Sunday and nothing is added, which matches the 7 -
            // 7 = 0 in countCells.
            int nextDay = cal.get(Calendar.DAY_OF_WEEK);
            while((nextDay != 1) && (nextDay <= 7)){
                cellDates[index] = cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DAY_OF_MONTH);
                cal.add(Calendar.DAY_OF_MONTH, 1);
                index++;
                nextDay++;
            }
            displayDates = new String[cellDates.length];
            System.arraycopy(cellDates, 0, displayDates, 0, cellDates.length);
        }

        @Override
        public int getCount() {
            return displayDates.length;
        }

        @Override
        public Object getItem(int position) {
            if (displayDates != null) {
                return displayDates[position];
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v,ViewGroup par) {

            // A fresh row is inflated on every call; the recycled view v is not reused.
            LinearLayout view=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.calander_grid, null);
            TextView cellView = (TextView) view.findViewById(R.id.grid_item_tv);
            TextView cellView1 = (TextView) view.findViewById(R.id.grid_item_price);
            String[] day_color;
            day_color = displayDates[position].split("-");
            if (day_color.length==3) {
                int dayYear=Integer.parseInt(day_color[0]);
                int dayMonth=Integer.parseInt(day_color[1]);
                int dayNum = Integer.parseInt(day_color[2]);
                // Cells from the neighbouring months fail one of these two checks and fall to the
                // else branches below, which show them blank, white and not clickable.
                if (!((dayYear<year)||(dayYear==year&&dayMonth<month))){
                    if (!((dayYear>year)||(dayYear==year&&dayMonth>month))) {
                        cellView.setText(String.valueOf(dayNum));
                        // startDate's month counts from 1 while dayMonth counts from 0, hence the
                        // +1 in this comparison and in the ones that follow.
                        if (dayYear==Integer.parseInt(startDate[0])&&dayMonth+1==Integer.parseInt(startDate[1])&&dayNum==Integer.parseInt(startDate[2])){
                            cellView.setText("今天");
                        }
                        // The chosen day is highlighted white on red and labelled bookable,
                        // whichever range branch would otherwise apply.
                        if (dayYear==Integer.parseInt(chosenDate[0])&&dayMonth+1==Integer.parseInt(chosenDate[1])&&dayNum==Integer.parseInt(chosenDate[2])){
                            cellView.setTextColor(Color.WHITE);
                            cellView1.setText("可预订");
                            cellView1.setTextColor(Color.WHITE);
                            view.setBackgroundColor(Color.rgb(230, 116, 105));
                            if (baseMonth+1>Integer.parseInt(beginDate[1])&&baseYear==Integer.parseInt(beginDate[0])) {
                                cellView1.setText("可预订");
                            }else if (baseMonth+1==Integer.parseInt(beginDate[1])&&baseYear==Integer.parseInt(beginDate[0])&&baseDay>=Integer.parseInt(beginDate[2])) {
                                cellView1.setText("可预订");

                            }
                        }else if (Integer.parseInt(currentDate[0])==Integer.parseInt(endDate[0])&&Integer.parseInt(currentDate[0])==Integer.parseInt(beginDate[0])){
                            int nowMonth=dayMonth+1;
                            if (nowMonth>Integer.parseInt(startDate[1])){
                                view.setBackgroundColor(Color.WHITE);
                                cellView.setTextColor(Color.rgb(51, 51, 51));
                                cellView1.setTextColor(Color.rgb(230, 116, 105));
                                cellView1.setText("可预订");

                            }else if (nowMonth==Integer.parseInt(startDate[1])) {

                                if (dayNum < Integer.parseInt(startDate[2])) {
                                    view.setBackgroundColor(Color.WHITE);
                                    cellView.setTextColor(Color.rgb(51, 51, 51));
                                    cellView1.setTextColor(Color.rgb(153, 153, 153));
                                } else {
                                    view.setBackgroundColor(Color.WHITE);
                                    cellView.setTextColor(Color.rgb(51, 51, 51));
                                    cellView1.setText("可预订");
                                    cellView1.setTextColor(Color.rgb(230, 116, 105));
                                }
                            }
                            // Checked after the start-month branch, so when start and end fall in
                            // the same month, days after the end day lose the bookable label that
                            // was just set.
                            if (nowMonth==Integer.parseInt(endDate[1])) {

                                if (dayNum <= Integer.parseInt(endDate[2])) {

                                    view.setBackgroundColor(Color.WHITE);
                                    cellView.setTextColor(Color.rgb(51, 51, 51));
                                    cellView1.setText("可预订");
                                    cellView1.setTextColor(Color.rgb(230, 116, 105));
                                } else {
                                    view.setBackgroundColor(Color.WHITE);
                                    cellView.setTextColor(Color.rgb(51, 51, 51));
                                    cellView1.setText("");
                                }
                            }
                        }else if (Integer.parseInt(currentDate[0])!=Integer.parseInt(endDate[0])&&Integer.parseInt(currentDate[0])==Integer.parseInt(beginDate[0])){
                            if (dayYear==Integer.parseInt(beginDate[0])&&dayMonth+1>Integer.parseInt(startDate[1])) {
                                view.setBackgroundColor(Color.WHITE);
                                cellView.setTextColor(Color.rgb(51, 51, 51));
                                cellView1.setTextColor(Color.rgb(230, 116, 105));
                                cellView1.setText("可预订");
                            }else if (dayYear==Integer.parseInt(beginDate[0])&&dayMonth+1==Integer.parseInt(startDate[1])){
                                if (dayNum < Integer.parseInt(startDate[2])) {
                                    view.setBackgroundColor(Color.WHITE);
                                    cellView.setTextColor(Color.rgb(51, 51, 51));
                                    cellView1.setTextColor(Color.rgb(153, 153, 153));

                                } else {
                                    view.setBackgroundColor(Color.WHITE);
                                    cellView.setTextColor(Color.rgb(51,51, 51));
                                    cellView1.setTextColor(Color.rgb(230,116,105));
                                    cellView1.setText("可预订");
                                }
                            }else if (dayYear==Integer.parseInt(endDate[0])) {
                                int nowMonth = dayMonth + 1;
                                if (nowMonth < Integer.parseInt(endDate[1])) {

                                    cellView1.setText("可预订");
                                } else if (nowMonth == Integer.parseInt(endDate[1])) {

                                    if (dayNum <= Integer.parseInt(endDate[2])) {

                                        cellView1.setText("可预订");
                                    }
                                }
                            }
                        }else if (Integer.parseInt(currentDate[0])!=Integer.parseInt(endDate[0])&&Integer.parseInt(currentDate[0])!=Integer.parseInt(beginDate[0])){
                            int nowMonth = dayMonth + 1;
                            if (nowMonth < Integer.parseInt(endDate[1])&&nowMonth > Integer.parseInt(startDate[1])) {
                                cellView1.setText("可预订");
                            } else if (nowMonth == Integer.parseInt(startDate[1])) {
                                if (dayNum < Integer.parseInt(startDate[2])) {
                                    view.setBackgroundColor(Color.WHITE);
                                    cellView.setTextColor(Color.rgb(51, 51, 51));
                                    cellView1.setTextColor(Color.rgb(153, 153, 153));

                                } else {
                                    view.setBackgroundColor(Color.WHITE);
                                    cellView.setTextColor(Color.rgb(51, 51, 51));
                                    cellView1.setTextColor(Color.rgb(230, 116, 105));
                                    cellView1.setText("可预订");
                                }
                            }
                            if (nowMonth == Integer.parseInt(endDate[1])) {
                                if (dayNum <= Integer.parseInt(endDate[2])) {

                                    view.setBackgroundColor(Color.WHITE);
                                    cellView.setTextColor(Color.rgb(51, 51, 51));
                                    cellView1.setTextColor(Color.rgb(230, 116, 105));
                                    cellView1.setText("可预订");
                                } else {
                                    view.setBackgroundColor(Color.WHITE);
                                    cellView.setTextColor(Color.rgb(51, 51, 51));
                                    cellView1.setText("");
                                }
                            }
                        }
                        System.out.println("" +dayYear+ year + dayMonth + month + dayNum + todayDay);
                        // Days of the current month before today are reset to a plain number with
                        // no label, overriding any label or "今天" set above.
                        if ((dayYear == Integer.parseInt(currentDate[0])) && (dayMonth == Integer.parseInt(currentDate[1]) - 1) && (dayNum < todayDay)) {
                            cellView.setText(String.valueOf(dayNum));
                            cellView1.setText("");
                            cellView.setClickable(false);
                            view.setBackgroundColor(Color.WHITE);
                        }
                        // The text view and the whole row both route to onCellClick with the text
                        // view, because the date tags are stored on it.
                        cellView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onCellClick(v);
                            }
                        });
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                View view1=v.findViewById(R.id.grid_item_tv);
                                onCellClick(view1);
                            }
                        });
                        // The day number is stored first so that buildDateTag can read it back
                        // from the view.
                        cellView.setTag(tagFirstKey, dayNum);
                        buildDateTag(cellView);
                    }
                    else{
                        cellView.setText("  ");
                        cellView1.setText(" ");
                        cellView.setClickable(false);
                        view.setBackgroundColor(Color.WHITE);
                    }
                }
                else{
                    cellView.setText("  ");
                    cellView1.setText(" ");
                    cellView.setClickable(false);
                    view.setBackgroundColor(Color.WHITE);
                }
            }
            return view;
        }
        /**
         * Builds {year, month counted from 1, day, padded date}. For example, month index 2 with
         * day 7 gives the parts "3" and "7" and a padded string ending in "-03-07". The stamp is
         * stored under tagSecondKey for onCellClick.
         */
        private String[] buildDateTag(TextView view){

            String day =  trimAfterNewline(view.getTag(tagFirstKey).toString());
            String currentMonth = String.valueOf(month + 1);
            String currentYear = String.valueOf(year);
            String[] stamp = new String[]{currentYear, currentMonth, day, currentYear + "-"
                    + (currentMonth.length() == 2 ? currentMonth : "0" + currentMonth) + "-"
                    + (day.length() == 2 ? day : "0" + day)};
            view.setTag(tagSecondKey, stamp);
            return stamp;
        }
        /**
         * 除去字符串中第一次遇到的"\n"换行符之后的子字符串，
         * 举个例子："23 \n rj" => "23 "
         */
        private String trimAfterNewline(String str){
            if(str.indexOf("\n") != -1){
                return str.substring(0, str.indexOf("\n"));
            }
            return str;
        }

        /**
         * Reads the stamp that buildDateTag stored, refuses days in the past or outside the
         * begin/end range with a toast, and otherwise returns the padded date and closes the
         * activity.
         */
        private void onCellClick(View cellView){
            String[] date = (String[]) cellView.getTag(tagSecondKey);
            // All three parts are compared against the device clock separately, so a day is
            // refused only if its year, month and day are each at or below today's, with the day
            // strictly below.
            if (Integer.parseInt(date[0])<=calendar.get(Calendar.YEAR)&&Integer.parseInt(date[2])<calendar.get(Calendar.DATE)&&Integer.parseInt(date[1])<=calendar.get(Calendar.MONTH)+1){
                showToast("哇，你想干啥！");

            }else {
                if (Integer.parseInt(date[0]) < Integer.parseInt(beginDate[0])) {
                    System.out.println(1);
                    toast();
                } else if (Integer.parseInt(date[0]) == Integer.parseInt(beginDate[0]) && Integer.parseInt(date[1]) < Integer.parseInt(beginDate[1])) {
                    if (Integer.parseInt(date[2]) < Integer.parseInt(beginDate[2])) {
                        toast();
                    } else {
                        toast();
                    }

                } else if (Integer.parseInt(date[0]) == Integer.parseInt(endDate[0]) && Integer.parseInt(date[1]) == Integer.parseInt(endDate[1]) && Integer.parseInt(date[2]) > Integer.parseInt(endDate[2])) {
                    toast();
                } else {
                    // The Intent serves only to carry the result: the caller gets RESULT_CANCELED
                    // with the "date" extra and must read the extra regardless of the code.
                    Intent intent = new Intent(getApplicationContext(), BuyTicketActivity.class);
                    intent.putExtra("date", date[3]);
                    CalanderActivity.this.setResult(RESULT_CANCELED, intent);
                    finish();

                }
            }
        }
    }
    /**
     * Only onPageSelected does anything; it records the page so the arrow buttons step from there.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            currentPage=arg0;
        }
    }
}
