/*
 * Shows a paged list of travel write-ups for the id in the launching intent, titled by its "title"
 * extra. fetchPage supplies each page to the inherited list logic, and the adapter from
 * createAdapter renders the rows. Tapping a row opens its detail screen, and tapping an image
 * opens one shared full-size viewer. The like control toggles the like state on the server before
 * it updates the row locally. Posting and liking both check login first and otherwise lead to a
 * login screen.
 */
package com.bramelor.tourism.feature.home.scenic

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.activity.login.LoginActivity
import com.bramelor.tourism.activity.travels.MicroTravelsActivity
import com.bramelor.tourism.activity.travels.TravelsDetailActivity
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.adapter.TravelsListAdapter
import com.bramelor.tourism.bean.TravelsListBean
import com.bramelor.tourism.bean.TravelsListRes
import com.bramelor.tourism.httplibrary.BaseResult
import com.bramelor.tourism.httplibrary.HttpObserver
import com.bramelor.tourism.httplibrary.RxHelper as HttpRxObservable
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.httplibrary.function.StatusMapper
import com.bramelor.tourism.mvp.BaseListActivity
import com.bramelor.tourism.util.AppPrefs as SharedPreferencesTool
import com.bramelor.tourism.util.ToastUtils
import com.bramelor.tourism.view.BigImageDialog as BigImageViewDialog
import com.bramelor.tourism.widget.NineGridlayout
import io.reactivex.Observable

class ScenicTravelListActivity : BaseListActivity<TravelsListBean>() {

    private var sort: Int = 1

    /**
     * Read once, on first use, from the "id" extra, and sent as the filter with every page
     * request; it is null if the extra is absent.
     */
    private val cid: String? by lazy {
        intent.getStringExtra("id")
    }

    /**
     * Created on the first image tap and reused for every later one.
     */
    private var imageDialog: BigImageViewDialog? = null

    override fun initView() {
        super.initView()
        // The right toolbar text opens the publish screen for logged-in users and otherwise hands
        // off to goToLogin.
        setRightTextListener("发布", View.OnClickListener {
            if (isLogin()) {
                intent = Intent(activity, MicroTravelsActivity::class.java)
                startActivity(intent)
            } else {
                goToLogin()
            }
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Sends the entry's art_id and its row position to the detail screen, which is started for
        // a result with request code 200.
        val bean = getItem(position)
        val intent = Intent(activity, TravelsDetailActivity::class.java)
        intent.putExtra("id", bean.art_id)
        intent.putExtra("position",position)
        activity.startActivityForResult(intent,200)
    }

    override fun createAdapter(list: MutableList<TravelsListBean>?): BaseQuickAdapter<TravelsListBean, TMBaseViewHolder> {
        // The adapter starts with no data; the list parameter is not used.
        val adapter = TravelsListAdapter(null)
        // Tapping an image in a row's nine-grid shows that row's image list in the viewer, opened
        // at the tapped index.
        adapter.setListener(NineGridlayout.ItemClickListener { position, list -> if (imageDialog == null) {
            imageDialog = BigImageViewDialog(activity)
        }
            imageDialog?.showListString(list, position) })
        return adapter as BaseQuickAdapter<TravelsListBean, TMBaseViewHolder>
    }

    override fun getToolbarTitle(): String? = intent.getStringExtra("title")

    override fun fetchPage(pageIndex: Int): Observable<MutableList<TravelsListBean>> {
        // Requests the given page for cid and passes the result through StatusMapper. It then
        // emits the page's list as a single item, because fromArray with one list argument emits
        // just that list. The server's page_limit is stored in pageSize only when page 1 loads, so
        // later pages reuse that value.
        return HttpRxObservable.getObservable(ApiClient.getApiService().getTravelsList(cid, pageIndex, null, null, null))
                .flatMap(StatusMapper())
                .flatMap { it: BaseResult<TravelsListRes> ->
                    if (pageIndex == 1) pageSize = it.data.page_limit
                    Observable.fromArray(it.data.list)
                }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        when (view?.id) {
            R.id.likeTx -> {
                val loginInfo = SharedPreferencesTool.getInstance()
                // Login is read from stored preferences; without it the login screen opens
                // instead.
                if (loginInfo.isLogin) {
                    val b = getItem(position)
                    // The third argument asks for the opposite of the current state: 0 if already
                    // liked, otherwise 1.
                    HttpRxObservable.getObservable(ApiClient.getApiService().businessWantGo(b.art_id, 2, if (b.is_like == 1) 0 else 1))
                            .subscribe(object : HttpObserver<JSONObject>(activity, false) {
                                override fun onHandleSuccess(jsonObject: JSONObject) {
                                    // The local row changes only after the server call succeeds;
                                    // for example, is_like 1 with fav_num 5 becomes is_like 0 with
                                    // fav_num 4.
                                    if (b.is_like == 1) {
                                        b.is_like = 0
                                        b.fav_num = b.fav_num - 1
                                        ToastUtils.showToast("已取消")
                                    } else {
                                        b.is_like = 1
                                        b.fav_num = b.fav_num + 1
                                        ToastUtils.showToast("已喜欢")
                                    }
                                    // The payload 1 reaches the adapter's bind call for this row,
                                    // which allows a partial update instead of a full rebind.
                                    this@ScenicTravelListActivity.adapter.notifyItemChanged(position, 1)
                                }

                                override fun onError(e: Throwable) {
                                }

                            })
                } else {
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                }
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        try {
            // Inserts the divider at decoration index 0, ahead of any existing decorations. If the
            // drawable cannot be loaded, the exception is only printed and the list has no
            // divider.
            val dividerItemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
            val drawable = ContextCompat.getDrawable(activity, R.drawable.shape_divider_7_5)
            dividerItemDecoration.setDrawable(drawable!!)
            recyclerView.addItemDecoration(dividerItemDecoration, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
