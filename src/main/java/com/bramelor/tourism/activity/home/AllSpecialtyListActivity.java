/*
 * Reuses all list loading, paging and message handling of AllScenicListActivity, but fills the
 * list with SpecialtyAdapter and opens each item's detail as SPECIALTY_TYPE with startActivity. As
 * a result no result comes back and no row is removed after a detail visit.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.bramelor.tourism.adapter.SpecialtyAdapter;
import com.bramelor.tourism.enums.HomeTypeEnum;

/**
 * 全部特产列表
 */
public class AllSpecialtyListActivity extends AllScenicListActivity {

    @Override
    protected void initAdapter() {
        adapter = new SpecialtyAdapter(AllSpecialtyListActivity.this);
        recyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    public void onItemClick(View itemView, int position) {
            Intent intent = new Intent(AllSpecialtyListActivity.this, BusinessDetailActivity.class);
            intent.putExtra("id", adapter.getDataList().get(position).getC_id());
            intent.putExtra("bean",HomeTypeEnum.SPECIALTY_TYPE);
            startActivity(intent);
    }
}
