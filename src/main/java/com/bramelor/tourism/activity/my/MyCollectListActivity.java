/*
 * Shows the user's favourites in tabs for goods, businesses and scenic spots, with tab position 3
 * mapped to a fourth code, TYPE_OTHER. Each page request sends currentTab as the collection type,
 * turns every entry of the JSON list into a CollectionBean tagged with that code, and, when a
 * total object is present, rewrites the first three tab titles with their counts. Selecting a tab
 * switches currentTab and refreshes; tapping an item opens goods, food-shop or scenic detail, and
 * a long press records the item and asks through MessageDialog before calling businessWantGo to
 * remove it.
 */
package com.bramelor.tourism.activity.my;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramelor.tourism.R;
import com.bramelor.tourism.adapter.CollectAdapter;
import com.bramelor.tourism.bean.CollectionBean;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.feature.home.food.FoodShopDetailActivity;
import com.bramelor.tourism.feature.home.scenic.ScenicDetailActivity;
import com.bramelor.tourism.httplibrary.api.ApiClient;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.mvp.BaseListActivity;
import com.bramelor.tourism.util.GoodsNavigator;
import com.bramelor.tourism.view.MessageDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的喜好
 */
public class MyCollectListActivity extends BaseListActivity implements BaseQuickAdapter.OnItemLongClickListener, MessageDialog.ClickListener {
	/**
	 * Collection type codes sent to the collection API and stored as each bean's item type; tab
	 * positions 0 to 3 map to codes 1 to 4.
	 */
	public static final int TYPE_GOODS = 1;

	public static final int TYPE_BUSINESS = 2;

	public static final int TYPE_SCENIC = 3;

	public static final int TYPE_OTHER = 4;

	private MessageDialog dialog;

	/**
	 * Id captured by the last long press; onConfirm removes it.
	 */
	private String pendingId;

	/**
	 * Type code sent with the removal, set in onItemLongClick from the bean's own type rather than
	 * from currentTab.
	 */
	private int removeType = TYPE_GOODS;

	/**
	 * Starts on goods, matching the first tab.
	 */
	private int currentTab = TYPE_GOODS;

	private TabLayout tabLayout;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_my_collect);
	}

	@Override
	protected void initData() {
		super.initData();
		// Long presses on list items go to onItemLongClick, which starts the removal flow.
		getAdapter().setOnItemLongClickListener(this);
	}

	@Override
	protected Observable<List> fetchPage(final int page) {
		return RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().collection(currentTab, page), this)
				.map(new Function<BaseResult<JSONObject>, List>() {
					@Override
					public List apply(BaseResult<JSONObject> jsonObjectBaseResult) throws Exception {
						setPageSize(parsePageSize(jsonObjectBaseResult));
						List<CollectionBean> collectionBeanList = new ArrayList<>();
						JSONArray array = jsonObjectBaseResult.getData().getJSONArray("list");
						// Counts arrive only when the response has a "total" key; otherwise the
						// tab titles keep their current text.
						if (jsonObjectBaseResult.getData().containsKey("total")) {
							JSONObject total = jsonObjectBaseResult.getData().getJSONObject("total");
							updateTabTitles(total);
						}
						// An empty list gives an empty result instead of null.
						if (!array.isEmpty()) {
							int size = array.size();
							for (int i = 0; i < size; i++) {
								CollectionBean collectionBean = JSON.toJavaObject(array.getJSONObject(i), CollectionBean.class);
								// Every bean gets the current tab's code, e.g. 3 for all entries
								// fetched on the scenic tab.
								collectionBean.setItemType(currentTab);
								collectionBeanList.add(collectionBean);
							}
						}
						return collectionBeanList;
					}
				});
	}

	private void updateTabTitles(JSONObject total) {

		// The goods tab uses the "ticket" count; a count of 5 shows "商品(5)", and a count of 0
		// leaves the bare label.
		if (total.getInteger("ticket") != 0) {
			tabLayout.getTabAt(0).setText("商品" + "(" + total.getInteger("ticket") + ")");
		} else
			tabLayout.getTabAt(0).setText("商品");

		if (total.getInteger("business") != 0) {
			tabLayout.getTabAt(1).setText("商户" + "(" + total.getInteger("business") + ")");
		} else
			tabLayout.getTabAt(1).setText("商户");

		if (total.getInteger("scenic") != 0) {
			tabLayout.getTabAt(2).setText("景点" + "(" + total.getInteger("scenic") + ")");
		} else
			tabLayout.getTabAt(2).setText("景点");
	}

	@Override
	protected void initView() {
		super.initView();
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				switch (tab.getPosition()) {
					case 0:
						currentTab = TYPE_GOODS;
						break;
					case 1:
						currentTab = TYPE_BUSINESS;
						break;
					case 2:
						currentTab = TYPE_SCENIC;
						break;
					case 3:
						currentTab = TYPE_OTHER;
						break;
				}
				// Reloads the list with the newly chosen collection type.
				refresh();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	@Override
	protected BaseQuickAdapter createAdapter(List data) {
		return new CollectAdapter(data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes only when the detail screen returns RESULT_OK under request code 272.
		if (requestCode == 272 && resultCode == RESULT_OK) {
			refresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) dialog.close();
	}

	@Override
	public void onConfirm() {
		// The dialog is closed before the removal request goes out.
		if (dialog != null) {
			dialog.close();
		}
		cancelCollect(pendingId);
	}

	/**
	 * 取消收藏
	 *
	 * @param id collectId
	 */
	private void cancelCollect(String id) {
		// Removal sends pendingId and removeType as captured at long-press time; on success the
		// server's message is shown as a toast and the list refreshes.
		RxHelper.getObservable(ApiClient.ApiServiceProvider.getApiService().businessWantGo(id, removeType, 0), this)
				.subscribe(new HttpObserver<JSONObject>(activity) {
					@Override
					public void onHandleSuccess(JSONObject data) {
						showToast(getMsg());
						refresh();
					}
				});
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		CollectionBean bean = (CollectionBean) adapter.getItem(position);
		Intent intent = null;
		// Items with neither a goods id nor a c_id are ignored; TYPE_OTHER matches no case, so
		// nothing opens on that tab.
		if (!TextUtils.isEmpty(bean.getGoods_id()) || !TextUtils.isEmpty(bean.getC_id())) {
			switch (currentTab) {
				case TYPE_GOODS:
					GoodsNavigator.launchGoodInfoUI(activity, bean.getType(), bean.getGoods_id());
					break;
				case TYPE_BUSINESS:
					intent = new Intent(this, FoodShopDetailActivity.class);
					intent.putExtra("bean", HomeTypeEnum.FOOD_TYPE);
					intent.putExtra("id", bean.getC_id());
					break;
				case TYPE_SCENIC:
					intent = new Intent(this, ScenicDetailActivity.class);
					intent.putExtra("bean", HomeTypeEnum.SCENIC_TYPE);
					intent.putExtra("id", bean.getC_id());
					break;
			}
		}
		// GoodsNavigator starts its own screen, so only business and scenic details are started
		// for result 272.
		if (intent != null) startActivityForResult(intent, 272);
	}

	@Override
	public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
		CollectionBean bean = (CollectionBean) adapter.getItem(position);
		// Bean type 0 removes by c_id with code 1; types 1 to 4 remove by goods_id with code 3;
		// any other type keeps the previous pendingId and removeType.
		switch (bean.getType()) {
			case 0:
				removeType = 1;
				pendingId = bean.getC_id();
				break;
			case 1:
			case 2:
			case 3:
			case 4:
				pendingId = bean.getGoods_id();
				removeType = 3;
				break;
		}

		// Built once and reused; this activity is its listener for both confirm and cancel.
		if (dialog == null) {
			dialog = new MessageDialog(this, this);
		}
		dialog.show("确定从“我的喜好”中移除？");
		// Returning true consumes the long press so it isn't also handled as a click.
		return true;
	}

	@Override
	protected String getToolbarTitle() {
		return "我的喜好";
	}
}
