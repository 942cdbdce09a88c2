/*
 * Presenter for one search results tab, hosted in a fragment rather than an activity. A single
 * search request delivers either the result or the error to the view. In both cases it then calls
 * onHttpFinish, so the view can end its loading state either way.
 */
package com.bramelor.tourism.mvp.presenter;

import com.bramelor.tourism.bean.SearchListRes;
import com.bramelor.tourism.fragment.SearchTabFragment;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.contract.SearchResultContract;
import com.bramelor.tourism.mvp.model.SearchResultModelImpl;

public class SearchResultPresenterImpl extends BasePresenter<SearchResultContract.SearchResultView, SearchTabFragment> implements SearchResultContract.SearchResultPresenter {

    private SearchResultContract.SearchResultModel model;

    public SearchResultPresenterImpl(SearchResultContract.SearchResultView view, SearchTabFragment activity) {
        super(view, activity);
        // Here getActivity() gives the SearchTabFragment itself, which is passed to the model as
        // its LifecycleProvider.
        model = new SearchResultModelImpl(getActivity());
    }

    @Override
    public void searchResult(String keyword, int type, String province) {
        model.searchResult(keyword,type, province)
                .subscribe(new HttpObserver<SearchListRes>(getActivity().getActivity(),false) {

                    @Override
                    public void onHandleSuccess(SearchListRes searchListRes) {
                        if (getView()!=null){
                            getView().showSearchResult(searchListRes);
                            // onHttpFinish is called only after the result has been handed over,
                            // and only if the view is still present.
                            getView().onHttpFinish();
                        }
                    }

                    @Override
                    public void onHandleError(ApiException e) {
                        // The base error handling runs before the view sees the error;
                        // onHttpFinish then follows, matching the success path.
                        super.onHandleError(e);
                        if (getView()!=null){
                            getView().showSearchResultError(e);
                            getView().onHttpFinish();
                        }
                    }
                });
    }
}
