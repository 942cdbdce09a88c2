/*
 * Lets the user pick one tourist for the current item from a paged contact list, and returns that
 * pick to the caller as the activity result. The caller passes the contacts already chosen across
 * all items as "list" and the current item's contact id as "id". Each parsed page greys out
 * contacts chosen for other items, pre-selects the current one, and refreshes the selected-count
 * label. Adding, editing and deleting go through dialogs and the API, then call refresh() to
 * reload the list, which also clears the stored selection index.
 */
package com.bramelor.tourism.activity.order;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.ContactsAdapter;
import com.bramelor.tourism.bean.ContactBean;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListActivity;
import com.bramelor.tourism.view.ContactsEditDialog;
import com.bramelor.tourism.view.MessageDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：联系人选择
 */
public class ContacsSelectActivity extends BaseListActivity implements View.OnClickListener {

    private TextView touristCountTv;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout addContainer;
    //编辑框
    private ContactsEditDialog editDialog;
    //删除确认框
    private MessageDialog confirmDialog;
    //当前已经选中的联系人(包含其他商品)
    private ArrayList<ContactBean> selectedContacts;
    /**
     * Contact id of the tourist already chosen for this item, or null or empty if none; it is sent
     * back unchanged under "id" when confirming.
     */
    private String selectedId;
    //当前选中联系人下标
    private int selectedPosition = -1;
    //当前商品已经选中的联系人数量
    private int currentSelectedCount = 0;
    //其他商品已经选中的联系人数量
    private int otherSelectedCount = 0;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_tourist_select);
    }

    @Override
    protected void initView() {
        super.initView();
        // Pull-to-refresh is turned off here, so the list reloads only through refresh().
        refreshEnabled = false;
        setRightTextListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gathers every row flagged isSelect. onItemClick keeps at most one flagged row,
                // so the result list normally holds one contact.
                List mList = getAdapter().getData();
                boolean checked = false;
                ArrayList<ContactBean> selects = new ArrayList<>();
                if (mList != null) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (((ContactBean) mList.get(i)).isSelect()) {
                            selects.add((ContactBean) mList.get(i));
                            checked = true;
                        }
                    }
                }
                // With nothing selected the activity stays open and shows a toast, so the caller
                // never receives an empty list with RESULT_OK.
                if (checked) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("list", selects);
                    intent.putExtra("id", selectedId);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast("请至少选择一个游客!");
                }
            }
        });
        touristCountTv = findViewById(R.id.touristNum);
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        addContainer = findViewById(R.id.addTv);
        addContainer.setOnClickListener(this);
        //loadMoreEnabled = true; (BaseListActivity loads more by default)
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.addTv:
                editDialog = new ContactsEditDialog(activity);
                editDialog.setListener(new ContactsEditDialog.ButtonListener() {
                    @Override
                    public void onButtonListener(String name, String certNumber, String phoneNumber) {
                        // An empty contactId means a new contact, not an edit. The dialog gives
                        // (name, cert, phone), but the API takes (name, phone, cert), so the last
                        // two are swapped here.
                        saveContact(name, phoneNumber, certNumber, "");
                    }
                });
                editDialog.show();
                break;
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The extras are read before super.initData() runs, so selectedContacts and selectedId are
        // already set when any page load is parsed.
        selectedContacts = intent.getParcelableArrayListExtra("list");
        selectedId = intent.getStringExtra("id");
        super.initData();
    }

    /**
     * 删除提示框
     */
    private void showDeleteDialog(final String contactId, String name) {
        confirmDialog = new MessageDialog(activity, new MessageDialog.ClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // Only the id goes to the server. Once the delete succeeds, deleteContact reloads
                // the list.
                deleteContact(contactId);
            }
        });
        confirmDialog.setTitle("删除");
        confirmDialog.setOkStr("确定");
        confirmDialog.setCancelStr("取消");
        confirmDialog.show("确定删除游客 " + name + "?");
    }

    /**
     * 获取游客列表
     */
    @Override
    protected Observable<List> fetchPage(int page) {
        // Raw responses go through StatusMapper first, then the "list" array in data is turned
        // into ContactBean rows and the pagination info is passed to setPageSize.
        return RxHelper.getObservable(ApiClient.getApiService().getContactsList(page))
                .flatMap(new StatusMapper())
                .flatMap(new Function<BaseResult<JSONObject>, ObservableSource<List<ContactBean>>>() {
                    @Override
                    public ObservableSource<List<ContactBean>> apply(BaseResult<JSONObject> jsonObjectBaseResult) throws Exception {
                        JSONArray jsonArray = jsonObjectBaseResult.getData().getJSONArray("list");
                        List<ContactBean> mList = new ArrayList<>();
                        // Both counters are reset on every page parsed, so the label reflects only
                        // the latest page. Example: selectedContacts = {A, B}, selectedId = B,
                        // page = [A, B, C]. A matches but is not selectedId, so it is disabled
                        // (other = 1). B matches and equals selectedId, so it stays enabled and
                        // becomes selected (current = 1). The label then reads 2 tourists.
                        currentSelectedCount = 0;
                        otherSelectedCount = 0;
                        // For an empty page no rows are added and the label keeps its previous
                        // text, although setPageSize still runs.
                        if (!jsonArray.isEmpty()) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                ContactBean contactBean = JSON.toJavaObject(jsonArray.getJSONObject(i), ContactBean.class);
                                if (selectedContacts != null) {
                                    int size = selectedContacts.size();
                                    for (int j = 0; j < size; j++) {
                                        if (contactBean.getContact_id().equals(selectedContacts.get(j).getContact_id())) {
                                            //已经选择的，置灰不能选
                                            if (!contactBean.getContact_id().equals(selectedId)) {//当前已经选择的人不禁用
                                                contactBean.setIsnoselect(true);
                                                otherSelectedCount++;
                                            }
                                        }

                                    }
                                }
                                if (!TextUtils.isEmpty(selectedId)) {
                                    if (contactBean.getContact_id().equals(selectedId)) {
                                        // Stores the index within this page's array, not within
                                        // the whole adapter list.
                                        selectedPosition = i;
                                        contactBean.setSelect(true);
                                        currentSelectedCount++;
                                    }
                                }
                                mList.add(contactBean);
                            }
                            touristCountTv.setText("已选择" + (currentSelectedCount + otherSelectedCount) + "位游客");
                        }
                        setPageSize(jsonObjectBaseResult);
                        return Observable.fromArray(mList);
                    }
                });
    }

    /**
     * 保存联系人(新增或修改)
     */
    private void saveContact(String name, String phoneNumber, String certNumber, String contactId) {
        RxHelper.getObservable(ApiClient.getApiService().saveContacts(name, phoneNumber, certNumber, contactId))
                .subscribe(new HttpObserver<JSONObject>(this) {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        showToast("添加成功");
                        // refresh() clears selectedPosition. The reload then rebuilds the
                        // selection from selectedId, dropping any row picked since the screen
                        // opened.
                        refresh();
                    }
                });
    }

    /**
     * 删除联系人
     */
    private void deleteContact(String contactId) {
        RxHelper.getObservable(ApiClient.getApiService().deleteContacts(contactId))
                .subscribe(new HttpObserver<JSONObject>(this) {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        showToast("删除成功");
                        refresh();
                    }
                });
    }

    /**
     * 游客的条目显示适配器
     */
    @Override
    protected BaseQuickAdapter createAdapter(List mList) {
        BaseQuickAdapter adapter = new ContactsAdapter(mList);
        return adapter;
    }

    /**
     * 条目点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ContactsAdapter tAdapter = (ContactsAdapter) adapter;
        selectedPosition = -1;
        List data = tAdapter.getData();
        // Scans for the flagged row because selectedPosition can be stale after a reload or a
        // previous click.
        for (int i = 0; i < data.size(); i++) {
            if (((ContactBean) data.get(i)).isSelect()) {
                selectedPosition = i;
                break;
            }
        }
        //条目点击
        if (selectedPosition != position) {
            // The old row is unflagged first, which keeps a single selected row.
            if (selectedPosition != -1) {
                ((ContactBean) tAdapter.getData().get(selectedPosition)).setSelect(false);
                tAdapter.notifyItemChanged(selectedPosition);
            }
            selectedPosition = position;
            ((ContactBean) tAdapter.getData().get(selectedPosition)).setSelect(true);
            tAdapter.notifyItemChanged(selectedPosition);
            // When the item had no tourist, picking one adds one to the total. When it already had
            // one, the pick replaces it and the total stays the same.
            if (currentSelectedCount == 0) {
                touristCountTv.setText("已选择" + (otherSelectedCount + 1) + "位游客");
            }
        }
    }

    /**
     * 联系人条目上编辑删除按钮 点击事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
        // The base handler runs first; this override then uses the clicked row's bean for delete
        // or edit.
        super.onItemChildClick(adapter, v, position);
        ContactsAdapter tAdapter = (ContactsAdapter) adapter;
        ContactBean contactBean = (ContactBean) tAdapter.getData().get(position);
        switch (v.getId()) {
            case R.id.deleteIv:
                showDeleteDialog(contactBean.getContact_id(), contactBean.getName());
                break;
            case R.id.changeIv:
                // The dialog is prefilled with the current name, mobile and ID number; the true
                // argument is passed to this edit constructor and not in the add path.
                editDialog = new ContactsEditDialog(activity, true, contactBean.getName(), contactBean.getMobile(), contactBean.getId_no());
                editDialog.setListener(new ContactsEditDialog.ButtonListener() {
                    @Override
                    public void onButtonListener(String name, String certNumber, String phoneNumber) {
                        // Passing the existing contact id makes the save an update of this contact
                        // rather than a new one.
                        saveContact(name, phoneNumber, certNumber, contactBean.getContact_id());
                    }
                });
                editDialog.show();
                break;
        }
    }

    /**
     * 刷新列表并清除选中下标
     */
    @Override
    protected void refresh() {
        super.refresh();
        // Reset after the base refresh, because the reloaded rows may sit at different positions.
        selectedPosition = -1;
    }

    @Override
    protected String getToolbarTitle() {
        return "游客选择";
    }
}
