/*
 * Interfaces for the business detail screen. The model wraps each server call in an Observable of
 * BaseResult. The presenter turns user actions into those calls. The view receives the unwrapped
 * results. Only detail loading has its own error callback; like, stamp and want-go results go to
 * view methods of the same name.
 */
package com.bramelor.tourism.mvp.contract;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.bean.BusinessDetail;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.mvp.BaseView;

import io.reactivex.Observable;

public class BusinessContract {
    public interface BusinessModel {
        /**
         * The shown implementation chooses the server endpoint from scenicType.
         */
        Observable<BaseResult<BusinessDetail>> getBuessinessDetail(String id, HomeTypeEnum scenicType);

        Observable<BaseResult<JSONObject>> dynamicDigg(String id, int diggType, String diggState);

        Observable<BaseResult<JSONObject>> businessWantGo(String bid, int travelMonth, int travelDays);

    }

    public interface BusinessPresenter {
        void queryBusinessDetail(String id, HomeTypeEnum scenicType);

        void like(String id, int diggType, String diggState);

        /**
         * Takes the same arguments as like; the shown presenter sends both through dynamicDigg.
         */
        void stamp(String id, int diggType, String diggState);

        void businessWantGo(String bid, int travelMonth, int travelDays);

    }

    public interface BusinessView extends BaseView {
        void onDetailLoaded(BusinessDetail detail);

        void onDetailLoadedError(ApiException e);

        void like(JSONObject jsonObject);

        void stamp(JSONObject jsonObject);

        void businessWantGo(JSONObject jsonObject);
    }
}
