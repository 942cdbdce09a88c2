/*
 * Lets the user pick tags for a search: a page of tags is fetched and handed to the tag layout,
 * and the layout reports each check and uncheck back through onItemAdd and onItemRemove. Those
 * callbacks mirror the selection as removable chips in selectedContainer and refresh the count
 * shown against a limit of three. The change button moves to the next page and refetches. The
 * start button forwards the layout's selection to the result screen.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.bean.SearchTags;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.mvp.BaseActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.util.ToastUtils;
import com.bramelor.tourism.widget.probe.ProbeLayoutV2;

import java.util.ArrayList;

/**
 * 探界
 */
public class ProbeActivity extends BaseActivity implements ProbeLayoutV2.OnItemCheckChangeListener {

    private View probeButton;
    private TextView checkTipView;            //最多选3个TextView

    private LinearLayout selectedContainer;

    private View changeButton;
    private ProgressBar progressBar;
    private ProbeLayoutV2 probeLayout;        //标签选择容器
    /**
     * Page sent with the tag request; it starts at 1, grows by one on each change tap and is never
     * reset here.
     */
    private int pageIndex = 1;                //分页


    @Override
    protected void initData() {
        getDataFromServer();
    }

    @Override
    protected void initListener() {
        probeButton = findViewById(R.id.probeTv);
        probeButton.setOnClickListener(this);
        probeLayout = findViewById(R.id.probeLayoutV2);
        probeLayout.setOnItemCheckChangeListener(this);

        checkTipView = findViewById(R.id.checkTipTv);
        selectedContainer = findViewById(R.id.selectedContainer);

        changeButton = findViewById(R.id.changeTv);
        changeButton.setOnClickListener(this);

        progressBar = findViewById(R.id.progressPb);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }


    @Override
    public void getDataFromServer() {
        RxHelper.getObservable(ApiClient.getApiService().searchTags(pageIndex))
                .subscribe(new HttpObserver<SearchTags>(this, false) {
                    @Override
                    public void onHandleSuccess(SearchTags tags) {
                        probeLayout.refresh(tags);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The change button stays disabled from the start to the finish of the
                        // request, so pageIndex cannot be advanced again while a page is still
                        // loading.
                        changeButton.setEnabled(false);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        changeButton.setEnabled(true);
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }



    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // An empty selection only shows a toast. With at least one tag, the selection travels
            // under the "bean" extra, which ProbeResultActivity reads with
            // getStringArrayListExtra, so the key and the list type must match on both sides.
            case R.id.probeTv:
                //开始探界
                if (probeLayout.getSelectCache().size() > 0){
                    Intent iProbe = new Intent(this,ProbeResultActivity.class);
                    iProbe.putExtra("bean",probeLayout.getSelectCache());
                    startActivity(iProbe);
                }else {
                    ToastUtils.showToast("至少选择1个");
                }
                break;
            case R.id.changeTv:
                pageIndex++;
                getDataFromServer();
                break;
            case R.id.iv_back:
                finishActivity();
                break;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_probe);
    }

    /**
     * Builds one chip for a selected tag, inflated with attachToRoot false so the caller decides
     * where to add it. Tapping the chip removes it from whatever parent holds it and asks
     * probeLayout to clear the tag with the same text.
     */
    private View showPermissionDenied(String permission) {
        TextView textView = (TextView) LayoutInflater.from(activity)
                .inflate(R.layout.item_probe_check, selectedContainer, false);
        textView.setText(permission);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) v.getParent()).removeView(v);
                probeLayout.clearItem(((TextView) v).getText());
            }
        });
        return textView;
    }

    @Override
    public void onItemAdd(ArrayList<String> selected, String currentItem) {
        selectedContainer.addView(showPermissionDenied(currentItem));
        // The count comes from the list the layout passes in, e.g. a third checked tag shows
        // "已选3/3".
        checkTipView.setText("已选" + selected.size() + "/3");
    }

    @Override
    public void onItemRemove(ArrayList<String> selected, String currentItem) {
        // Finds the chip by text equality and removes only the first match; the break also ends
        // the loop before the indices shifted by removeViewAt are read.
        for (int i =0;i<selectedContainer.getChildCount();i++){
            TextView tv = (TextView) selectedContainer.getChildAt(i);
            if (tv.getText().equals(currentItem)){
                selectedContainer.removeViewAt(i);
                break;
            }
        }
        checkTipView.setText("已选" + selected.size() + "/3");
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
