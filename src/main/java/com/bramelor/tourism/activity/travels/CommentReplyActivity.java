/*
 * Shows one comment with its paged replies, and lets a signed-in user reply to the comment or to a
 * single reply, like the comment, report the comment or a reply, and delete a reply. fetchPage
 * loads each page and, as it does so, stores the parent comment in `comment` and fills the header
 * views. Later actions read that field. The click handlers set isReplyingToReply,
 * isReportingComment and selectedReply, and postComment, onConfirm, reportComment and deleteReply
 * read them later, so the click must come before the request it prepares. On leaving,
 * finishWithResult returns the caller's position and the like state and count with result code
 * 103, plus the reply list when its size differs from the count passed in.
 */
package com.bramelor.tourism.activity.travels;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.CommentReplyAdapter;
import com.bramelor.tourism.bean.CommentDetailsBean;
import com.bramelor.tourism.home.fragment.MyFragment;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListActivity;
import com.bramelor.tourism.util.AppPrefs;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.util.KeyboardWatcher;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.view.ReportDialog;
import com.bramelor.tourism.widget.InputView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论回复列表页面
 */
public class CommentReplyActivity extends BaseListActivity implements ReportDialog.OnReportConfirmListener<CommentDetailsBean.ReplyBean> {

    private TextView nickNameTextView;
    private TextView timeTextView;
    private TextView infoTextView;
    private TextView reportTextView;
    private ImageView headImageView;
    private CheckBox goodCheckBox;
    /**
     * List position supplied by the caller; it is only echoed back in the result.
     */
    private int position;
    /**
     * Author id from the "userId" extra; used as the target user for replies to the parent comment
     * and handed to the adapter.
     */
    private String userId;
    private String commentId;
    private InputView inputView;
    private ReportDialog reportDialog;
    /**
     * Stays null until the first page arrives; toggleDigg and finishWithResult check for null
     * before using it.
     */
    private CommentDetailsBean.CommentBean comment;
    /**
     * True when the report dialog was opened for the parent comment, false when it was opened for
     * a reply; onConfirm and reportComment branch on it.
     */
    private boolean isReportingComment = false;
    /**
     * Reply count passed in by the caller, compared with the list size in finishWithResult.
     */
    private int commentNum;
    /**
     * True when the next posted reply targets selectedReply rather than the parent comment.
     */
    private boolean isReplyingToReply = false;
    private CommentDetailsBean.ReplyBean selectedReply;
    private MessageDialog deleteDialog;
    private boolean isLiked = false;
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_comment_reply);
    }

    @Override
    protected void initView() {
        super.initView();
        refreshEnabled = false;
        setBackListener(v -> onBackClick(v));
        headImageView = (ImageView) findViewById(R.id.headImg);
        nickNameTextView = (TextView) findViewById(R.id.nickNameTx);
        timeTextView = (TextView) findViewById(R.id.timeTx);
        infoTextView = (TextView) findViewById(R.id.infoTx);
        reportTextView = (TextView) findViewById(R.id.report_tv);
        reportTextView.setOnClickListener(this);
        goodCheckBox = (CheckBox) findViewById(R.id.goodBtn);
        goodCheckBox.setOnClickListener(this);
        inputView = (InputView) findViewById(R.id.input_edit);
        inputView.setHideView();
        reportDialog = new ReportDialog<CommentDetailsBean.ReplyBean>(this);
        reportDialog.setListener(this);
    }

    private void onBackClick(View view) {
        finishWithResult();
    }

    private void bindCommentInfo() {
        nickNameTextView.setText(comment.getUsername());
        timeTextView.setText(comment.getCreate_time());
        infoTextView.setText(comment.getContent());
        // The report label is hidden on the user's own comment; otherwise it shows the reported or
        // unreported state.
        if (!AppPrefs.getInstance().getUserId().equals(comment.getUser_id())) {
            reportTextView.setText(comment.getIs_report()==1?"已举报":"举报");
        } else {
            reportTextView.setVisibility(View.GONE);
        }
        isLiked= comment.getIs_digg()==1;
        goodCheckBox.setChecked(comment.getIs_digg() == 1);
        goodCheckBox.setText(comment.getDig_num() + "");
        ImageLoader2.glideHead(context, comment.getHead_img(), headImageView);
    }

    @Override
    protected void initData() {
        // commentId must be set before any page request, because fetchPage builds its call from
        // it.
        commentId = getIntent().getStringExtra("comId");
        userId = getIntent().getStringExtra("userId");
        commentNum = getIntent().getIntExtra("commentNum", 0);
        position = getIntent().getIntExtra("position", 0);
        setToolbarTitle(commentNum + "条回复");
        super.initData();
        inputView.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input box always means replying to the parent comment, so any
                // earlier reply target is dropped.
                isReplyingToReply = false;
                if (!isLogin()) {
                    AppUtils.hideSoftKeyboard(activity);
                    goToLogin();
                } else {
                    inputView.showWriteComment();
                    inputView.setCommentHint("回复" + comment.getUsername());
                }
            }
        });
        inputView.setListener(text -> sendComment(text));
        KeyboardWatcher.setListener(this, new KeyboardWatcher.KeyboardListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Drops the input's focus whenever the soft keyboard closes.
                inputView.onFocus(false);
            }
        });
    }

    private void sendComment(String text) {
        postComment(text);
    }

    private void showDeleteDialog() {
        if (deleteDialog == null) {
            // The dialog is built once and reused, so confirm reads whatever selectedReply holds
            // at that moment, as set by onItemChildClick.
            deleteDialog = new MessageDialog(context, new MessageDialog.ClickListener() {
                @Override
                public void onConfirm() {
                    deleteReply(selectedReply.getReply_id());
                }

                @Override
                public void onCancel() {

                }
            });
            deleteDialog.setTitle("删除");
            deleteDialog.setOkStr("确定");
            deleteDialog.setCancelStr("取消");
        }
        deleteDialog.show("是否确认删除");
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.goodBtn:
                // The box has already toggled, so its new state is the requested state; it is
                // cleared until the server answers. Example: unchecked with 5 likes, tap gives
                // isDigg 1; on success toggleDigg checks it and shows 6.
                int isDigg = goodCheckBox.isChecked() ? 1 : 0;
                goodCheckBox.setChecked(false);
                toggleDigg(commentId, isDigg);
                break;
            case R.id.report_tv:
                isReportingComment = true;
                // The dialog opens only while is_report is -1, so any other value makes the tap do
                // nothing; null is passed because onConfirm reports `comment` in this case.
                if(comment.getIs_report()==-1) {
                    if (isLogin()) {
                        reportDialog.show(null);
                    } else {
                        goToLogin();
                    }
                }
                break;
        }
    }

    @Override
    protected Observable<List> fetchPage(int page) {
        // After StatusMapper, each page result updates the page size, the stored comment, the
        // header and the title, then emits the reply list as a single item.
        return RxHelper.getObservable(ApiClient.getApiService().getCommentReply(commentId, page), this)
                .flatMap(new StatusMapper())
                .flatMap(new Function<BaseResult<CommentDetailsBean>, ObservableSource<List<CommentDetailsBean.ReplyBean>>>() {
                    @Override
                    public ObservableSource<List<CommentDetailsBean.ReplyBean>> apply(BaseResult<CommentDetailsBean> commentBeanBaseResult) throws Exception {
                        setPageSize(commentBeanBaseResult.getData().getPage_limit());
                        comment = commentBeanBaseResult.getData().getComment();
                        bindCommentInfo();
                        setToolbarTitle(comment.getReply_num() + "条回复");
                        return Observable.fromArray(commentBeanBaseResult.getData().getReply());
                    }
                });

    }

    @Override
    protected BaseQuickAdapter createAdapter(List list) {
        return new CommentReplyAdapter(list, userId);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (isLogin()) {
            isReplyingToReply = true;
            // Records the tapped reply as the target, which postComment reads when
            // isReplyingToReply is true.
            selectedReply = (CommentDetailsBean.ReplyBean) getAdapter().getData().get(position);
            inputView.showWriteComment();
            inputView.setCommentHint("回复" + selectedReply.getUsername());
        } else goToLogin();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        CommentReplyAdapter adapter1 = (CommentReplyAdapter) adapter;
        // selectedReply is set on every child click before the view is checked, so the report and
        // delete paths both use it.
        selectedReply = adapter1.getData().get(position);
        if (view.getId() == R.id.report_tv) {
            if (view instanceof TextView) {
                // The action is chosen by the label's text: "举报" opens the report dialog, "删除"
                // opens the delete dialog, and any other text does nothing.
                String tx = ((TextView) view).getText().toString();
                if ("举报".equals(tx)) {
                    isReportingComment = false;
                    if(selectedReply.getIs_report()==-1) {
                        if (isLogin()) {
                            reportDialog.show(selectedReply);
                        } else {
                            goToLogin();
                        }
                    }
                } else if ("删除".equals(tx)) {
                    showDeleteDialog();
                }
            }
        }
    }

    @Override
    public void onConfirm(CommentDetailsBean.ReplyBean data) {
        // For a reply, data is the reply passed to reportDialog.show; for the comment it is null,
        // so the stored comment's id is used instead.
        if (isReportingComment) reportComment(comment.getCom_id());
        else reportComment(data.getReply_id());
    }

    private void reportComment(String comId) {
        // Sends "1" when the parent comment is reported and "4" when a reply is reported.
        RxHelper.getObservable(ApiClient.getApiService().commIllegal(comId, isReportingComment ? "1" : "4"))
                .subscribe(new HttpObserver<JSONObject>(this) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        if (!isReportingComment) {
                            selectedReply.setIs_report(1);
                            // Marks the reply as reported locally and redraws only its row;
                            // indexOf finds it by the same instance taken from the adapter.
                            getAdapter().notifyItemChanged(getAdapter().getData().indexOf(selectedReply));
                        } else {
                            reportTextView.setText("已举报");
                            reportTextView.setEnabled(false);
                        }
                        CommentReplyActivity.this.showToast(getMsg());
                    }
                });
    }

    private void deleteReply(String replyId) {
        RxHelper.getObservable(ApiClient.getApiService().deleteCommentReply(replyId))
                .subscribe(new HttpObserver<JSONObject>(this) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        // Removes the reply from the loaded list instead of reloading from the
                        // server.
                        if (selectedReply != null) {
                            getAdapter().getData().remove(selectedReply);
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                });
    }

    private void postComment(String content) {
        if (!isLogin()) {
            goToLogin();
            return;
        }
        // Empty text and text shorter than 4 characters are rejected before any request; for
        // example "abc" shows a toast and "abcd" is sent.
        if (TextUtils.isEmpty(content)) {
            showToast("评论内容不能为空");
            return;
        }
        if (content.length() < 4) {
            showToast("评论内容不能少于4个字");
            return;
        }
        String userId;
        String comId;
        // A reply to a reply targets that reply's author and com_id; otherwise the target is the
        // activity's userId and commentId.
        if (isReplyingToReply) {
            userId = selectedReply.getUser_id();
            comId = selectedReply.getCom_id();
        } else {
            userId = this.userId;
            comId = commentId;
        }
        RxHelper.getObservable(ApiClient.getApiService().postCommentReply(userId, comId, content))
                .subscribe(new HttpObserver<JSONObject>(this, false) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        CommentReplyActivity.this.showToast("评论成功");
                        inputView.closeDialog();
                        inputView.clearText();
                        // The list is emptied and reloaded from the first page so that the new
                        // reply appears.
                        if (getAdapter().getData() != null) {
                            getAdapter().getData().clear();
                        }
                        CommentReplyActivity.this.refresh();
                    }
                });
    }

    //点赞
    private void toggleDigg(String comId, int isDigg) {
        if (!isLogin()) {
            goToLogin();
            return;
        }
        // Likes from this screen always use type "2".
        String type = "2";
        RxHelper.getObservable(ApiClient.getApiService().dynamicDigg(comId, isDigg, type), this).subscribe(new HttpObserver<JSONObject>(context, false) {
            @Override
            public void onHandleSuccess(JSONObject jsonObject) {
                // The count is changed locally by plus or minus one instead of being refetched.
                if (comment != null) {
                    if (isDigg == 1) {
                        isLiked=true;
                        goodCheckBox.setChecked(true);
                        comment.setDig_num(comment.getDig_num() + 1);
                        goodCheckBox.setText(comment.getDig_num() + "");
                        MyFragment.needRefresh = true;
                    } else {
                        isLiked=false;
                        goodCheckBox.setChecked(false);
                        comment.setDig_num(comment.getDig_num() - 1);
                        goodCheckBox.setText(comment.getDig_num() + "");
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before the default back handling finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult(){
        if (comment == null) {
            finish();
            return;
        }
        // The cast requires the adapter's list to be an ArrayList.
        ArrayList<CommentDetailsBean.ReplyBean> data = (ArrayList<CommentDetailsBean.ReplyBean>) getAdapter().getData();
        int len = data.size();
        Intent i = new Intent();
        // The list is attached only when the count changed; for example, 5 replies passed in and
        // one deleted leaves 4, so the list is sent back.
        if (len != commentNum) {
            i.putParcelableArrayListExtra("list", data);
        }
        i.putExtra("position", position);
        i.putExtra("isLike", isLiked);
        i.putExtra("likeNum", comment.getDig_num());
        setResult(103, i);
        finish();
    }
    @Override
    protected String getToolbarTitle() {
        // Returns null because the title is set from the reply count in initData and fetchPage.
        return null;
    }
}
