/*
 * Interfaces for one keyword search. The model returns an Observable of SearchListRes; the
 * presenter passes the result to the view, or passes the ApiException on failure.
 */
package com.bramelor.tourism.mvp.contract;

import com.bramelor.tourism.bean.SearchListRes;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.mvp.BaseView;

import io.reactivex.Observable;

public class SearchResultContract {
    public interface SearchResultModel {
        Observable<BaseResult<SearchListRes>> searchResult(String keyword, int type, String province);
    }

    public interface SearchResultPresenter {
        void searchResult(String keyword, int type, String province);
    }

    public interface SearchResultView extends BaseView{
        void showSearchResult(SearchListRes res);

        void showSearchResultError(ApiException e);
    }
}
