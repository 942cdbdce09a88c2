/*
 * Lists one category of messages chosen by the "type" extra: 0 is system messages, 1 comments and
 * 2 answers, and any other value gets the answers title. Pages come from messageList for type 0
 * and from messageNoticeList otherwise, and each response also updates the page size. A toolbar
 * popup marks all messages read or clears them, each followed by a refresh. Taps open
 * MessageDetailActivity for system messages, or travel or ask detail pages for the others, calling
 * noticeInfo first when the item is unread; returning from any screen started with request code
 * 272 refreshes the list.
 */
package com.bramelor.tourism.activity.my;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.home.ScienceAskDetalActivity;
import com.bramelor.tourism.activity.travels.TravelsDetailActivity;
import com.bramelor.tourism.adapter.MessageListAdapter;
import com.bramelor.tourism.bean.MessageBean;
import com.bramelor.tourism.bean.MessageListRes;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.mvp.BaseListActivity;
import com.bramelor.tourism.view.MessageListPopup;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseListActivity<MessageBean> {

    /**
     * Message category from the "type" extra, defaulting to 0; it selects the title, the list
     * endpoint, the target of read-all and clear-all, and the tap behaviour.
     */
    private int type;

    /**
     * Created lazily on the first menu tap and reused after that.
     */
    private MessageListPopup optionsDialog = null;

    @Override
    protected void initView() {
        super.initView();
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            setToolbarTitle("系统消息");
        } else if (type == 1) {
            setToolbarTitle("评论");
        } else {
            setToolbarTitle("回答");
        }
        setRightOperation(R.mipmap.icon_message_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsMenu();
            }
        });
    }

    private void showOptionsMenu() {
        if (optionsDialog == null) {
            optionsDialog = new MessageListPopup(this);
            optionsDialog.setOptCallback(new MessageListPopup.OptCallback() {

                @Override
                public void readAll() {
                    readAllMessages();
                }

                @Override
                public void deleteAll() {
                    clearAllMessages();
                }
            });
        }
        // The same menu button toggles the popup: it shows when hidden and dismisses when visible.
        if (!optionsDialog.isShow()) {
            optionsDialog.show(getToolBar());
        } else {
            optionsDialog.dismiss();
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter(List data) {
        return new MessageListAdapter(R.layout.item_message, data);
    }

    @Override
    protected Observable<List<MessageBean>> fetchPage(int page) {
        // Both branches unwrap the same MessageListRes shape; only the endpoint differs.
        if (type == 0) {
            return RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().messageList(type, page), this).map(
                    new Function<BaseResult<MessageListRes>, List<MessageBean>>() {
                        @Override
                        public List<MessageBean> apply(BaseResult<MessageListRes> messageListResBaseResult) throws Exception {
                            // Each page response sets the page size from the server's page_limit
                            // before its list is returned.
                            setPageSize(messageListResBaseResult.getData().getPage_limit());
                            return messageListResBaseResult.getData().getList_mess();
                        }
                    });
        }
        return RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().messageNoticeList(type, page), this).map(
                new Function<BaseResult<MessageListRes>, List<MessageBean>>() {
                    @Override
                    public List<MessageBean> apply(BaseResult<MessageListRes> messageListResBaseResult) throws Exception {
                        setPageSize(messageListResBaseResult.getData().getPage_limit());
                        return messageListResBaseResult.getData().getList_mess();
                    }
                });
    }

    /**
     * 设置所有消息为已读
     */
    private void readAllMessages() {
        // Marks every message of the current type as read on the server, then refreshes.
        RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().messageSetread(type), this)
                .subscribe(new HttpObserver<JSONObject>(this) {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        refresh();
                    }
                });
    }

    private void clearAllMessages() {
        // Clears every message of the current type on the server, then refreshes.
        RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().clearMessage(type), this)
                .subscribe(new HttpObserver<JSONObject>(activity) {
                    @Override
                    public void onHandleSuccess(JSONObject JSONObject) {
                        refresh();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (optionsDialog != null) {
            // Dismisses a popup that may still be on screen when the activity is destroyed.
            optionsDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is compared, so any return from a screen started with 272
        // refreshes, including a Back press and MessageDetailActivity's own 272 result.
        if (requestCode == 272) {
            refresh();
        }
    }

    @Override
    protected String getToolbarTitle() {
        // Null because initView sets the title from type instead.
        return null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Types other than 0, 1 and 2 match no case, so their taps do nothing.
        switch (type) {
            case 0:
                // The item is marked read locally and redrawn before the detail opens, without
                // waiting for the server.
                Intent intent = new Intent(this, MessageDetailActivity.class);
                intent.putExtra("id", (getItem(position)).getMess_id());
                ((MessageBean) adapter.getData().get(position)).setIs_read(1);
                getAdapter().notifyItemChanged(position);
                startActivityForResult(intent, 272);
                break;
            case 1:
                // A read comment opens its travel article directly; an unread one first calls
                // noticeInfo through openNoticeDetail.
                if (getItem(position).getIs_read() == 1) {
                    Intent _intent = new Intent(activity, TravelsDetailActivity.class);
                    _intent.putExtra("id", (getItem(position)).getParams().getArt_id());
                    startActivity(_intent);
                } else
                    openNoticeDetail((getItem(position)).getMess_id(), position);
                break;
            case 2:
                if (getItem(position).getIs_read() == 1) {
                    Intent _intent = new Intent(activity, ScienceAskDetalActivity.class);
                    _intent.putExtra("id", (getItem(position)).getParams().getAsk_id());
                    startActivity(_intent);
                } else
                    openNoticeDetail((getItem(position)).getMess_id(), position);
                break;
        }
    }

    /**
     * The item is looked up by position when the response arrives, not at tap time, so the
     * observer needs position as a final variable.
     */
    private void openNoticeDetail(String id, final int position) {
        RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().noticeInfo(id), this)
                .subscribe(new HttpObserver<JSONObject>(activity) {
                    @Override
                    public void onHandleSuccess(JSONObject JSONObject) {
                        if (type == 1) {
                            Intent intent = new Intent(activity, TravelsDetailActivity.class);
                            intent.putExtra("id", getItem(position).getParams().getArt_id());
                            // Started for request code 272, so returning triggers a refresh of the
                            // list.
                            startActivityForResult(intent, 272);
                        } else {
                            Intent _intent = new Intent(activity, ScienceAskDetalActivity.class);
                            _intent.putExtra("id", (getItem(position)).getParams().getAsk_id());
                            startActivityForResult(_intent, 272);
                        }

                    }
                });
    }
}
