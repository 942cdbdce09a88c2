/*
 * Wraps the keyword search service call so the result comes back as an Observable of
 * SearchListRes.
 */
package com.bramelor.tourism.mvp.model;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.bramelor.tourism.bean.SearchListRes;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BaseModel;
import com.bramelor.tourism.mvp.contract.SearchResultContract;

import io.reactivex.Observable;

public class SearchResultModelImpl extends BaseModel implements SearchResultContract.SearchResultModel {
    public SearchResultModelImpl(LifecycleProvider provider) {
        super(provider);
    }

    @Override
    public Observable<BaseResult<SearchListRes>> searchResult(String keyword, int type, String province) {
        // The last two service arguments are fixed empty strings, so callers cannot set them
        // through this model.
        return RxHelper.getObservable(ApiServiceProvider.getApiService().searchResult(keyword,type,province,"",""),getProvider());
    }
}
