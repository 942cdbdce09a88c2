/*
 * Shows one travel post's details and its paged comment list, and handles the reader's actions on
 * both. initLayout reads the post id from the launching intent, and initData fetches the post,
 * whose fields bindTravelsDetail writes into the header views. The base list class pages comments
 * through fetchPage and createAdapter. Likes, comments, replies, reports and deletes each send one
 * request and, on success, update the cached detailBean, currentComment, counters and rows in
 * place. The edit and reply-detail screens both return through request code 272, and
 * finishWithResult passes the final like and comment counts back to the caller.
 */
package com.bramelor.tourism.activity.travels;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.bramelor.tourism.R;
import com.bramelor.tourism.activity.login.LoginActivity;
import com.bramelor.tourism.adapter.RecommendNearbyAdapter;
import com.bramelor.tourism.adapter.TravelsCommentAdapter;
import com.bramelor.tourism.bean.CommentDetailsBean;
import com.bramelor.tourism.bean.MicroTravelsDetailBean;
import com.bramelor.tourism.bean.MicroTravelsGoodsBean;
import com.bramelor.tourism.bean.ScoreListRes;
import com.bramelor.tourism.bean.ShareBean;
import com.bramelor.tourism.bean.TravelsCommentBean;
import com.bramelor.tourism.feature.home.scenic.ScenicDetailActivity;
import com.bramelor.tourism.feature.travels.TravelFunSharingTemplateaActivity;
import com.bramelor.tourism.home.fragment.MyFragment;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.function.StatusMapper;
import com.bramelor.tourism.mvp.BaseListActivity;
import com.bramelor.tourism.util.AppUtils;
import com.bramelor.tourism.util.GoodsNavigator;
import com.bramelor.tourism.util.KeyboardWatcher;
import com.bramelor.tourism.view.BigImageDialog;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.view.ReportDialog;
import com.bramelor.tourism.view.ShareHelper;
import com.bramelor.tourism.view.TravelsDetailPopup;
import com.bramelor.tourism.view.TravelsEditDialog;
import com.bramelor.tourism.widget.EmptyView;
import com.bramelor.tourism.widget.HeadImageView;
import com.bramelor.tourism.widget.InputView;
import com.bramelor.tourism.widget.LineBreakLayout;
import com.bramelor.tourism.widget.MyNestedScrollView;
import com.bramelor.tourism.widget.NineGridlayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements three callbacks: confirmation from the comment report dialog (onConfirm), the popup's
 * share, report, delete and edit actions, and the empty view's retry.
 */
public class TravelsDetailActivity extends BaseListActivity implements ReportDialog.OnReportConfirmListener<TravelsCommentBean>,
        TravelsDetailPopup.TravelsDetailListener,
        EmptyView.EmptyRefreshListener {
    /**
     * Post id from the intent's "id" extra; the detail, comment-page, like, report, comment, edit
     * and delete requests all use it.
     */
    private String travelsId; //文章Id

    private EmptyView emptyView;
    private ReportDialog travelsReportDialog, commentReportDialog;
    private TravelsEditDialog editDialog; //编辑弹框
    private HeadImageView userHeader;
    private TextView userNameTx, timeTx, commentNumTx, titleTx, choicenessTx, infoTx;
    private NineGridlayout nineGridLayout;
    private LineBreakLayout labelLayout;
    private TextView recommendTx;
    private RecyclerView recommendList;
    private View nearbyLayout;
    private RecommendNearbyAdapter recommendAdapter;
    private MyNestedScrollView scrollView;

    private BigImageDialog bigImageDialog;
    /**
     * Null until getTravelsData succeeds; onLikeClick and finishWithResult check for null before
     * using it.
     */
    private MicroTravelsDetailBean detailBean = null;
    /**
     * Local like count, seeded from fav_num on bind and moved by one on each successful like or
     * unlike; returned to the caller as "data".
     */
    private int favNum = 0; //点赞数
    private InputView inputView; //输入框
    /**
     * Comment last touched in onItemChildClick; reply, comment delete, comment like and the
     * comment report dialog all act on it.
     */
    private TravelsCommentBean currentComment; //当前评论出来的bean

    /**
     * Window coordinates of the recommendation list, measured on the first comment-button tap and
     * reused afterwards.
     */
    private int[] recommendLocation; //正在推荐的坐标
    /**
     * Row index in the calling list, echoed back as "position"; stays -1 when the intent carries
     * no "position" extra.
     */
    private int listPosition = -1; //列表传过来的位置
    /**
     * Chooses what the input's send does: true sends a reply to currentComment, false posts a new
     * comment on the post.
     */
    private boolean isReply = false; //是回复

    /**
     * Read when the shared delete dialog is confirmed, so the last showDeleteDialog call decides
     * what gets deleted.
     */
    private boolean isDeleteComment = false; //删除评论

    /**
     * Comment total, seeded from comment_count and raised by one after each successfully posted
     * comment.
     */
    private int commentCount; //评论数

    private MessageDialog deleteDialog; //删除

    @Override
    protected String getToolbarTitle() {
        return null;

    }

    @Override
    protected void initView() {
        super.initView();
        userNameTx = (TextView) findViewById(R.id.userName);
        timeTx = (TextView) findViewById(R.id.timeTx);
        userHeader = (HeadImageView) findViewById(R.id.userHeader);
        scrollView = (MyNestedScrollView) findViewById(R.id.scrollView);
        // Fires the analytics event only when scrollY is non-zero and vertical scrolling is
        // clamped, so clamping at the top edge (scrollY 0) is not counted as reaching the bottom.
        scrollView.setOnOverScrolled(new MyNestedScrollView.OverScrollListener() {
            @Override
            public void onOverScrolledonOverScrolled(MyNestedScrollView v, int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                if (scrollY != 0 && clampedY) {
                    //滑动到底
                    MobclickAgent.onEvent(TravelsDetailActivity.this, "traveldetail_scroll_bottom");
                }
            }
        });
        choicenessTx = (TextView) findViewById(R.id.choiceness_tv);
        titleTx = (TextView) findViewById(R.id.travelsNameTx);
        commentNumTx = (TextView) findViewById(R.id.comment_num);
        nineGridLayout = (NineGridlayout) findViewById(R.id.nineGridlayout);
        // Tapping an image in the grid opens the full-size viewer at that image's index.
        nineGridLayout.setListener((position, urlList) -> showImages(position, urlList));

        infoTx = (TextView) findViewById(R.id.travelsInfoTx);
        labelLayout = (LineBreakLayout) findViewById(R.id.labelLayout);
        recommendTx = (TextView) findViewById(R.id.recommendTx);
        recommendList = (RecyclerView) findViewById(R.id.recommendList);
        nearbyLayout = findViewById(R.id.nearbyLayout);
        recommendList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recommendAdapter = new RecommendNearbyAdapter();
        recommendList.setAdapter(recommendAdapter);
        emptyView = (EmptyView) findViewById(R.id.empty);
        emptyView.setListener(this);
        inputView = (InputView) findViewById(R.id.input_edit);

        labelLayout.setListener(view -> openScenicDetail(view));
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> onRecommendItemClick(adapter, view, position));
        inputView.setLikeTxListener(view -> onLikeClick(view));
        inputView.setCommentTxListener(view -> onCommentClick(view));
        //推文信息输入框
        inputView.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the edit box always starts a plain comment, which clears any reply mode
                // left by an earlier reply tap.
                isReply = false;//回复的监听  置为false
                if (isLogin()) {
                    inputView.showWriteComment();
                } else {
                    // Hides the keyboard opened by the tap before leaving for login.
                    AppUtils.hideSoftKeyboard(TravelsDetailActivity.this);
                    goToLogin();
                }
            }
        });

        inputView.setListener(new InputView.InputSendListener() {
            @Override
            public void onInputSend(String info) {
                // isReply and currentComment were both set by the reply_tv branch of
                // onItemChildClick, so the reply goes to that comment's author and id.
                if (isReply) {
                    postCommentReply2(currentComment.getUser_id() +"",currentComment.getCom_id(),info);
                }  else {
                    postComment(info);
                }
            }
        });

        KeyboardWatcher.setListener(this, new KeyboardWatcher.KeyboardListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard drops the input's focus state.
                inputView.onFocus(false);

            }
        });
        //更多弹框(编辑、删除)
        editDialog = new TravelsEditDialog(this);
        editDialog.setListener(new TravelsEditDialog.ActionListener() {
            @Override
            public void onChange() {
                // Posts with is_deu equal to 1 get a confirmation first, whose text warns that
                // editing removes the featured mark. Other posts go straight to the edit screen.
                if (detailBean.getIs_deu() == 1) {
                    showEditWarning();
                } else {
                    onEdit();
                }
            }

            @Override
            public void onDelete() {
                showDeleteDialog(false);
            }
        });

        // Toolbar back and the hardware back key both go through finishWithResult, so the caller
        // gets the same result either way.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

    }

    /**
     * 九宫格出来的图片
     *
     * @param index
     * @param list
     */
    private void showImages(int index, ArrayList list) {
        if (bigImageDialog == null) {
            bigImageDialog = new BigImageDialog(this);
        }
        // The dialog is created on first use and reused, and onDestroy closes it.
        bigImageDialog.showListString(list, index);

    }

    /**
     * 景区详情
     */
    private void openScenicDetail(View view) {
        Intent intent = new Intent(this, ScenicDetailActivity.class);
        // The tag on each label view carries the scenic spot id as a String.
        intent.putExtra("id", (String) view.getTag());//景点id
        startActivity(intent);
    }

    /**
     * 推荐 商品
     *
     * @param adapter
     * @param view
     * @param position
     */
    private void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
        MicroTravelsGoodsBean bean = (MicroTravelsGoodsBean) adapter.getData().get(position);
        // The item's type is stored as a string and parsed to an int here; a non-numeric value
        // throws NumberFormatException.
        GoodsNavigator.launchGoodInfoUI(activity, Integer.valueOf(bean.getType()), bean.getGoods_id());

    }

    private void onLikeClick(View view) {
        if (detailBean == null) return;
        // Maps is_like 1 to 1 and any other value to 0, then XOR with 1 flips it: a liked post
        // sends 0 (unlike), and any other state sends 1 (like).
        int selected = detailBean.getIs_like() == 1 ? 1 : 0;//是否喜欢: -1没收藏 1 收藏
        likeTravels(travelsId, selected ^ 1);
    }

    /**
     * ######## 评论滑动
     *
     * @param view
     */
    private void onCommentClick(View view) {
        // Measured only on the first tap; later taps reuse the cached value.
        if (recommendLocation == null) {
            recommendLocation = new int[2];
            recommendList.getLocationInWindow(recommendLocation);
        }
        // Scrolls vertically to the recommendation list's window y, bringing that area and the
        // comments below it into view.
        scrollView.smoothScrollTo(0, recommendLocation[1]);
    }

    /**
     * 修改加精游记前的提示
     */
    private void showEditWarning() {
        MessageDialog dialog = new MessageDialog(this, new MessageDialog.ClickListener() {
            @Override
            public void onConfirm() {
                onEdit();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setOkStr("确定");
        dialog.setCancelStr("取消");
        dialog.show("若修改后，加精会被取消，是否继续修改?");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the result intent is set before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the result intent that the list screen reads, then finishes.
     */
    private void finishWithResult() {
        //返回时
        if (detailBean != null) {
            Intent intent = new Intent();
            int isLike = detailBean.getIs_like();//是否喜欢: -1没收藏 1 收藏
            // "tag" reduces is_like to 1 or -1, while "islike" passes the raw value; for example,
            // is_like 0 after an unlike gives tag -1 and islike 0.
            if (isLike == 1) {
                intent.putExtra("tag", 1);
            } else {
                intent.putExtra("tag", -1);
            }
            intent.putExtra("data", favNum);
            intent.putExtra("position", listPosition);//游记列表传递过来的position
            intent.putExtra("islike", isLike);
            intent.putExtra("commentNum", commentCount);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are closed so neither outlives the activity window.
        if (deleteDialog != null) deleteDialog.close();
        if (bigImageDialog != null) bigImageDialog.close();
    }

    @Override
    protected void initLayout() {

        // Read before either report dialog is built; the post dialog's listener reports this id
        // with type "2".
        travelsId = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_travels_detail);
        travelsReportDialog = new ReportDialog(this);

        travelsReportDialog.setListener(new ReportDialog.OnReportConfirmListener() {
            @Override
            public void onConfirm(Object target) {
                reportComment(travelsId, "2", target);
            }
        });

        commentReportDialog = new ReportDialog(this);
        // Comment reports go to this activity's onConfirm, which reports the comment id with type
        // "1".
        commentReportDialog.setListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Keeps the -1 default when no "position" extra was passed.
        listPosition = getIntent().getIntExtra("position", listPosition);
        getTravelsData();
    }

    /**
     * 游记内容
     */
    public void getTravelsData() {
        RxHelper.getObservable(ApiClient.getApiService().getTravelsDetail(travelsId), this)
                .subscribe(new HttpObserver<JSONObject>(this) {
                    @Override
                    public void onHandleSuccess(JSONObject bean) {
                        // The raw JSON is mapped with fastjson, and the id is stored on the bean
                        // so onEdit can pass it to the edit screen.
                        detailBean = JSON.toJavaObject(bean, MicroTravelsDetailBean.class);
                        detailBean.setArt_id(travelsId);//设置文章id
                        bindTravelsDetail(detailBean);
                    }

                    @Override
                    public void onHandleError(ApiException exception) {
                        // The error code picks the placeholder: -3 shows empty type 4, and 16 or
                        // 60 show type 16, both hiding the scroll content. Any other code only
                        // toasts the message and leaves the page as it is.
                        if (exception.getErrorCode() == -3) {
                            hidenView(scrollView);
                            emptyView.setEmptyType(4);
                            emptyView.setVisibility(View.VISIBLE);
                        } else if (exception.getErrorCode() == 16 || exception.getErrorCode() == 60) {
                            hidenView(scrollView);
                            emptyView.setEmptyType(16);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            showToast(exception.getMessage());
                        }
                    }
                });
    }

    @Override
    protected Observable<List<TravelsCommentBean>> fetchPage(int page) {
        // The response passes through StatusMapper, then the page info goes to setPageSize and the
        // "list" array is turned into beans.
        return RxHelper.getObservable(ApiClient.getApiService().getTravelCommentList(travelsId, page), this)
                .flatMap(new StatusMapper())
                .flatMap(new Function<BaseResult<JSONObject>, ObservableSource<List<TravelsCommentBean>>>() {
                    @Override
                    public ObservableSource<List<TravelsCommentBean>> apply(BaseResult<JSONObject> result) throws Exception {
                        setPageSize(result);
                        // Gson serialises the fastjson array back to text, which fastjson parses
                        // into TravelsCommentBean items; fromArray with one List argument emits
                        // that whole page as a single item.
                        return Observable.fromArray(JSON.parseArray(new Gson().toJson(result.getData().getJSONArray("list")), TravelsCommentBean.class));
                    }
                });
    }

    @Override
    protected BaseQuickAdapter createAdapter(List data) {
        return new TravelsCommentAdapter(data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on each resume so the comment list does not take focus.
        getRecyclerView().setFocusable(false);
    }

    /**
     * 绑定数据
     */
    private void bindTravelsDetail(MicroTravelsDetailBean bean) {

        // A successful load hides any placeholder left by an earlier failed attempt.
        emptyView.setVisibility(View.GONE);

        // The bar is only hidden here; postComment shows it again after a comment succeeds.
        if (bean.getComment_count() == 0) {
            //comment_count是评论总数，如果为0则隐藏评论栏
            findViewById(R.id.comment_layout).setVisibility(View.GONE);
        }

        setRightText2("趣味分享", view -> onShareClick(view));
        // is_my -1 gives the viewer the report action, labelled as already reported when
        // is_illegal is 1; any other value gives the edit action.
        if (bean.getIs_my() == -1) {
            setRightTextListener(bean.getIs_illegal() == 1 ? "已举报" : "举报", view -> onReportClick(bean, view));
        } else {
            setRightTextListener("编辑", view -> onMoreClick(view));

        }
        userHeader.setData(bean.getHead_img(), bean.getPhoto_url());//用户头像
        userNameTx.setText(bean.getUsername());//用户名称
        timeTx.setText(bean.getCreate_time());//时间
        favNum = bean.getFav_num();
        commentCount = bean.getComment_count();
        commentNumTx.setText("评论 " + commentCount);
        titleTx.setText(bean.getTitle()); //标题

        // The title is built as markup with drawable resource ids as img sources. Recommended
        // goods append their icon, and is_deu appends the featured icon after it. When both flags
        // are set, the result is the title, the goods icon and the featured icon, with one
        // "</span>".
        String title = bean.getTitle();
        if (bean.getRecomment_goods() == 1) {
            title = bean.getTitle() + String.format("</span>&nbsp;<img src='%1$s'>", R.mipmap.icon_travels_recommend_goods);
        }
        if (bean.getIs_deu() == 1) {
            if (bean.getRecomment_goods() == 1) {
                title = title + String.format("&nbsp;<img src='%1$s'>", R.mipmap.icon_travels_perfect);
            } else {
                title = bean.getTitle() + String.format("</span>&nbsp;<img src='%1$s'>", R.mipmap.icon_travels_perfect);
            }
        }

        // The plain text set on titleTx is replaced here by the marked-up title passed to
        // AppUtils.setTravelsTitle.
        AppUtils.setTravelsTitle(context, titleTx, title);

        nineGridLayout.setImagesData(bean.getPics());//九宫格图
        //推荐语
        if (!TextUtils.isEmpty(bean.getInfo())) {
            infoTx.setVisibility(View.VISIBLE);
            infoTx.setText(bean.getInfo());
        } else {
            infoTx.setVisibility(View.GONE);
        }

        //如果没有任何标签就让它显示不见，占位
        if (!bean.getScenic().isEmpty()) {
            labelLayout.setVisibility(View.VISIBLE);
            labelLayout.setLablesNo(bean.getScenic(), "#", false);
        } else {
            labelLayout.setVisibility(View.INVISIBLE);
        }
        //正在推荐
        if (!bean.getRec().isEmpty()) {
            // Works on a copy, so filtering leaves the bean's own rec list unchanged.
            List<MicroTravelsGoodsBean> goodsBeen = new ArrayList<>();
            goodsBeen.addAll(bean.getRec());
            // Walks backward so removing an item does not shift the indices still to be checked.
            // Items with is_on 0 are dropped; for example, [1, 0, 1] loses index 1 and keeps two.
            for (int i = goodsBeen.size() - 1; i >= 0; i--) {
                if (goodsBeen.get(i).getIs_on() == 0) {
                    goodsBeen.remove(i);
                }
            }
            // The section is made visible only when at least one item survives; the adapter
            // receives the filtered list either way.
            if (!goodsBeen.isEmpty()) {
                nearbyLayout.setVisibility(View.VISIBLE);
            }
            recommendAdapter.replaceData(goodsBeen);
        } else {
            nearbyLayout.setVisibility(View.GONE);
        }

        inputView.setCommentTx(bean.getComment_count() + "");
        // The like button shows as active for any is_like value other than -1.
        inputView.setLikeTx(bean.getFav_num() + "", bean.getIs_like() == -1 ? false : true);//是否喜欢点赞;-1点赞没收藏 1 收藏

    }

    /**
     * 分享
     *
     * @param view
     */
    private void onShareClick(View view) {
        Intent intent = new Intent(activity, TravelFunSharingTemplateaActivity.class);
        // Passes the whole detail bean to the sharing template screen as the "bean" extra.
        intent.putExtra("bean", detailBean);
        startActivity(intent);
    }

    /**
     * ####游记的举报
     *
     * @param bean
     * @param view
     */
    private void onReportClick(MicroTravelsDetailBean bean, View view) {
        // Already reported posts only show a toast; otherwise onReport opens the dialog after its
        // own login check.
        if (bean.getIs_illegal() == 1) {
            showToast("已举报");
        } else {
            onReport();
        }
    }

    /**
     * 编辑、和删除
     *
     * @param view
     */
    private void onMoreClick(View view) {
        if (editDialog != null) editDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 272 is shared by the edit screen (onEdit) and the reply detail screen
        // (reply_layout), so the result code tells them apart. RESULT_OK reloads the post and
        // comments, 291 means the post was deleted, and 103 carries changes from the reply detail.
        if (requestCode == 272) {
            if (resultCode == RESULT_OK) {
                getTravelsData();
                refresh();
                sendBroadcast(new Intent("allTravels"));
            } else if (resultCode == 291) {
                // Forwards 291 to this screen's caller, as deleteData does, before closing.
                setResult(291);
                sendBroadcast(new Intent("allTravels"));
                hidenView(userHeader);
                hidenView(scrollView);
                emptyView.setEmptyType(2);
                emptyView.setVisibility(View.VISIBLE);
                finish();
            } else if (resultCode == 103) {
                List<CommentDetailsBean.ReplyBean> list = data.getParcelableArrayListExtra("list");
                int pos = data.getIntExtra("position", 0);
                // When replies come back, only the first two are copied into the row's preview,
                // while reply_num takes the full count; for example, 5 replies give a 2-item
                // preview and reply_num 5.
                if (list != null && list.size() > 0) {
                    List<TravelsCommentBean.ListBean> lists = new ArrayList<>();
                    for (int i = 0; i < 2 && i < list.size(); i++) {
                        TravelsCommentBean.ListBean listBean = new TravelsCommentBean.ListBean();
                        listBean.setContent(list.get(i).getContent());
                        listBean.setCom_id(list.get(i).getCom_id());
                        listBean.setTo_user(list.get(i).getTo_user());
                        listBean.setTo_username(list.get(i).getTo_username());
                        listBean.setUser_id(list.get(i).getUser_id());
                        listBean.setUsername(list.get(i).getUsername());
                        lists.add(listBean);
                    }

                    TravelsCommentBean bean = (TravelsCommentBean) ((TravelsCommentAdapter) getAdapter()).getData().get(pos);
                    bean.setList(lists);
                    bean.setReply_num(list.size());
                    getAdapter().notifyItemChanged(pos);
                } else {
                    // With no reply list, only the like count and state are copied; isLike true
                    // becomes is_com 1, and false becomes 0.
                    TravelsCommentBean bean = (TravelsCommentBean) ((TravelsCommentAdapter) getAdapter()).getData().get(pos);
                    int digg = data.getIntExtra("likeNum", 0);
                    int isCom = data.getBooleanExtra("isLike", false) ? 1 : 0;
                    bean.setDig_num(digg);
                    bean.setIs_com(isCom);
                    getAdapter().notifyItemChanged(pos);
                }

            }
        }
        // Every result is also forwarded to the share SDK so its callbacks complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * #############喜欢
     *
     * @param id
     * @param ss
     */
    private void likeTravels(String id, final int ss) {
        // Logged-out users are sent to login and no request is made.
        if (!isLogin()) {
            goToLogin();
            return;
        }
        RxHelper.getObservable(ApiClient.getApiService().businessWantGo(id, 2, ss)).subscribe(new HttpObserver<JSONObject>(this, false) {
            @Override
            public void onHandleSuccess(JSONObject object) {
                // ss is the state that was sent, 1 for like and 0 for unlike, and favNum moves by
                // one to match; for example, fav_num 10 shows 11 after a like and 10 again after
                // the unlike.
                showToast(getString(ss == 1 ? R.string.likeStr : R.string.likeCancelStr));
                detailBean.setIs_like(ss);
                int isLike = detailBean.getIs_like();
                if (isLike == 1) {
                    favNum += 1;
                    MobclickAgent.onEvent(TravelsDetailActivity.this, "traveldetail_like");
                    // Sets the static MyFragment.needRefresh flag, as postComment and diggComment
                    // also do.
                    MyFragment.needRefresh = true;
                } else {
                    favNum -= 1;
                }
                inputView.setLikeTx(favNum + "", isLike == 1 ? true : false);//是否喜欢点赞;-1点赞没收藏 1 收藏
            }
        });
    }

    /**
     * ###### 评论的举报
     *
     * @param id
     * @param type
     * @param target
     */

    private void reportComment(String id, String type, Object target) {
        RxHelper.getObservable(ApiClient.getApiService().commIllegal(id, type)).subscribe(new HttpObserver<JSONObject>(this, false) {
            @Override
            public void onHandleSuccess(JSONObject object) {
                // A comment target is flagged and its row redrawn, found by the bean's index in
                // the adapter data. Any other target is treated as the post itself, and the
                // toolbar label changes to reported.
                if (target instanceof TravelsCommentBean) {
                    TravelsCommentBean commentBean = (TravelsCommentBean) target;
                    commentBean.setIs_report(1);
                    getAdapter().notifyItemChanged(getAdapter().getData().indexOf(commentBean));
                } else {
                    detailBean.setIs_illegal(1);
                    setRightText("已举报");
                }
                showToast(getMsg());
            }
        });
    }

    /**
     * ##########回复
     *
     * @param userId
     * @param commentsId
     * @param reply
     */
    private void postCommentReply2(String userId, String commentsId, String reply) {
        RxHelper.getObservable(ApiClient.getApiService().postCommentReply(userId, commentsId, reply)).subscribe(new HttpObserver<JSONObject>(this, false) {
            @Override
            public void onHandleSuccess(JSONObject object) {
                showToast("发布成功");
                inputView.clearText();
                inputView.closeDialog();
                // Empties the adapter's loaded comments before calling refresh().
                if (getAdapter().getData() != null) {
                    getAdapter().getData().clear();
                }
                refresh();
            }
        });
    }

    /**
     * 删除评论
     *
     * @param id
     */
    private void deleteComment2(final String id) {

        RxHelper.getObservable(ApiClient.getApiService().deleteComment(id)).subscribe(new HttpObserver<JSONObject>(this, false) {
            @Override
            public void onHandleSuccess(JSONObject object) {
                // Removes the bean held in currentComment (matched through List.remove's equals)
                // and redraws the whole list.
                getAdapter().getData().remove(currentComment);

                getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onShare() {
        // The share panel opens only when the post carries share_info.
        ShareHelper helper = new ShareHelper(activity);
        ShareBean bean = detailBean.getShare_info();
        if (bean != null) {
            helper.show(bean);
        }
    }

    @Override
    public void onReport() {
        // Logged-out users open LoginActivity directly.
        if (isLogin()) {
            travelsReportDialog.show(travelsId);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void onDelete() {
        showDeleteDialog(false);
    }

    /**
     * @param t true 是评论的删除，fase 是游记的删除
     */
    private void showDeleteDialog(boolean t) {
        // The flag is set on every call, while the dialog and its listener are built only once and
        // reused.
        isDeleteComment = t;
        if (deleteDialog == null) {
            deleteDialog = new MessageDialog(this, new MessageDialog.ClickListener() {
                @Override
                public void onConfirm() {
                    // true deletes currentComment's comment; false deletes the whole post.
                    if (isDeleteComment) {
                        //评论的删除
                        deleteComment2(currentComment.getCom_id());
                    } else {
                        //游记的删除
                        deleteData(travelsId);
                    }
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

    /**
     * #### 游记删除
     *
     * @param id
     */
    public void deleteData(String id) {
        RxHelper.getObservable(ApiClient.getApiService().deleteTravels(id)).subscribe(new HttpObserver<JSONObject>(this) {
            @Override
            public void onHandleSuccess(JSONObject object) {
                // 291 tells the caller the post is gone, and the "allTravels" broadcast goes out
                // before the screen closes.
                setResult(291);
                showToast(getMsg());
                sendBroadcast(new Intent("allTravels"));
                finish();
            }
        });
    }


    @Override
    public void onEdit() {
        Intent intent = new Intent(this, MicroTravelsActivity.class);
        // art_id was set to travelsId when the detail loaded; the edit screen's result comes back
        // under code 272.
        intent.putExtra("id", detailBean.getArt_id());
        startActivityForResult(intent, 272);
    }

    @Override
    public void onConfirm(TravelsCommentBean target) {
        // Type "1" marks a comment report; the post dialog in initLayout uses "2".
        reportComment(target.getCom_id(), "1", target);
    }

    @Override
    public void onEmptyRefresh() {
        // Retrying from the empty view reloads both the post and its comments.
        getTravelsData();
        refresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * ' ★★★★★★★★ 'item 的详情
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);

        // The tapped bean and its adapter position are recorded before the login check, and every
        // branch below acts on that bean.
        currentComment = (TravelsCommentBean) ((TravelsCommentAdapter) adapter).getData().get(position);
        currentComment.setPosition(position);
        if (isLogin()) {
            switch (view.getId()) {
                case R.id.reply_layout://跳转到回复的详情
                    Intent intent2 = new Intent(context, CommentReplyActivity.class);
                    intent2.putExtra("comId", currentComment.getCom_id());
                    intent2.putExtra("userId", currentComment.getUser_id() + "");
                    intent2.putExtra("commentNum", currentComment.getReply_num());
                    intent2.putExtra("position", position);
                    startActivityForResult(intent2, 272);
                    break;
                case R.id.report_tv:
                    if (view instanceof TextView) {
                        // The label of report_tv decides the action: "举报" opens the report dialog,
                        // but only while is_report is -1, and any other label opens the comment
                        // delete confirmation.
                        String t = ((TextView) view).getText().toString();
                        if ("举报".equals(t)) {
                            if (currentComment.getIs_report() == -1) {
                                commentReportDialog.show(currentComment);
                            }
                        } else {
                            showDeleteDialog(true);
                        }
                    }
                    break;
                case R.id.reply_tv:
                    // Reply mode stays on until the edit box is tapped again.
                    isReply = true;
                    inputView.showWriteComment();
                    inputView.setCommentHint("回复" + currentComment.getUsername());
                    break;
                case R.id.goodBtn: //点赞
                    if (view instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) view;
                        // The checkbox's new checked state is the requested action (1 like, 0
                        // unlike). It is unchecked at once and re-checked only when the server
                        // confirms a like.
                        int like = checkBox.isChecked() ? 1 : 0;
                        checkBox.setChecked(false);
                        diggComment(currentComment.getCom_id(), like, checkBox);
                    }
                    break;
            }
        } else {
            goToLogin();
        }
    }

    /**
     * 评论
     *
     * @param comment
     */
    private void postComment(String comment) {
        if (!isLogin()) {
            goToLogin();
            return;
        }
        // Empty text and text under four chars are rejected with a toast; for example, a 3-char
        // comment is refused and a 4-char one is sent.
        if (TextUtils.isEmpty(comment)) {
            showToast("评论内容不能为空");
            return;
        }
        if (comment.length() < 4) {
            showToast("评论内容不能少于4个字");
            return;
        }
        // Sends this post's id, type 3, a null third argument and the comment text.
        RxHelper.getObservable(ApiClient.getApiService().dynamicCommentpost(travelsId, 3, null, comment), this)
                .subscribe(new HttpObserver<ScoreListRes>(activity, false) {
                    @Override
                    public void onHandleSuccess(ScoreListRes bean) {
                        showToast("评论成功");
                        inputView.closeDialog();
                        inputView.clearText();

                        MyFragment.needRefresh = true;
                        if (getAdapter().getData() != null) {
                            getAdapter().getData().clear();
                        }
                        // The counters update locally without waiting for a reload, and the
                        // comment bar is shown because it may have been hidden at zero.
                        commentCount += 1;
                        commentNumTx.setText("评论 " + commentCount);
                        inputView.setCommentTx(commentCount + "");

                        findViewById(R.id.comment_layout).setVisibility(View.VISIBLE);
                        refresh();
                    }
                });
    }

    /**
     * 点赞
     *
     * @param comId
     * @param ss
     * @param checkBox
     */
    private void diggComment(String comId, final int ss, final CheckBox checkBox) {
        if (!isLogin()) {
            goToLogin();
            return;
        }

        RxHelper.getObservable(ApiClient.getApiService().dynamicDigg(comId, ss, "2"), this)
                .subscribe(new HttpObserver<JSONObject>(activity, false) {
                    @Override
                    public void onHandleSuccess(JSONObject object) {
                        if (currentComment != null) {
                            // The new state comes from the bean's current is_com, not from ss. A
                            // liked comment (1) loses one and becomes -1; otherwise it gains one
                            // and becomes 1. For example, dig_num 4 with is_com -1 becomes 5 and
                            // 1.
                            if (currentComment.getIs_com() == 1) {
                                currentComment.setDig_num(currentComment.getDig_num() - 1);

                            } else {
                                currentComment.setDig_num(currentComment.getDig_num() + 1);
                                MyFragment.needRefresh = true;
                                checkBox.setChecked(true);
                            }
                            currentComment.setIs_com(currentComment.getIs_com() == 1 ? -1 : 1);
                            // The stored position is offset by the adapter's header count to reach
                            // the row, with the bean passed as payload for a partial redraw.
                            getAdapter().notifyItemChanged(currentComment.getPosition() + getAdapter().getHeaderLayoutCount(), currentComment);
                        }
                    }
                });
    }

}
