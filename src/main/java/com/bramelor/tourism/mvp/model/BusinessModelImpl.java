/*
 * Builds the Observables for the business screen. Each method asks ApiServiceProvider for the
 * service call. It then passes that call and the lifecycle provider from BaseModel to
 * RxHelper.getObservable, so every request is set up the same way.
 */
package com.bramelor.tourism.mvp.model;

import com.alibaba.fastjson.JSONObject;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.bramelor.tourism.bean.BusinessDetail;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.httplibrary.RxHelper;
import com.bramelor.tourism.httplibrary.api.ApiClient.ApiServiceProvider;
import com.bramelor.tourism.mvp.BaseModel;
import com.bramelor.tourism.mvp.contract.BusinessContract;

import io.reactivex.Observable;

public class BusinessModelImpl extends BaseModel implements BusinessContract.BusinessModel {
    public BusinessModelImpl(LifecycleProvider provider)
    {
        // The provider is stored by BaseModel and later read through getProvider() for every
        // request.
        super(provider);
    }

    @Override
    public Observable<BaseResult<BusinessDetail>> getBuessinessDetail(String id, HomeTypeEnum scenicType) {
        // Only SCENIC_TYPE uses getBussinessDetail. Any other value, null included, falls to
        // businessShop.
        if(scenicType==HomeTypeEnum.SCENIC_TYPE){
            return RxHelper.getObservable(ApiServiceProvider.getApiService().getBussinessDetail(id),getProvider());

        }else{
            return RxHelper.getObservable(ApiServiceProvider.getApiService().businessShop(id),getProvider());
        }


    }

    @Override
    public Observable<BaseResult<JSONObject>> dynamicDigg(String id, int diggType, String diggState) {
        // Like and stamp both come here; the server tells them apart only by diggType and
        // diggState.
        return RxHelper.getObservable(ApiServiceProvider.getApiService().dynamicDigg(id,diggType,diggState),getProvider());
    }

    @Override
    public Observable<BaseResult<JSONObject>> businessWantGo(String bid, int travelMonth, int travelDays) {
        return RxHelper.getObservable(ApiServiceProvider.getApiService().businessWantGo(bid,travelMonth,travelDays), getProvider());
    }
}
