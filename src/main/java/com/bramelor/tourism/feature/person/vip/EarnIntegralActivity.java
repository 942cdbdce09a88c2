package com.bramelor.tourism.feature.person.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.my.WelfareActivity;
import com.bramelor.tourism.adapter.EarnIntegralAdapter;
import com.bramelor.tourism.base.WebViewActivity;
import com.bramelor.tourism.brodcast.BroadcastManager;
import com.bramelor.tourism.data.model.EarnIntegralParser;
import com.bramelor.tourism.feature.person.info.PersonDetailEditActivity;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListActivity;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.widget.MyToolBar;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 赚积分页
 */

public class EarnIntegralActivity extends BaseListActivity {
    private TextView integralTv;
    private final int requestCode = 103;
    private String ruleUrl;
    private LinearLayout integralLayout;
    private Map<String, Integer> gradeBackgrounds = new HashMap<>();

    @Override
    protected void initView() {
        super.initView();
        ((MyToolBar) getToolBar()).getCenterTitle().setTextColor(Color.WHITE);
        ((MyToolBar) getToolBar()).setWhiteMenu(this);
        setBackIcon(R.mipmap.back_white);
        setToolbarBackground(Color.parseColor("#3B424C"));
        setRightTextColor(Color.WHITE);
        setRightTextListener("规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ruleUrl)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("web_url", ruleUrl);
                    startActivity(intent);
                }
            }
        });
        findViewById(getRecyclerViewId()).setBackgroundColor(Color.parseColor("#F5F8FA"));
    }

    @Override
    protected void initData() {
        super.initData();
        setLoadMoreEnabled(false);
        gradeBackgrounds.put("E", R.mipmap.bg_vip_integral_level_e);
        gradeBackgrounds.put("D", R.mipmap.bg_vip_integral_level_d);
        gradeBackgrounds.put("C", R.mipmap.bg_vip_integral_level_c);
        gradeBackgrounds.put("B", R.mipmap.bg_vip_integral_level_b);
        gradeBackgrounds.put("A", R.mipmap.bg_vip_integral_level_a);
        gradeBackgrounds.put("S", R.mipmap.bg_vip_integral_level_s);
    }

    @Override
    protected Observable<List> fetchPage(int i) {
        return RxHelper.getObservable(ApiServiceProvider.getApiService().getEarnIntegral()).flatMap(new StatusMapper()).flatMap(new Function<BaseResult<EarnIntegralParser>, ObservableSource<List<EarnIntegralParser.TaskBean>>>() {
            @Override
            public ObservableSource<List<EarnIntegralParser.TaskBean>> apply(BaseResult<EarnIntegralParser> earnIntegralParserBaseResult) throws Exception {
                String integral = earnIntegralParserBaseResult.getData().getIntegral();
                integralTv.setText(integral);
                ruleUrl = earnIntegralParserBaseResult.getData().getUrl();
                integralLayout.setBackgroundResource(gradeBackgrounds.get(earnIntegralParserBaseResult.getData().getGrade_mark()));
                List<EarnIntegralParser.TaskBean> tasklist = earnIntegralParserBaseResult.getData().getTask();
                setPageSize(tasklist.size());
                return Observable.fromArray(tasklist);
            }
        });
    }

    @Override
    protected BaseQuickAdapter createAdapter(List list) {
        EarnIntegralAdapter adapter = new EarnIntegralAdapter(list);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_earn_integral_head, null);
        integralTv = (TextView) view.findViewById(R.id.integral_tv);
        TextView recorderTv = (TextView) view.findViewById(R.id.integral_record_tv);
        recorderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IntegralRecorderActivity.class);
                startActivityForResult(intent, requestCode);
            }
        });
        TextView storeTv = (TextView) view.findViewById(R.id.integral_store_tv);
        storeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IntegralStoreActivity.class);
                startActivityForResult(intent, requestCode);
            }
        });
        integralLayout = (LinearLayout) view.findViewById(R.id.integral_layout);
        adapter.addHeaderView(view);
        return adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        EarnIntegralParser.TaskBean taskBean = (EarnIntegralParser.TaskBean) ((EarnIntegralAdapter) getAdapter()).getData().get(position);
        if (taskBean.getGet() == taskBean.getDeserved()) return;
        switch (taskBean.getType()) {
            case 1:
                Intent intent = new Intent(activity, PersonDetailEditActivity.class);
                intent.putExtra("bean", AppPrefs.getInstance().getUserInfo());
                startActivityForResult(intent, 101);
                break;
            case 2:
                Intent intent2 = new Intent(activity, VipCenterActivity.class);
                startActivityForResult(intent2, 101);
                break;
            case 3:
                BroadcastManager.getInstance(this).sendBroadcast("finish");
                BroadcastManager.getInstance(this).sendBroadcast("home");
                finish();
                break;
            case 4:
                BroadcastManager.getInstance(this).sendBroadcast("finish");
                BroadcastManager.getInstance(this).sendBroadcast("jumpTravels");
                finish();
                break;
            case 5:
                Intent intent5 = new Intent(activity, WelfareActivity.class);
                startActivityForResult(intent5, 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            refresh();
        } else if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                refresh();
            }
        }
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected String getToolbarTitle() {
        return "赚积分";
    }
}
