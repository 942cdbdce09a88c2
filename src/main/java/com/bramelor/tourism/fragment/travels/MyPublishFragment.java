/*
 * Shows the user's own published travels in a paged list and lets them make an entry public or
 * private, or delete it. Server responses arrive in onSuccessListener and onErrorListener, keyed
 * by callback id: 1 for the list, 2 for the public toggle and 3 for delete. These update the data
 * and post view changes through messageHandler. One MessageDialog serves three prompts, and the
 * type set before showing it tells onConfirm which request to send. A travels_publish broadcast,
 * registered in initArgs and unregistered in onDestroy, resets paging to page 1 and reloads.
 */
package com.bramelor.tourism.fragment.travels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.travels.TravelsDetailActivity;
import com.bramelor.tourism.adapter.TravelsAdapter;
import com.bramelor.tourism.base.BaseFragment;
import com.bramelor.tourism.bean.TravelBean;
import com.bramelor.tourism.listener.HttpResponseListener;
import com.bramelor.tourism.listener.ItemActionListener;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class MyPublishFragment extends BaseFragment implements TravelsAdapter.TravelsAdapterListener,
        HttpResponseListener<TravelBean>, ItemActionListener<TravelBean>, MessageDialog.ClickListener, EmptyView.EmptyRefreshListener {

    private LRecyclerView recyclerView;
    private EmptyView emptyView;
    private LRecyclerViewAdapter wrapperAdapter;
    private TravelsAdapter dataAdapter;

    /**
     * Holds only the items of the latest list response; it is cleared on each success and appended
     * to the adapter by message 272.
     */
    private List<TravelBean> dataList;
    /**
     * Next page to request; it starts at 1 and advances only when a response brings a non-empty
     * list.
     */
    private int page = 1;
    private PublishReceiver receiver;
    private MessageDialog dialog;
    private TravelBean selectedItem;

    /**
     * Every change to the list and empty views goes through this handler, which runs on the looper
     * of the thread that creates the fragment; msg.what selects the view update.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 272:
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    dataAdapter.addAll(dataList);
                    recyclerView.refreshComplete(10);
                    break;
                case 304:
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setEmptyType(2);
                    break;
                case 288:
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.refreshComplete(10);
                    recyclerView.setNoMore(true);
                    break;
                case 320:
                    // A first-page failure replaces the list with the error empty view, while a
                    // later-page failure arms the list's network-error reload to retry the same
                    // page.
                    if (page == 1) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setEmptyType(16);
                    } else {
                        recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                            @Override
                            public void reload() {
                                requestMyList(page);
                            }
                        });
                    }
                    break;
                case 336:
                    // Wrapper rows sit one above data indexes, so data item 3 is refreshed at
                    // wrapper row 4, with the item as payload.
                    wrapperAdapter.notifyItemRangeChanged(msg.arg1 + 1, 1, dataAdapter.getDataList().get(msg.arg1));
                    break;
                case 352:
                    // itemPosition is the row last opened in the detail screen or long-pressed for
                    // deletion.
                    dataAdapter.remove(itemPosition);
                    break;
            }
            return false;
        }
    });

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_travels_list, container, false);
    }

    @Override
    protected void loadData() {
        // Requests the current page, which stays 1 until a response advances it.
        requestMyList(page);
    }

    @Override
    protected void bindViews(View view) {
        // One dialog per view binding is shared by the warning, publish and delete prompts.
        dialog = new MessageDialog(getContext(), this);
        recyclerView = view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.empty);
        emptyView.setListener(this);
        dataAdapter = new TravelsAdapter(getContext(), 2);
        dataAdapter.setListener(this);
        dataAdapter.setRecyclerViewItemClickListener(this);
        dataAdapter.setOnRecyclerViewItemLongClickListener(this);
        wrapperAdapter = new LRecyclerViewAdapter(dataAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops all rows and restarts paging from 1.
                dataAdapter.clear();
                page = 1;
                requestMyList(page);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more uses page, which has already advanced past the last page received.
                requestMyList(page);
            }
        });
    }

    @Override
    protected void initArgs(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
        receiver = new PublishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("travels_publish");
        // This registration is paired with the unregister call in onDestroy.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onSuccessListener(JSONObject result, int position, int callbackId) {
        switch (callbackId) {
            case 1:
                try {
                    // Each response replaces the buffer, so message 272 appends only the new page
                    // to what the adapter already holds.
                    dataList.clear();
                    JSONArray list = result.getJSONObject("data").getJSONArray("list");
                    if (!list.isEmpty()) {
                        // Example: page 1 returns items, page becomes 2, and the next load-more
                        // asks for page 2; if that comes back empty, message 288 marks the list as
                        // having no more.
                        page++;
                        for (int i = 0; i < list.size(); i++) {
                            TravelBean bean = JSON.toJavaObject(list.getJSONObject(i), TravelBean.class);
                            // type_statics is a JSON string whose type1 to type4 counts fill the
                            // four category fields; any exception while parsing the response or
                            // these counts lands in the catch, which shows the empty view.
                            JSONObject object = JSON.parseObject(bean.getType_statics());
                            bean.setScenic(object.getInteger("type1"));
                            bean.setHotel(object.getInteger("type2"));
                            bean.setFood(object.getInteger("type3"));
                            bean.setSpecialty(object.getInteger("type4"));
                            dataList.add(bean);
                        }
                        messageHandler.sendEmptyMessage(272);
                    } else {
                        // An empty first page shows the empty view, while an empty later page only
                        // ends paging.
                        if (page == 1) {
                            messageHandler.sendEmptyMessage(304);
                        } else {
                            messageHandler.sendEmptyMessage(288);
                        }
                    }
                } catch (Exception e) {
                    messageHandler.sendEmptyMessage(304);
                }
                break;
            case 2:
                showToast(result);
                // position comes back from requestPublish, which passed the row index to the HTTP
                // call.
                if (position <= dataAdapter.getDataList().size()) {
                    // The new flag is the opposite of the selected item's: 1 becomes -1 and
                    // anything else becomes 1.
                    if (selectedItem.getIs_public() == 1) {
                        dataAdapter.getDataList().get(position).setIs_public(-1);
                    } else {
                        dataAdapter.getDataList().get(position).setIs_public(1);
                    }
                    messageHandler.sendMessage(messageHandler.obtainMessage(336, position, callbackId));
                }
                break;
            case 3:
                showToast(result);
                // Removes the row at itemPosition, set by the long press that opened the delete
                // prompt.
                messageHandler.sendEmptyMessage(352);
                break;
        }
    }

    @Override
    public void onErrorListener(String errorString, int errorCode, int callbackId, int paramsType) {
        switch (callbackId) {
            case 1:
                // Only list and publish failures are handled; a delete failure leaves the list as
                // it is.
                messageHandler.sendEmptyMessage(320);
                break;
            case 2:
                showToast(errorString);
                break;

        }
    }

    @Override
    public void onEmptyRefresh() {
        // Retries with the current page value.
        requestMyList(page);
    }

    private void requestMyList(int page) {
        JSONObject params = buildCommonParams();
        params.put("page", page);
        http.okPost("http://api.travel.example/travel/my", params, 1, 1);
    }

    @Override
    public void onWarning(TravelBean data) {
        // With type 1, onConfirm has nothing to do but close the dialog.
        dialog.setType(1);
        dialog.setOkStr("知道啦");
        dialog.setTitle("审核不通过");
        // Appending an empty string passes a String even when the message is null.
        dialog.show(data.getStatus_msg() + "", true);
    }

    @Override
    public void onLike(int position, TravelBean data) {

    }

    /**
     * Row of the pending publish toggle, kept until the dialog is confirmed.
     */
    private int overtPosition;

    @Override
    public void onOvert(int position, TravelBean data) {
        overtPosition = position;
        selectedItem = data;
        // Making an entry public needs confirmation, while making a public entry private is sent
        // at once with status -1.
        if (data.getIs_public() != 1) {
            dialog.setType(2);
            dialog.setOkStr("确定");
            dialog.setCancelStr("取消");
            dialog.setTitle("足迹公开");
            dialog.show("设置为公开待工作人员审核后将出现在足迹大厅，所有人都可以看到，确认公开吗？", true);
        } else {
            requestPublish(selectedItem.getArt_id(), selectedItem.getIs_public() == 1 ? -1 : 1, position);
        }
    }

    @Override
    public void onCancel() {
        dialog.close();
    }

    @Override
    public void onConfirm() {
        dialog.close();
        // The type set when the dialog was shown decides the request: 2 toggles publishing and 3
        // deletes.
        switch (dialog.getType()) {
            case 2:
                requestPublish(selectedItem.getArt_id(), selectedItem.getIs_public() == 1 ? -1 : 1, overtPosition);
                break;
            case 3:
                deleteData(selectedArtId);
                break;

        }
    }

    private int itemPosition;

    @Override
    public void onRecyclerViewItem(View view, int position, TravelBean data) {
        Intent intent = new Intent(getContext(), TravelsDetailActivity.class);
        if (intent != null) {
            intent.putExtra("id", data.getArt_id());
            // Remembered so that a 291 result from the detail screen removes this row.
            itemPosition = position;
            startActivityForResult(intent, 272);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 291 from the detail request removes the row.
        if (requestCode == 272 && resultCode == 291) {
            messageHandler.sendEmptyMessage(352);
        }
    }

    private void requestPublish(String artId, int status, int position) {
        JSONObject params = buildCommonParams();
        params.put("art_id", artId);
        params.put("public", status);
        // The row index travels as the position argument so the success callback knows which item
        // to flip.
        http.okPost("http://api.travel.example/travel/public", params, position, 2);
    }

    private String selectedArtId;

    @Override
    public void onRecyclerViewItemLongClick(View view, int position, TravelBean data) {
        itemPosition = position;
        // Only the id is kept, and onConfirm deletes it when the dialog type is 3.
        selectedArtId = data.getArt_id();
        dialog.setType(3);
        dialog.setTitle("删除");
        dialog.setOkStr("确定");
        dialog.setCancelStr("取消");
        dialog.show("确定删除该足迹吗？", true);
    }

    public void deleteData(String id) {
        JSONObject params = buildCommonParams();
        params.put("art_id", id + "");
        // Callback id 3 routes the response to the delete branch.
        http.okPost("http://api.travel.example/travel/del", params, 3, 3);
    }

    private class PublishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new publication restarts paging from page 1 with an empty adapter.
            page = 1;
            dataAdapter.clear();
            requestMyList(page);
        }
    }
}
