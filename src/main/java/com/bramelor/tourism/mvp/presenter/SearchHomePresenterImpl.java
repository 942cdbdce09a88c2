/*
 * Presenter for the search activity. Its two public methods subscribe to the matching model
 * Observable and pass the JSON result to the view if one is still attached. Neither method
 * overrides error handling, so failures stay inside HttpObserver.
 */
package com.bramelor.tourism.mvp.presenter;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.activity.home.SearchActivity;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.contract.SearchHomeContract;
import com.bramelor.tourism.mvp.model.SearchHomeModelImpl;

public class SearchHomePresenterImpl extends BasePresenter<SearchHomeContract.SearchHomeView, SearchActivity> implements SearchHomeContract.SearchHomePresenter {

    private SearchHomeContract.SearchHomeModel model;

    public SearchHomePresenterImpl(SearchHomeContract.SearchHomeView view, SearchActivity activity) {
        super(view, activity);
        // The activity serves as the model's LifecycleProvider, which ties both requests to it.
        model = new SearchHomeModelImpl(getActivity());
    }

    @Override
    public void searchHome() {
        // Uses the one-argument HttpObserver constructor, while searchClear passes false as a
        // second argument.
        model.searchHome().subscribe(new HttpObserver<JSONObject>(getActivity()) {
            @Override
            public void onHandleSuccess(JSONObject jsonObject) {

                // getView() can return null, so the result is delivered only while a view is
                // present.
                if (getView()!= null){
                    getView().showSearchHome(jsonObject);
                }
            }
        });
    }

    @Override
    public void searchClear() {

        model.searchClear().subscribe(new HttpObserver<JSONObject>(getActivity(),false) {
            @Override
            public void onHandleSuccess(JSONObject jsonObject) {
                if (getView()!=null){
                    getView().showSearchClear(jsonObject);
                }
            }
        });

    }
}
