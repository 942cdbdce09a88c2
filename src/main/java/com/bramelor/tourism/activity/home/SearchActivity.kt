/*
 * Runs the search entry screen: it loads hot tags, a default keyword and, for logged-in users, a
 * search log from the server through the presenter. It also keeps a newest-first search history
 * and shows live per-category result counts while the user types. A submitted keyword is routed to
 * a result screen chosen by search type. Both lists are shared by reference with the adapters
 * built in goToSettings, so every list change is followed by notifyDataSetChanged, and
 * goToSettings must run before any history or hot-tag update because those use historyAdapter!!
 * and hotAdapter!!.
 */
package com.bramelor.tourism.activity.home

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramelor.tourism.R
import com.bramelor.tourism.adapter.SearchAdapter
import com.bramelor.tourism.bean.SearchBean
import com.bramelor.tourism.feature.home.food.FoodListActivity
import com.bramelor.tourism.feature.home.microtravels.MicrotravelsListActivity
import com.bramelor.tourism.feature.home.scenic.ScenicListActivity
import com.bramelor.tourism.feature.home.search.SearchResultActivity
import com.bramelor.tourism.feature.home.travel.TravelProductListActivity
import com.bramelor.tourism.httplibrary.ApiException
import com.bramelor.tourism.httplibrary.RxHelper
import com.bramelor.tourism.httplibrary.api.ApiClient
import com.bramelor.tourism.httplibrary.function.StatusMapper
import com.bramelor.tourism.mvp.BaseSearchActivity
import com.bramelor.tourism.mvp.contract.SearchHomeContract
import com.bramelor.tourism.mvp.presenter.SearchHomePresenterImpl
import com.bramelor.tourism.util.AppPrefs
import com.bramelor.tourism.util.AppUtils
import com.bramelor.tourism.util.DensityUtils
import com.bramelor.tourism.util.FlowLayoutManager
import com.bramelor.tourism.util.Logger
import com.bramelor.tourism.util.StringUtils
import com.bramelor.tourism.widget.EmptyView
import io.reactivex.disposables.Disposable

/**
 * Serves as its own click listener for the delete icon and the scenic and travel tip texts, and as
 * the presenter's view for the searchHome and searchClear callbacks.
 */
class SearchActivity : BaseSearchActivity<SearchHomePresenterImpl>(),
    View.OnClickListener, BaseQuickAdapter.OnItemClickListener, SearchHomeContract.SearchHomeView, EmptyView.EmptyRefreshListener {

    //搜索首页是否已加载
    private var searchHomeLoad = false

    //0:综合，1：景区，3：美食，4：旅游套餐，5：微游记
    private var searchType: Int = 0

    //是否来自门票搜索
    private var isFromTicket = false

    /**
     * Backing list for hotAdapter, appended to from the "tags" array each time showSearchHome
     * runs.
     */
    private val hotList = ArrayList<SearchBean>()
    /**
     * Backing list for historyAdapter, newest first and capped at maxHistoryCount; duplicates are
     * found through SearchBean equality in contains and remove.
     */
    private val historyList = ArrayList<SearchBean>()

    /**
     * Holds the pending keyword-count request so that each new keystroke can dispose of the
     * previous one before a new request starts.
     */
    private var searchCountDisposable: Disposable? = null

    private var hotAdapter: SearchAdapter? = null
    private var historyAdapter: SearchAdapter? = null

    private var deleteIcon: View? = null

    override fun getPresenter() = SearchHomePresenterImpl(this, this)

    override fun initLayout() {
        setContentView(R.layout.activity_search)
    }


    /**
     * 分析历史记录
     */
    private fun analysisHistory(history: JSONArray) {
        // Entries are copied in order until the list reaches maxHistoryCount, so 15 entries loaded
        // into an empty list keep the first 10; skipped duplicates do not count toward the cap.
        if (history.isEmpty()) return
        var size = history.size
        for (i in 0 until size) {
            if (historyList.size < maxHistoryCount) {
                val bean = JSON.toJavaObject(history.getJSONObject(i), SearchBean::class.java)
                if (!historyList.contains(bean)) {
                    historyList.add(bean)
                }
            } else {
                break
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Logged-in users are cleared through the presenter, and the list is emptied in
            // showSearchHome's counterpart showSearchClear. Logged-out users have the layout
            // hidden, the stored keywords overwritten and the list emptied at once.
            R.id.delete_icon -> {
                if (isLogin()) {
                    presenter.searchClear()
                } else {
                    findViewById<LinearLayout>(R.id.historyLayout)!!.visibility = View.GONE
                    AppPrefs.getInstance().saveKeyWord("")
                    historyList.clear()
                    historyAdapter!!.notifyDataSetChanged()
                }
            }
            // These two tip texts read the search box at click time, while the row layouts set up
            // in querySearchCount use the text captured when the counts arrived.
            R.id.searchScienceTv -> {
                val keyword = getSearchView().getSearchText()
                gotoResult(keyword, 1)
            }
            R.id.searchTravelTv -> {
                val keyword = getSearchView().getSearchText()
                gotoResult(keyword, 5)
            }
        }
    }


    override fun onSearchCancel() {
        finishActivity()
    }

    /**
     * Submitting from the search box uses the searchType from the intent, so a screen opened with
     * type 3 sends the keyword straight to the food list.
     */
    override fun onSearch(keyword: String) {
        gotoResult(keyword, searchType)
    }

    /**
     * keyword is stored before the empty check, so onEmptyRefresh repeats the latest attempt. An
     * empty keyword only shows a toast and adds nothing to history.
     */
    private fun gotoResult(data: String, type: Int) {
        keyword = data
        if (TextUtils.isEmpty(data)) {
            showToast("请输入关键字")
        } else {
            searchPre()
            onSearchImpl(data, type)
        }
    }


    /**
     * Only types 0, 1, 3, 4 and 5 have a branch; any other value, including 2, opens nothing.
     * isFromTicket is forwarded only for types 0 and 1.
     */
    private fun onSearchImpl(data: String, type: Int) {
        when (type) {
            0 -> {
                //综合搜索界面
                val it = Intent(this, SearchResultActivity::class.java)
                it.putExtra("data", data)
                it.putExtra("type", type)
                it.putExtra("isFromTicket", isFromTicket)
                startActivity(it)
            }
            1 -> ScenicListActivity.launchUI(activity, data, isFromTicket)
            3 -> FoodListActivity.launchUI(activity, data)
            4 -> TravelProductListActivity.launchUI(activity, data, "")
            5 -> MicrotravelsListActivity.launchUI(activity, data)
        }
    }


    override fun onSearchClear() {
        findViewById<LinearLayout>(R.id.searchHomeLayout)!!.visibility = View.VISIBLE
    }

    /**
     * Moves the current keyword to the front of the history. The history layout is shown first
     * when the list was empty, because that layout was hidden for an empty list.
     */
    fun searchPre() {
        if (historyList.size == 0) findViewById<LinearLayout>(R.id.historyLayout)!!.visibility = View.VISIBLE
        val bean = SearchBean()
        bean.keywords = keyword
        // Only logged-out users have the whole list saved as JSON to prefs, which initHistoryList
        // reads back. The logged-in list changes only in memory, and at load time it comes from
        // the search_log array.
        if (!isLogin()) {
            // Both branches leave the bean at index 0, so with [a, b, c] a search for b gives [b,
            // a, c].
            if (!historyList.contains(bean)) {
                historyList.add(0, bean)
            } else {
                historyList.remove(bean)
                historyList.add(0, bean)
            }
            checkItemCount(historyList, maxHistoryCount)
            AppPrefs.getInstance().saveKeyWord(JSON.toJSONString(historyList))
            historyAdapter!!.notifyDataSetChanged()
        } else {
            historyList.remove(bean)
            historyList.add(0, bean)
            checkItemCount(historyList, maxHistoryCount)
            historyAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Drops items from the end, so the oldest go first. Nothing happens at 6 items or fewer; above
     * that the list is cut to maxItemCount, so 11 items become 10.
     */
    private fun checkItemCount(list: MutableList<*>, maxItemCount: Int) {
        if (list.size > 6) {
            while (list.size > maxItemCount) {
                list.removeAt(list.size - 1)
            }
        }
    }

    /*--- 搜索 ---*/

    override fun showNetError(e: ApiException) {
        super.showNetError(e)
    }

    /**
     * The response arrives asynchronously in showSearchHome, or in showNetError on failure.
     */
    override fun getDataFromServer() {
        presenter.searchHome()
    }


    /**
     * Each tag becomes a SearchBean with only keywords set. default_kwd is used both for the hint
     * text and as the default word.
     */
    override fun showSearchHome(data: JSONObject) {
        searchHomeLoad = true
        val arr = data.getJSONArray("tags")
        if (arr != null && !arr.isEmpty()) {
            val size = arr.size
            for (i in 0 until size) {
                var bean = SearchBean()
                bean.keywords = arr.getString(i)
                hotList.add(bean)
            }
        }
        setSearchHint2("大家都在搜  ${data.getString("default_kwd")}")
        setDefaultWord2(data.getString("default_kwd"))
        if (isLogin()) {
            // analysisHistory skips entries already present, such as one added by searchPre for a
            // keyword that came with the intent.
            val history = data.getJSONArray("search_log")
            if (history != null) analysisHistory(history)
        }
        hotAdapter!!.notifyDataSetChanged()
        historyAdapter!!.notifyDataSetChanged()
        //没有数据
        if (historyList.isEmpty()) {
            hidenView(findViewById<LinearLayout>(R.id.historyLayout))
        } else {
            showView(findViewById<LinearLayout>(R.id.historyLayout))
        }
    }

    /**
     * The response body is ignored; the server call succeeding is enough to empty the local list.
     */
    override fun showSearchClear(data: JSONObject?) {
        historyList.clear()
        historyAdapter!!.notifyDataSetChanged()
        hidenView(findViewById<LinearLayout>(R.id.historyLayout))
    }

    /**
     * Retries the last keyword recorded by gotoResult, using the screen's searchType.
     */
    override fun onEmptyRefresh() {
        onSearch(keyword)
    }


    /**
     * Resolved lazily on first use, after the activity has resources, and reused for every
     * highlighted keyword span.
     */
    private val textColor by lazy { resources.getColor(R.color.color_FF9522E) }

    override fun getToolbarTitle(): String? = null

    fun hasFragment(): Boolean = true

    override fun goToSettings() {
        findViewById<TextView>(R.id.searchScienceTv)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.searchTravelTv)!!.setOnClickListener(this)

        // Adapters wrap hotList and historyList directly rather than copies, which is why later
        // code mutates the lists and then only calls notifyDataSetChanged.
        hotAdapter = SearchAdapter(R.layout.item_hot_search, hotList)
        historyAdapter = SearchAdapter(R.layout.item_history_search, historyList)

        findViewById<RecyclerView>(R.id.hotRv)!!.addItemDecoration(
            com.library.flowlayout.SpaceItemDecoration(
                DensityUtils.dp2px(
                    activity,
                    8f
                )
            )
        )
        // Hot tags flow across rows, while history is a vertical list; both get the same 8dp
        // spacing.
        findViewById<RecyclerView>(R.id.hotRv)!!.layoutManager = FlowLayoutManager()
        findViewById<RecyclerView>(R.id.historyRv)!!.addItemDecoration(
            com.library.flowlayout.SpaceItemDecoration(
                DensityUtils.dp2px(
                    activity,
                    8f
                )
            )
        )
        findViewById<RecyclerView>(R.id.historyRv)!!.layoutManager =
            LinearLayoutManager(context)

        deleteIcon = findViewById(R.id.delete_icon)
        deleteIcon!!.setOnClickListener(this)

        findViewById<RecyclerView>(R.id.hotRv)!!.adapter = hotAdapter
        findViewById<RecyclerView>(R.id.historyRv)!!.adapter = historyAdapter

        // Tapping a hot tag or a history entry fills the search box and searches with searchType,
        // just as a submit does.
        hotAdapter!!.setOnItemClickListener { _, _, position ->
            val item = hotAdapter!!.getItem(position)
            getSearchView().setSearchEditText(item!!.keywords)
            onSearch(item.keywords)
        }
        historyAdapter!!.setOnItemClickListener { _, _, position ->
            val item = historyAdapter!!.getItem(position)
            getSearchView().setSearchEditText(item!!.keywords)
            onSearch(item.keywords)
        }
        // Every non-empty change fires a count request, and the previous request is disposed of
        // first. Clearing the text hides the tip rows.
        getSearchView().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s)) {
                    querySearchCount(s.toString())
                } else {
                    hidenView(findViewById<LinearLayout>(R.id.tipGroupView))
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Last keyword passed to gotoResult; searchPre records it in history and onEmptyRefresh
     * searches it again.
     */
    var keyword = ""

    private fun querySearchCount(b: String) {
        if (searchCountDisposable != null) {
            if (!searchCountDisposable!!.isDisposed) {
                searchCountDisposable!!.dispose()
                searchCountDisposable = null
            }
        }
        searchCountDisposable = RxHelper.getObservable(ApiClient.getApiService().searchKeywordCount(b))
            .flatMap(StatusMapper())
            .subscribe({ result ->
                val searchCount = result
                // The coloured span runs from index 3 to pos, after the three-character prefix
                // before the keyword. With b = "abc", pos is 6, so characters 3 to 5 are coloured,
                // which is exactly the keyword.
                val pos = b.length + 3
                findViewById<TextView>(R.id.searchWordTv)!!.text =
                    StringUtils.getColorString("搜索\"$b\"", 3, pos, textColor)
                // Listeners are set again on each response, so every row searches the text b of
                // the latest successful request, each with its own type: 0 for all, then 1, 3, 4
                // and 5.
                findViewById<TextView>(R.id.searchWordTv)!!.setOnClickListener {
                    gotoResult(b, 0)
                }

                findViewById<TextView>(R.id.searchScienceTv)!!.text =
                    StringUtils.getColorString("搜索”$b“相关景点", 3, pos, textColor)
                findViewById<TextView>(R.id.searchScienceCountTv)!!.text =
                    "约${searchCount.data.shop_num}个结果"
                findViewById<RelativeLayout>(R.id.searchScienceLayout)!!.setOnClickListener {
                    gotoResult(b, 1)
                }

                findViewById<TextView>(R.id.searchFoodTv)!!.text =
                    StringUtils.getColorString("搜索”$b“相关美食", 3, pos, textColor)
                findViewById<TextView>(R.id.searchFoodCountTv)!!.text =
                    "约${searchCount.data.food_num}个结果"
                findViewById<RelativeLayout>(R.id.searchFoodLayout)!!.setOnClickListener {
                    gotoResult(b, 3)
                }

                findViewById<TextView>(R.id.searchTravelProductTv)!!.text =
                    StringUtils.getColorString("搜索”$b“相关旅游", 3, pos, textColor)
                findViewById<TextView>(R.id.searchTravelProductCountTv)!!.text =
                    "约${searchCount.data.tour_num}个结果"
                findViewById<RelativeLayout>(R.id.searchTravelProductLayout)!!.setOnClickListener {
                    gotoResult(b, 4)
                }

                findViewById<TextView>(R.id.searchTravelTv)!!.text =
                    StringUtils.getColorString("搜索”$b“相关微游记", 3, pos, textColor)
                findViewById<TextView>(R.id.searchTravelCountTv)!!.text =
                    "约${searchCount.data.travel_num}个结果"
                findViewById<RelativeLayout>(R.id.searchTravelLayout)!!.setOnClickListener {
                    gotoResult(b, 5)
                }
                // The tip group becomes visible only on success. The error path logs and shows a
                // toast, and leaves any rows from an earlier response unchanged.
                showView(findViewById<LinearLayout>(R.id.tipGroupView))
            }, { throwable ->
                Logger.e(tagName, throwable.message)
                showToast(throwable.message)
            })
    }


    override fun initData() {
        val mBundle = intent
        // Intent extras: "bean" is an initial keyword, "type" is the search type and
        // "isFromTicket" is forwarded to the scenic and general results.
        val keyword = mBundle.getStringExtra("bean")

        searchType = intent.getIntExtra("type", 0)
        isFromTicket = intent.getBooleanExtra("isFromTicket", false)
        // Type 0 shows all tip rows, and each other known type shows only its own category row.
        when (searchType) {
            0 -> {
                showView(findViewById<TextView>(R.id.searchWordTv))
                showView(findViewById<RelativeLayout>(R.id.searchScienceLayout))
                showView(findViewById<RelativeLayout>(R.id.searchFoodLayout))
                showView(findViewById<RelativeLayout>(R.id.searchTravelProductLayout))
                showView(findViewById<RelativeLayout>(R.id.searchTravelLayout))
            }
            1//景点
            -> showView(findViewById<RelativeLayout>(R.id.searchScienceLayout))
            3//美食
            -> showView(findViewById<RelativeLayout>(R.id.searchFoodLayout))
            4//旅游套餐
            -> showView(findViewById<RelativeLayout>(R.id.searchTravelProductLayout))
            5//微游记
            -> showView(findViewById<RelativeLayout>(R.id.searchTravelLayout))
        }
        // The home request is sent before local history is read. The response is asynchronous, so
        // the server's search_log merges in afterwards.
        getDataFromServer()
        initHistoryList()
        // An initial keyword is searched at once, which records it in history and opens the result
        // screen.
        if (!TextUtils.isEmpty(keyword)) {
            searchHomeLoad = true
            getSearchView().setSearchEditText(keyword)
            onSearch(keyword!!)
        }
        val search = getSearchView()
        AppUtils.showKeyboard(search.searchEt, true)
    }

    /*--- 历史记录 ---*/

    private fun initHistoryList() {
        // Logged-out history is restored from the JSON that searchPre saves to prefs.
        if (!isLogin()) {
            val keyword = AppPrefs.getInstance().getKeyWord()
            if (!TextUtils.isEmpty(keyword)) {
                val jarr = JSON.parseArray(keyword)
                analysisHistory(jarr)
            }
        }
    }

    companion object {
        //历史记录最多保存条数
        private val maxHistoryCount = 10
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Opens BusinessDetailActivity with no extras, whatever the position clicked.
        val i = Intent(this, BusinessDetailActivity::class.java)
        startActivity(i)
    }
}
