/*
 * Shows a paged list of score records for one month, filtered by one of three tabs. Each tab
 * reports its check changes back to this activity. The activity then unchecks the other tabs,
 * stores the checked tab's child position as the filter sent to the server, and calls refresh().
 * Picking a month in the date dialog replaces the "yyyy-MM" month string and also calls refresh().
 * Each page response passes a status check, then updates the date label, the picker's lower bound
 * and, on page 1, the gained and used totals, before its list is emitted.
 */
package com.bramelor.tourism.feature.person.vip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.data.model.UserScorerecordParser;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListActivity;
import com.bramelor.tourism.util.StringUtils;
import com.bramelor.tourism.widget.DatePickerDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class IntegralRecorderActivity extends BaseListActivity<UserScorerecordParser.ListBean>
        implements IntegralRecorderTabView.OnCheckChangeListener {

    private TextView dateView;
    private TextView gainView;
    private TextView useView;
    private IntegralRecorderTabView allTab;
    private IntegralRecorderTabView getTab;
    private IntegralRecorderTabView useTab;
    private LinearLayout tabLayout;
    private DatePickerDialog datePicker;
    /**
     * Month sent with every request, in the same "yyyy-MM" form used to parse the server's date.
     */
    private String date;
    /**
     * Position of the checked tab among tabLayout's children, sent to the server as-is; it stays 0
     * until a tab is checked through onCheckChange.
     */
    private int selectedIndex;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_integral_recorder);
    }

    @Override
    protected void initView() {
        super.initView();
        allTab = findViewById(R.id.tab_record_all);
        getTab = findViewById(R.id.tab_record_get);
        useTab = findViewById(R.id.tab_record_use);
        dateView = findViewById(R.id.tv_record_date);
        useView = findViewById(R.id.tv_record_use);
        gainView = findViewById(R.id.tv_record_get);
        tabLayout = findViewById(R.id.ll_record_tab);
        dateView.setOnClickListener(this);
        allTab.setTabName("全部");
        // The all tab is checked before any listener is attached, so no onCheckChange or refresh()
        // runs during setup.
        allTab.setChecked(true);
        allTab.setOnCheckChangeListener(this);
        allTab.setOnClickListener(this);
        getTab.setTabName("获取");
        getTab.setOnCheckChangeListener(this);
        getTab.setOnClickListener(this);
        useTab.setTabName("使用");
        useTab.setOnCheckChangeListener(this);
        useTab.setOnClickListener(this);
        datePicker = new DatePickerDialog(activity);
        datePicker.setTitle("选择时间");
        // Months later than the current moment cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePicker.setOnDateSelectListener(new DatePickerDialog.OnDateSelectListener() {
            @Override
            public void onDateSelected(DatePickerDialog datePickerDialog, int year, int month, int dayOfMonth) {
                datePickerDialog.dismiss();
                // The month is zero-padded to two digits, so 5 becomes "05". The label is not set
                // here; it is set from the server's date when the reloaded page arrives.
                date = year + "-" + String.format("%02d", month);
                refresh();
            }
        });
        datePicker.hideDay();
    }

    @Override
    protected void initData() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        // date is set before super.initData() so that any fetch started there already has a month
        // to send.
        date = format.format(new Date());
        dateView.setText(date);
        super.initData();
    }

    @Override
    protected Observable<List<UserScorerecordParser.ListBean>> fetchPage(int page) {
        return RxHelper.getObservable(ApiServiceProvider.getApiService().userScorerecord(selectedIndex, date,page))
                .flatMap(new StatusMapper())
                .flatMap(new Function<BaseResult<UserScorerecordParser>, ObservableSource<List<UserScorerecordParser.ListBean>>>() {
                    @Override
                    public ObservableSource<List<UserScorerecordParser.ListBean>> apply(BaseResult<UserScorerecordParser> result) throws Exception {
                        // The label shows the month returned by the server, not the one requested.
                        dateView.setText(result.getData().getDate());
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                        Calendar calendar = new GregorianCalendar();
                        // If the server's date does not match "yyyy-MM", parse throws; the
                        // exception is thrown inside flatMap, so it reaches the stream's error
                        // path and no list is emitted.
                        calendar.setTime(format.parse(result.getData().getDate()));
                        // The start of the returned month becomes the earliest date the picker
                        // allows.
                        datePicker.setMinDate(calendar.getTimeInMillis());
                        // Totals are written only for the first page, so loading further pages
                        // leaves them as they are.
                        if (page == 1) {
                            // 3 is the length of the three-character prefix "获取：".
                            gainView.setText(StringUtils.getColorString("获取：" + result.getData().getSum_add(), 3,
                                    getResources().getColor(R.color.color_D89C54)));
                            useView.setText(StringUtils.getColorString("使用：" + result.getData().getSum_red(), 3,
                                    getResources().getColor(R.color.color_3b424c)));
                        }
                        // fromArray with a single argument emits the whole list as one item, so
                        // each request yields exactly one page.
                        return Observable.fromArray(result.getData().getList());
                    }
                });
    }

    @Override
    protected BaseQuickAdapter createAdapter(List list) {
        return new IntegralRecorderAdapter(R.layout.item_integral_recorder, list);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Taps are ignored while the adapter reports loading, so the month and tab cannot change
        // in the middle of a fetch.
        if (getAdapter().isLoading()) { return; }
        switch (v.getId()) {
            case R.id.tv_record_date:
                datePicker.show();
                break;
            // Checking a tab fires onCheckChange, which reloads the list. Tapping a tab that is
            // already checked does nothing more, because setChecked ignores a repeated value.
            case R.id.tab_record_all:
                ((IntegralRecorderTabView) v).setChecked(true);
                gainView.setVisibility(View.VISIBLE);
                useView.setVisibility(View.VISIBLE);
                break;
            case R.id.tab_record_get:
                ((IntegralRecorderTabView) v).setChecked(true);
                gainView.setVisibility(View.VISIBLE);
                useView.setVisibility(View.GONE);
                break;
            case R.id.tab_record_use:
                gainView.setVisibility(View.GONE);
                useView.setVisibility(View.VISIBLE);
                ((IntegralRecorderTabView) v).setChecked(true);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * This is also called when a tab is unchecked, including by the loop below; those calls fail
     * the isChecked test and do nothing.
     */
    @Override
    public void onCheckChange(IntegralRecorderTabView view) {
        if (view.isChecked()) {
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                if (view != tabLayout.getChildAt(i)) {
                    ((IntegralRecorderTabView) tabLayout.getChildAt(i)).setChecked(false);
                } else {
                    selectedIndex = i;
                }
            }
            refresh();
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "积分记录";
    }

}
