/*
 * Wraps the two search home service calls with RxHelper.getObservable and the lifecycle provider.
 * Both calls take no arguments.
 */
package com.bramelor.tourism.mvp.model;

import com.alibaba.fastjson.JSONObject;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BaseModel;
import com.bramelor.tourism.mvp.contract.SearchHomeContract;

import io.reactivex.Observable;

public class SearchHomeModelImpl extends BaseModel implements SearchHomeContract.SearchHomeModel {
    public SearchHomeModelImpl(LifecycleProvider provider) {
        super(provider);
    }

    @Override
    public Observable<BaseResult<JSONObject>> searchHome() {
        return RxHelper.getObservable(ApiServiceProvider.getApiService().searchHome(), getProvider());
    }

    @Override
    public Observable<BaseResult<JSONObject>> searchClear() {
        // Built the same way as searchHome; only the service method differs.
        return RxHelper.getObservable(ApiServiceProvider.getApiService().searchClear(),getProvider());
    }
}
