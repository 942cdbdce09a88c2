/*
 * Lets the user build or edit a travel record of places, each with a summary and pictures, and
 * then preview, publish or delete it. travelsBeans is the in-memory copy of the places kept in the
 * local TravelsDataManager store, and travelsConfig holds the record's name, cover, original cover
 * picture, id and edit flag. Server data, child-activity results and the "clip" and
 * "update_travels" broadcasts all write to the store or the config first, then post a numbered
 * message to handler, which reloads or refreshes the list. The confirm dialog's type (3, 4 or 5)
 * set when it is shown decides what onConfirm does, and the publish dialog's status becomes
 * is_public.
 */
package com.bramelor.tourism.activity.travels;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.TravelsSwipeAdapter;
import com.bramelor.tourism.bean.AccessLogBean;
import com.bramelor.tourism.bean.MicroTravelsDetailBean;
import com.bramelor.tourism.bean.TravelsBean;
import com.bramelor.tourism.bean.TravelsConfig;
import com.bramelor.tourism.db.TravelsDataManager;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.BaseObserver;
import com.bramelor.tourism.httplibrary.HttpManager;
import com.bramelor.tourism.httplibrary.HttpRequest;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.util.DensityUtils;
import com.bramelor.tourism.util.ImageLoader2;
import com.bramelor.tourism.view.MessageDialog;
import com.bramelor.tourism.view.PublishTravelsDialog;
import com.bramelor.tourism.widget.SwipeMenuListView;
import com.bramelor.tourism.widget.MessageToast;
import com.bramelor.tourism.widget.MenuContainer;
import com.bramelor.tourism.widget.MenuCreator;
import com.bramelor.tourism.widget.MenuEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录足迹页
 */
public class TravelsRecordListActivity extends BaseToolbarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TravelsSwipeAdapter.OnSummaryClickListener, MessageDialog.ClickListener, PublishTravelsDialog.OnConfirmListener, SwipeMenuListView.OnMenuItemClickListener {

    /**
     * Swipe list whose header holds the name, cover and list section, and whose footer holds the
     * add, count and delete controls.
     */
    private SwipeMenuListView listView;
    /**
     * Only ever cleared and refilled in place, never reassigned, and the adapter is notified after
     * each change.
     */
    private List<TravelsBean> travelsBeans;
    private TravelsSwipeAdapter adapter;
    private TravelsReceiver receiver;
    private TextView addAddressText;
    private View footerView, headerView;
    private TextView placeNumberText;
    /**
     * Edit flag here makes back and the toolbar back button ask before leaving; icon and original
     * pic are sent as cover_pic and cover_pic_relation.
     */
    private TravelsConfig travelsConfig;
    /**
     * Non-empty only when opened with an "id" extra; it drives the delete icon, the server load
     * and the id sent on save.
     */
    private String travelsId;
    private TextView editText;
    private RelativeLayout coverLayout;
    private MessageDialog confirmDialog;
    private MessageToast toast;
    private ImageView bgIcon;
    /**
     * Place opened last for summary or picture editing; results of requests 320 and 368 are
     * written into it.
     */
    private TravelsBean selectedBean;
    /**
     * List index of the clicked place, header excluded, set only when that place holds the cover
     * picture; otherwise -1. Read by the "edit" reload.
     */
    private int selectedIndex = -1;
    /**
     * Swipe-menu position kept until the user confirms the type 3 dialog.
     */
    private int deletePosition = -1;
    private PublishTravelsDialog saveDialog;
    private LinearLayout listLayout;
    private ImageView deleteIcon;
    private TravelsDataManager database;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 288 follows deletePlace, which already changed the in-memory list, so only the
                // view and the place count are refreshed.
                case 288:
                    adapter.notifyDataSetChanged();
                    if (travelsBeans.size() > 0) {
                        listLayout.setVisibility(View.VISIBLE);
                    }
                    refreshPlaceCount();
                    break;
                // 272 reloads all places from the store because callers wrote their change there
                // first; msg.obj may be "new", "edit" or another tag.
                case 272:
                    travelsBeans.clear();
                    travelsBeans.addAll(database.getTravelsBeanList());
                    adapter.notifyDataSetChanged();
                    refreshPlaceCount();
                    if (travelsBeans.size() > 0) {
                        listLayout.setVisibility(View.VISIBLE);
                        String msgStr = (String) msg.obj;
                        if (!TextUtils.isEmpty(msgStr)) {
                            switch (msgStr) {
                                // The cover is taken from the first picture only when the first
                                // and only place has just appeared.
                                case "new":
                                    if (travelsBeans.size() == 1) {
                                        updateCoverFromFirstPic();
                                    }
                                    break;
                                case "edit":
                                    // Bounds check guards against a reload that made the list
                                    // shorter; if the edited cover place no longer contains the
                                    // original picture, the cover falls back to the first place's
                                    // first picture.
                                    if (selectedIndex >= 0 && selectedIndex < travelsBeans.size()) {
                                        if (!containsOriginalPic(travelsBeans.get(selectedIndex))) {
                                            updateCoverFromFirstPic();
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                    break;
                case 304:
                    // 304 comes from the "clip" broadcast, which has already set the original
                    // picture, so both icon and original are stored before the cover image loads.
                    travelsConfig.setTravelsIcon(msg.obj.toString());
                    database.upOriginalPicture(travelsConfig.getOriginalPic());
                    database.upDataIcon(travelsConfig.getTravelsIcon());
                    ImageLoader2.glideRoundImg(TravelsRecordListActivity.this, travelsConfig.getTravelsIcon(), bgIcon);
                    break;
                case 320:
                    // 320 follows the server load in parseTravels and also shows the cover
                    // section.
                    coverLayout.setVisibility(View.VISIBLE);
                    travelsBeans.clear();
                    travelsBeans.addAll(database.getTravelsBeanList());
                    if (travelsBeans.size() > 0) {
                        listLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    refreshPlaceCount();
                    break;
            }
            // Returning false also lets Handler's own handleMessage run, which does nothing by
            // default.
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        // Clears the working table and config, closes the store, then unregisters the receiver
        // registered in initLayout.
        database.dropTravelsTable();
        database.deleteTravelsConfig();
        database.close();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_travels_record_list);
        travelsBeans = new ArrayList<>();
        toast = new MessageToast(this);
        database = new TravelsDataManager(this);
        // The table is created and any old config removed before the server load can write into
        // them.
        database.createTable();
        database.deleteTravelsConfig();
        travelsConfig = new TravelsConfig();
        // An "id" extra means an existing record is being edited.
        if (getIntent() != null && getIntent().hasExtra("id")) {
            travelsId = getIntent().getStringExtra("id");
            travelsConfig.setTravelsId(travelsId);
        }
        receiver = new TravelsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_travels");
        filter.addAction("clip");
        // Listens for "update_travels" and "clip"; TravelsReceiver turns both into handler
        // messages.
        registerReceiver(receiver, filter);
        travelsBeans.clear();
        confirmDialog = new MessageDialog(this, this);
        saveDialog = new PublishTravelsDialog(this);
        saveDialog.setListener(this);
    }


    @Override
    public BasePresenter getPresenter() {
        // No presenter; network calls are made directly from this activity.
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKey = false;
        // With unsaved edits the back key opens the type 4 leave dialog and is consumed by
        // returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK && travelsConfig.isEdit()) {
            confirmDialog.setTitle("是否离开");
            confirmDialog.show("离开后所有改动将不被保存，如需保存请点击右上角预览后在保存。");
            // The type only has to be set before the user taps confirm, because onConfirm reads it
            // then.
            confirmDialog.setType(4);
            isKey = true;
        } else {
            isKey = super.onKeyDown(keyCode, event);
        }
        return isKey;
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarTitle("记录足迹");

        footerView = LayoutInflater.from(this).inflate(R.layout.view_travels_foot, null);

        headerView = LayoutInflater.from(this).inflate(R.layout.view_travels_header, null);
        editText = (TextView) headerView.findViewById(R.id.editText);
        listLayout = (LinearLayout) headerView.findViewById(R.id.list_layout);
        editText.setOnClickListener(this);
        coverLayout = (RelativeLayout) headerView.findViewById(R.id.coverLayout);
        coverLayout.setOnClickListener(this);
        bgIcon = (ImageView) headerView.findViewById(R.id.bg_icon);

        // The header sits at list position 0, so item positions are shifted by one; it is added
        // with isSelectable false.
        listView = (SwipeMenuListView) findViewById(R.id.SwipeMenuListView);
        addAddressText = (TextView) footerView.findViewById(R.id.add_address);
        placeNumberText = (TextView) footerView.findViewById(R.id.place_number);
        deleteIcon = (ImageView) footerView.findViewById(R.id.travels_delete);
        deleteIcon.setOnClickListener(this);
        // The delete icon is shown only for existing records; parseTravels also shows it after
        // loading.
        if(!TextUtils.isEmpty(travelsId)){
            deleteIcon.setVisibility(View.VISIBLE);
        }
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView, null, false);
        listView.addHeaderView(headerView, null, false);

        // Preview needs a name and at least one place; a RESULT_OK back from request 336 finishes
        // this page too.
        setRightTextListener("预览", v -> {
            if(TextUtils.isEmpty(travelsConfig.getTravelsName())){
                toast.show("请填写足迹名称");
            } else if (travelsBeans.size() == 0) {
                toast.show("至少添加一个地点");
            } else {
                Intent intent = new Intent(TravelsRecordListActivity.this, PreviewActivity.class);
                intent.putExtra("bean", buildPreviewBean());
                startActivityForResult(intent, 336);
            }
        });

        // Save runs the same checks, then opens the publish dialog, whose onConfirm(status)
        // publishes.
        setRightText2("保存", v -> {
            if(TextUtils.isEmpty(travelsConfig.getTravelsName())){
                toast.show("请填写足迹名称");
            } else if (travelsBeans.size() == 0) {
                toast.show("至少添加一个地点");
            } else {
                saveDialog.show();
            }
        });

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (travelsConfig.isEdit()) {
                    confirmDialog.setTitle("是否离开");
                    confirmDialog.show("离开后所有改动将不被保存，如需保存请点击右上角预览后在保存。");
                    confirmDialog.setType(4);
                } else {
                    finish();
                }
            }
        });

        addAddressText.setOnClickListener(this);
        adapter = new TravelsSwipeAdapter(this, travelsBeans);
        listView.setOnItemClickListener(this);
        adapter.setListener(this);
        // The swipe menu has a single delete entry, so onMenuItemClick ignores the entry index.
        MenuCreator creator = new MenuCreator() {
            @Override
            public void create(MenuContainer menu) {
                MenuEntry deleteItem = new MenuEntry(TravelsRecordListActivity.this);
                deleteItem.setBackground(R.drawable.delete_bg);
                deleteItem.setWidth(DensityUtils.dp2px(TravelsRecordListActivity.this, 54.0F));
                deleteItem.setIcon(R.mipmap.delete_white);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(12);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);
        listView.setAdapter(adapter);
        listView.setOnMenuItemClickListener(this);
    }

    @Override
    protected void initData() {
        // For an existing record the name and add controls stay disabled until parseTravels
        // re-enables them.
        if(!TextUtils.isEmpty(travelsId)){
            addAddressText.setEnabled(false);
            editText.setEnabled(false);
            getDataFromServer();
        }
    }

    @Override
    public void getDataFromServer() {
        // Fetches the record by travelsId; only a successful response reaches parseTravels.
        HttpRequest.getObservable(HttpManager.ApiServiceHolder.getApiService().getTravels(travelsId), this)
                .subscribe(new BaseObserver<JSONObject>(context) {
                    @Override
                    public void onHandleSuccess(JSONObject json) {
                        parseTravels(json);
                    }
                });
    }

    /**
     * Copies title and cover fields into the config and store, then inserts each address as a
     * place, so the 320 reload finds them in the store.
     */
    private void parseTravels(JSONObject json){
        try {
            deleteIcon.setVisibility(View.VISIBLE);
            addAddressText.setEnabled(true);
            editText.setEnabled(true);
            travelsConfig.setTravelsName(json.getString("title")+"");
            travelsConfig.setTravelsIcon(json.getString("cover_pic")+"");
            travelsConfig.setOriginalPic(json.getString("cover_pic_relation")+"");
            editText.setText(travelsConfig.getTravelsName()+"");
            ImageLoader2.glideRoundImg(this, travelsConfig.getTravelsIcon(), bgIcon);
            database.addConfig(travelsConfig);

            JSONArray array = json.getJSONArray("address");
            int num = array.size();
            if(array != null && num > 0){
                for(int i = 0; i < array.size(); i ++){
                    // Each address becomes an AccessLogBean plus a TravelsBean; the pics array is
                    // kept as received and its size becomes the picture count.
                    JSONObject obj = array.getJSONObject(i);
                    TravelsBean bean = new TravelsBean();
                    AccessLogBean accessLogBean = new AccessLogBean();
                    JSONArray data = obj.getJSONArray("pics");
                    accessLogBean.setC_id(obj.getString("c_id"));
                    accessLogBean.setC_name(obj.getString("c_name"));
                    accessLogBean.setCover_pic(obj.getString("cover_pic"));
                    accessLogBean.setType(obj.getInteger("c_type"));
                    bean.setPlaceName(accessLogBean.getC_name());
                    bean.setPlaceIcon(accessLogBean.getCover_pic());
                    bean.setPlaceId(accessLogBean.getC_id());
                    bean.setPlaceType(accessLogBean.getType());
                    bean.setSummary(obj.getString("msg"));
                    bean.setJsonArray(obj.getJSONArray("pics"));
                    // Overwritten on every pass, so the config keeps the last place's type.
                    travelsConfig.setType(bean.getPlaceType());
                    if(data != null) {
                        bean.setNumber(data.size());
                    }
                    bean.setBean(accessLogBean);
                    database.insertTravels(bean);
                }

                // The reload is posted only when at least one address was read.
                handler.sendEmptyMessage(320);
            }

        } catch (Exception e){

        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                // Request 352 returns selected scenic spots that become new places.
                startActivityForResult(new Intent(this, SelectPlaceActivity.class), 352);
                break;
            case R.id.coverLayout:
                startActivity(new Intent(this, AlbumActivity.class));
                break;
            case R.id.editText:
                Intent intent = new Intent(this, EditContentActivity.class);
                // Name editing uses request 304 and pre-fills the current name when one exists.
                intent.putExtra("finish", 0);
                if(travelsConfig != null && !TextUtils.isEmpty(travelsConfig.getTravelsName())){
                    intent.putExtra("data", travelsConfig.getTravelsName());
                }
                startActivityForResult(intent, 304);
                break;
            case R.id.travels_delete:
                // Deleting the whole record needs the same name and place checks, then asks
                // through the type 5 dialog.
                if(TextUtils.isEmpty(travelsConfig.getTravelsName())){
                    toast.show("请填写足迹名称");
                } else if (travelsBeans.size() == 0) {
                    toast.show("至少添加一个地点");
                } else {
                    confirmDialog.setTitle("删除");
                    confirmDialog.setOkStr("确定");
                    confirmDialog.setType(5);
                    confirmDialog.setCancelStr("取消");
                    confirmDialog.show("确定删除该足迹吗？", true);
                }
                break;
        }
    }

    public void deleteData(String travelsId){
        // On success it shows the server message and finishes with result code 291 for the caller.
        HttpRequest.getObservable(HttpManager.ApiServiceHolder.getApiService().deleteTravels(travelsId), this)
                .subscribe(new BaseObserver<JSONObject>(context) {
                    @Override
                    public void onHandleSuccess(JSONObject json) {
                        showToast(getMsg());
                        setResult(291);
                        finish();
                    }
                });
    }


    @Override
    public boolean onMenuItemClick(int position, MenuContainer menu, int index) {
        deletePosition = position;
        confirmDialog.show("删除地点后将删除该地点所有图片，确认删除吗？", true);
        confirmDialog.setTitle("删除地点");
        confirmDialog.setType(3);
        return false;
    }

    private void deletePlace(int position) {
        // Out-of-range positions, including the initial -1, are ignored.
        if (position < 0 || position > travelsBeans.size() - 1) return;
        TravelsBean bean = travelsBeans.get(position);
        // The row is removed from both the store and the list, because the 288 message posted
        // after this does not reload from the store.
        database.deleteTravels(bean.getId());
        travelsBeans.remove(position);
        travelsConfig.setEdit(true);
        // Removing the place that held the cover picks a new cover from the place now first.
        if (containsOriginalPic(bean)) {
            updateCoverFromFirstPic();
        }
        handler.sendEmptyMessage(288);
        // After the last place goes, for example deleting the only one, the list and cover
        // sections are hidden.
        if (travelsBeans.size() < 1) {
            listLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);
        }

    }

    /**
     * True when any picture's "url" equals the config's original cover picture; an empty pics
     * array gives false.
     */
    private boolean containsOriginalPic(TravelsBean bean){
        boolean con = false;
        JSONArray array = bean.getJsonArray();
        if(!array.isEmpty()) {
            for (int i = 0; i < array.size(); i ++) {
                JSONObject obj = array.getJSONObject(i);
                String url = obj.getString("url");
                if (url.equals(travelsConfig.getOriginalPic())) {
                    con = true;
                    break;
                }
            }
        }

        return con;
    }

    /**
     * The first picture of the first place becomes both cover icon and original picture; nothing
     * happens when there are no places or that place has no pictures.
     */
    private void updateCoverFromFirstPic(){
        if(!travelsBeans.isEmpty()) {
            JSONArray array = travelsBeans.get(0).getJsonArray();
            if(array.size() > 0) {
                JSONObject obj = array.getJSONObject(0);
                travelsConfig.setTravelsIcon(obj.getString("url"));
                travelsConfig.setOriginalPic(travelsConfig.getTravelsIcon());
                database.upDataIcon(travelsConfig.getTravelsIcon());
                database.upOriginalPicture(travelsConfig.getOriginalPic());
                coverLayout.setVisibility(View.VISIBLE);
                ImageLoader2.glideRoundImg(this,travelsConfig.getTravelsIcon(), bgIcon);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the header, so clicking the second place (position 2) stores
        // selectedIndex 1.
        TravelsBean bean = (TravelsBean) parent.getItemAtPosition(position);
        if (containsOriginalPic(bean)) {
            selectedIndex = position - 1;
        } else {
            selectedIndex = -1;
        }

        //EditTravelsActivity 读取图片地址列表（JSON 文本）和封面地址，返回修改后的列表
        selectedBean = bean;
        Intent intent = new Intent(this, EditTravelsActivity.class);
        JSONArray urls = new JSONArray();
        // Only the url strings are sent as JSON text; request 368 rebuilds objects holding only
        // "url".
        for (int i = 0; i < bean.getJsonArray().size(); i++) urls.add(bean.getJsonArray().getJSONObject(i).getString("url"));
        intent.putExtra("bean", urls.toJSONString());
        intent.putExtra("data", travelsConfig.getOriginalPic());
        startActivityForResult(intent, 368);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 304:
                if(data != null && Activity.RESULT_OK == resultCode){
                    // Request 304 carries the new record name in "data", which goes to the view,
                    // the store and the config.
                    travelsConfig.setTravelsName(data.getStringExtra("data"));
                    editText.setText(travelsConfig.getTravelsName());
                    database.upDataName(travelsConfig.getTravelsName());
                    travelsConfig.setEdit(true);
                }
                break;
            case 320:
                // Request 320 carries the new summary for selectedBean, saved to the store and
                // then reloaded by 272.
                if(data != null && Activity.RESULT_OK == resultCode && selectedBean != null){
                    selectedBean.setSummary(data.getStringExtra("data"));
                    database.editTravelsPlace(selectedBean);
                    handler.sendEmptyMessage(272);
                    travelsConfig.setEdit(true);
                }

                break;
            case 352: //SelectPlaceActivity 选择的景点作为新地点
                if (data != null && Activity.RESULT_OK == resultCode && data.hasExtra("data")) {
                    // Each chosen spot becomes a type 1 place with no pictures, inserted into the
                    // store; the single 272 "new" reload then shows all of them.
                    for (MicroTravelsDetailBean.ScenicBean scenic : data.<MicroTravelsDetailBean.ScenicBean>getParcelableArrayListExtra("data")) {
                        AccessLogBean place = new AccessLogBean();
                        place.setC_id(scenic.getC_id());
                        place.setC_name(scenic.getC_name());
                        place.setType(1);
                        TravelsBean bean = new TravelsBean();
                        bean.setPlaceId(place.getC_id());
                        bean.setPlaceName(place.getC_name());
                        bean.setPlaceType(1);
                        bean.setJsonArray(new JSONArray());
                        bean.setBean(place);
                        database.insertTravels(bean);
                    }
                    travelsConfig.setEdit(true);
                    handler.sendMessage(handler.obtainMessage(272, "new"));
                }
                break;
            case 368: //EditTravelsActivity 返回的地点图片
                if (data != null && Activity.RESULT_OK == resultCode && data.hasExtra("bean") && selectedBean != null) {
                    JSONArray pics = new JSONArray();
                    // Each returned url is wrapped as {"url": url}, so two urls give a two-object
                    // pics array and a count of 2.
                    for (Object url : JSONArray.parseArray(data.getStringExtra("bean"))) pics.add(new JSONObject().fluentPut("url", url));
                    selectedBean.setJsonArray(pics);
                    selectedBean.setNumber(pics.size());
                    database.editTravelsPlace(selectedBean);
                    travelsConfig.setEdit(true);
                    // The "edit" reload checks whether the cover picture survived the edit.
                    handler.sendMessage(handler.obtainMessage(272, "edit"));
                }
                break;
            case 336:
                // A confirmed preview passes RESULT_OK up to this page's caller and closes it.
                if(Activity.RESULT_OK == resultCode) {
                    setResult(RESULT_OK);
                    finish();
                }

                break;
        }
    }

    @Override
    public void onSummaryClick(int position,TravelsBean bean) {
        selectedBean = bean;
        Intent intent = new Intent(this, EditContentActivity.class);
        if(!TextUtils.isEmpty(bean.getSummary())){
            intent.putExtra("data", bean.getSummary());
        }

        intent.putExtra("id", position);
        startActivityForResult(intent, 320);
    }

    /**
     * 确认弹窗的取消回调
     */
    @Override
    public void onCancel() {
        confirmDialog.close();
    }

    @Override
    public void onConfirm() {
        confirmDialog.close();
        switch (confirmDialog.getType()) {
            case 3: //删除地点
                deletePlace(deletePosition);
                break;
            case 4:  //离开页面
                finish();
                break;
            case 5:  //删除足迹
                deleteData(travelsId);
                break;
        }
    }


    @Override
    public void onConfirm(int status) {
        publishTravels(status);
    }

    private void publishTravels(int status) {
        // A record without an id is saved with id "0".
        HttpRequest.getObservable(HttpManager.ApiServiceHolder.getApiService().saveTravels(!TextUtils.isEmpty(travelsConfig.getTravelsId()) ? travelsConfig.getTravelsId() : "0",buildTravelsJson(status)))
                .subscribe(new BaseObserver<JSONObject>(context) {
                    @Override
                    public void onHandleSuccess(JSONObject json) {
                        // On success it broadcasts "allTravels" and "travels_publish", sets
                        // RESULT_OK and finishes; on error it only shows the message.
                        showToast(getMsg());
                        Intent intent = new Intent("allTravels");
                        sendBroadcast(intent);
                        setResult(RESULT_OK);
                        Intent intent1 = new Intent("travels_publish");
                        sendBroadcast(intent1);
                        finish();

                    }

                    @Override
                    public void onHandleError(ApiException e) {
                        toast.show(e.getMessage());
                    }
                });
    }

    /**
     * Builds the save body from places in list order: for example two places give an address array
     * of two objects, each with c_id, c_type, msg and pics.
     */
    private String buildTravelsJson(int status){
        JSONObject obj = new JSONObject();
        obj.put("title", travelsConfig.getTravelsName());
        JSONArray array = new JSONArray();
        for(int i = 0; i < travelsBeans.size(); i ++){
            JSONObject o = new JSONObject();
            TravelsBean bean = travelsBeans.get(i);
            o.put("c_id", bean.getBean().getC_id());
            o.put("c_type", bean.getBean().getType());
            // msg is always present and is empty when there is no summary.
            if(!TextUtils.isEmpty(bean.getSummary())) {
                o.put("msg", bean.getSummary() );
            } else {
                o.put("msg", "");
            }
            o.put("pics", bean.getJsonArray());
            array.add(o);
        }
        obj.put("cover_pic", travelsConfig.getTravelsIcon());
        obj.put("is_public", status);
        obj.put("address", array);
        obj.put("cover_pic_relation", travelsConfig.getOriginalPic());

        return obj.toJSONString();
    }

    /** 预览页读取的游记：标题、各地点的图片和地点 */
    private MicroTravelsDetailBean buildPreviewBean() {
        // Pictures from all places are merged in list order: places with 3 and 1 pictures give 4
        // pics and 2 scenic entries.
        MicroTravelsDetailBean preview = new MicroTravelsDetailBean();
        preview.setTitle(travelsConfig.getTravelsName());
        List<String> pics = new ArrayList<>();
        List<MicroTravelsDetailBean.ScenicBean> places = new ArrayList<>();
        for (TravelsBean bean : travelsBeans) {
            MicroTravelsDetailBean.ScenicBean place = new MicroTravelsDetailBean.ScenicBean();
            place.setC_id(bean.getPlaceId());
            place.setC_name(bean.getPlaceName());
            places.add(place);
            for (int i = 0; i < bean.getJsonArray().size(); i++) pics.add(bean.getJsonArray().getJSONObject(i).getString("url"));
        }
        preview.setPics(pics);
        preview.setScenic(places);
        // The preview gets an empty recommendation list.
        preview.setRec(new ArrayList<>());
        return preview;
    }

    /**
     * 地点还可以添加几个
     */
    private void refreshPlaceCount() {
        // Five places at most: with 3 places the text reads 2 remaining, and at 5 both the text
        // and the add button are hidden.
        int count = 5 - travelsBeans.size();
        placeNumberText.setText("还可以添加" + count + "个地点");
        if (count == 0) {
            placeNumberText.setVisibility(View.GONE);
            addAddressText.setVisibility(View.GONE);
        } else {
            placeNumberText.setVisibility(View.VISIBLE);
            addAddressText.setVisibility(View.VISIBLE);
        }
    }

    //广播
    private class TravelsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions set the edit flag; "clip" stores the "bean" extra as original picture
            // and posts 304 with the "data" extra as the new cover icon, while "update_travels"
            // posts 272 with its "tag" extra.
            switch (intent.getAction()) {
                case "clip":
                    travelsConfig.setEdit(true);
                    travelsConfig.setOriginalPic(intent.getStringExtra("bean"));
                    handler.sendMessage(handler.obtainMessage(304, intent.getStringExtra("data")));
                    break;
                case "update_travels":
                    travelsConfig.setEdit(true);
                    String msg = intent.getStringExtra("tag");
                    handler.sendMessage(handler.obtainMessage(272, msg));
                    break;
            }
        }
    }

    @Override
    protected String getToolbarTitle() {
        // The title is set in initView through setToolbarTitle instead.
        return null;
    }
}
