/*
 * Shows every photo attached to the stored travel entries in a grid and lets the user pick one as
 * a cover. initLayout creates the two lists and gets the data manager. initView and initData both
 * use these, so initLayout has to run before them. initData flattens each entry's JSON photo array
 * into albumPhotos and refreshes the grid. A tap opens ClipImageActivity for that photo's URL, and
 * when it returns RESULT_OK this screen closes as well.
 */
package com.bramelor.tourism.activity.travels;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.AlbumAdapter;
import com.bramelor.tourism.bean.AlbumPhoto;
import com.bramelor.tourism.bean.TravelsBean;
import com.bramelor.tourism.db.TravelsDataManager;
import com.bramelor.tourism.mvp.BaseToolbarActivity;
import com.bramelor.tourism.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册
 */
public class AlbumActivity extends BaseToolbarActivity implements AdapterView.OnItemClickListener {

    private GridView albumGrid;
    private List<TravelsBean> travelsBeans;
    private List<AlbumPhoto> albumPhotos;
    private AlbumAdapter albumAdapter;
    private TravelsDataManager travelsDataManager;
    private AlbumPhoto selectedPhoto;

    @Override
    protected void initView() {
        super.initView();
        setToolbarTitle("选择封面");
        albumGrid = (GridView)findViewById(R.id.album);
        albumGrid.setOnItemClickListener(this);
        // The adapter holds the same list instance that initData fills later, so calling
        // notifyDataSetChanged there is enough to show the new photos.
        albumAdapter = new AlbumAdapter(this,albumPhotos);
        albumGrid.setAdapter(albumAdapter);
    }

    @Override
    protected void initData() {
        // Both lists are cleared first so that a repeated call rebuilds them instead of appending.
        // Entries whose array is null or empty add nothing, so entries with 2, no and 3 photos
        // give 5 grid cells.
        travelsBeans.clear();
        travelsBeans.addAll(travelsDataManager.getTravelsBeanList());
        albumPhotos.clear();
        if(travelsBeans.size()>0){
            for(int i=0;i<travelsBeans.size();i++){
                JSONArray array=travelsBeans.get(i).getJsonArray();
                if(array!=null && array.size()>0){
                    for(int j=0;j<array.size();j++){
                        AlbumPhoto bean=JSON.toJavaObject(array.getJSONObject(j), AlbumPhoto.class);
                        albumPhotos.add(bean);
                    }
                }
            }
        }
        albumAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFromServer() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPhoto=(AlbumPhoto)parent.getItemAtPosition(position);
        Intent intent = new Intent(this, ClipImageActivity.class);
        // Type 0 makes ClipImageActivity download the image from this URL instead of reading it as
        // a local file.
        intent.putExtra("data", selectedPhoto.getUrl());
        intent.putExtra("type",0);
        // request code of the clip screen
        startActivityForResult(intent,272);
    }

    @Override
    protected void onDestroy() {
        // Drops the references to the loaded entries and photos before the base class tears down.
        travelsBeans.clear();
        albumPhotos.clear();
        super.onDestroy();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.actvity_album);
        travelsBeans=new ArrayList<>();
        albumPhotos=new ArrayList<>();
        travelsDataManager=TravelsDataManager.getInstance(this);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album closes only when the clip screen finished with RESULT_OK, which it sets after
        // a successful upload. A cancel or back press leaves the album open.
        if (requestCode == 272) {
            if (RESULT_OK == resultCode) {
                finish();
            }
        }
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }
}
