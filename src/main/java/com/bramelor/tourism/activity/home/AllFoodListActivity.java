/*
 * Food listing screen that reuses AllScenicListActivity's list, swapping in FoodAdapter and
 * opening BusinessDetailActivity for a tapped item.
 */
package com.bramelor.tourism.activity.home;

import android.content.Intent;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.bramelor.tourism.adapter.FoodAdapter;
import com.bramelor.tourism.bean.BusinessBean;
import com.bramelor.tourism.enums.HomeTypeEnum;

/**
 * 美食列表
 */
public class AllFoodListActivity extends AllScenicListActivity {

    @Override
    protected void initAdapter() {
        // Replaces the adapter with FoodAdapter, wrapped for LRecyclerView, and sets it on the
        // inherited recyclerView.
        adapter = new FoodAdapter(this);
        recyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, BusinessDetailActivity.class);
        // Items are read as BusinessBean. c_id goes as "id", and FOOD_TYPE goes as "bean", so the
        // detail screen receives the business kind.
        intent.putExtra("id", ((BusinessBean) adapter.getDataList().get(position)).getC_id());
        intent.putExtra("bean", HomeTypeEnum.FOOD_TYPE);
        startActivity(intent);
    }
}
