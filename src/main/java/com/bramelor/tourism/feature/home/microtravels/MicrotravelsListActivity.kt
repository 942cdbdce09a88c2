/*
 * Shows a paged list of travel entries that match a search keyword passed in the launch intent
 * under "data". BaseListActivity drives paging through fetchPage and shows rows through the
 * adapter from createAdapter. Tapping a row opens the detail screen with request code 200, and
 * onActivityResult copies the returned like state and comment count back into that row. Tapping
 * the like view toggles the like on the server for logged-in users, then patches the row locally.
 */
package com.bramelor.tourism.feature.home.microtravels

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.activity.login.LoginActivity
import com.bramelor.tourism.activity.travels.TravelsDetailActivity
import com.bramelor.tourism.adapter.TMBaseViewHolder
import com.bramelor.tourism.adapter.TravelsListAdapter
import com.bramelor.tourism.bean.TravelsListBean
import com.bramelor.tourism.bean.TravelsListRes
import com.bramelor.tourism.httplibrary.BaseResult
import com.bramelor.tourism.httplibrary.HttpObserver
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.httplibrary.function.StatusMapper
import com.bramelor.tourism.mvp.BaseListActivity
import com.bramelor.tourism.util.AppPrefs
import com.bramelor.tourism.util.ToastUtils
import io.reactivex.Observable

/**
 * 微旅游-搜索列表界面
 */
class MicrotravelsListActivity : BaseListActivity<TravelsListBean>() {
    /**
     * Null when the activity is started without the extra; it is passed unchanged into every list
     * request.
     */
    private var keyword: String? = null

    override fun getRootViewRes(): Int = R.layout.activity_microtravels_list

    override fun initView() {
        super.initView()

        findViewById<ImageView>(R.id.backIv)!!.setOnClickListener { finishActivity() }

        keyword = intent.getStringExtra("data")
        // isEmpty covers both null and an empty string, so in those cases the search label keeps
        // its layout text.
        if (!TextUtils.isEmpty(keyword)) {
            val serachTipTv = findViewById<TextView>(R.id.serachTipTv)!!
            serachTipTv.text = keyword
        }
    }

    override fun getToolbarTitle(): String? = null

    /**
     * The mDatas argument is not used; the adapter is built with null data.
     */
    override fun createAdapter(mDatas: MutableList<TravelsListBean>?): BaseQuickAdapter<TravelsListBean, TMBaseViewHolder> =
        TravelsListAdapter(null) as BaseQuickAdapter<TravelsListBean, TMBaseViewHolder>

    /**
     * StatusMapper runs before the data is read. On page 1 only, the server's page_limit becomes
     * the page size for later pages. fromArray with a single list emits that whole list as one
     * item.
     */
    override fun fetchPage(pageIndex: Int): Observable<MutableList<TravelsListBean>> = RxHelper.getObservable(ApiClient.getApiService().getTravelsList(null, pageIndex, null, null, keyword)).flatMap(StatusMapper()).flatMap { it: BaseResult<TravelsListRes> ->
        if (pageIndex == 1) {
            setPageSize(it.data.page_limit)
        }
        Observable.fromArray(it.data.list)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bean = getItem(position)
        val intent = Intent(activity, TravelsDetailActivity::class.java)
        // The position travels to the detail screen so its result can find this row again; 200
        // matches the check in onActivityResult.
        intent.putExtra("id", bean.art_id)
        intent.putExtra("position", position)
        activity.startActivityForResult(intent, 200)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.likeTx -> {
                val mLoginUser = AppPrefs.getInstance()
                if (mLoginUser.isLogin) {
                    val bean = getItem(position)
                    // Sends the opposite of the current state: 0 when is_like is 1, otherwise 1.
                    RxHelper.getObservable(ApiClient.getApiService().businessWantGo(bean.art_id, 2, if (bean.is_like == 1) 0 else 1))
                            .subscribe(object : HttpObserver<JSONObject>(activity, false) {
                                override fun onHandleSuccess(jsonObject: JSONObject?) {
                                    // The bean changes only on success; onError is empty, so a
                                    // failed request leaves the row unchanged and shows no
                                    // message.
                                    if (bean.is_like == 1) {
                                        bean.is_like = 0
                                        bean.fav_num = bean.fav_num - 1
                                        ToastUtils.showToast("已取消")
                                    } else {
                                        bean.is_like = 1
                                        bean.fav_num = bean.fav_num + 1
                                        ToastUtils.showToast("已喜欢")
                                    }
                                    adapter.notifyItemChanged(position, 1)
                                }

                                override fun onError(e: Throwable) {}
                            })
                } else {
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK reply from request 200 must carry data; otherwise this throws.
            if (null == data) {
                throw NullPointerException()
            }

            val position = data.getIntExtra("position", -1)
            // -1 is the default for a missing position, and then nothing is updated.
            if (position > -1) {
                // The count changes only when the returned state differs. For example, is_like 0
                // and fav_num 5 with a returned 1 give is_like 1 and fav_num 6. Unliking with
                // fav_num 0 keeps it at 0 instead of -1.
                if (data.getIntExtra("islike", 0) != getItem(position).is_like) {
                    getItem(position).is_like = data.getIntExtra("islike", 0)
                    if (getItem(position).is_like == 1) {
                        getItem(position).fav_num = getItem(position).fav_num + 1
                    } else {
                        getItem(position).fav_num = if (getItem(position).fav_num - 1 >= 0) getItem(position).fav_num - 1 else 0
                    }
                }
                // A zero or missing count keeps the current comment_num; only a positive value
                // overwrites it.
                if (data.getIntExtra("commentNum", 0) > 0) {
                    getItem(position).comment_num = data.getIntExtra("commentNum", 0)
                }
                adapter!!.notifyItemChanged(position, 1)
            }
        }
    }

    companion object {
        /**
         * Stores the keyword under "data", the key initView reads.
         */
        fun launchUI(aty: Activity, keyword: String) {
            val intent = Intent(aty, MicrotravelsListActivity::class.java)
            intent.putExtra("data", keyword)
            aty.startActivity(intent)
        }
    }
}
