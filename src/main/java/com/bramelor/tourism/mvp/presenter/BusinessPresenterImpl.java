/*
 * Presenter for the business detail activity. Each public method subscribes to one model
 * Observable with an HttpObserver tied to the activity. It then sends the decoded result to the
 * view, but only while getView() is non-null. Only the detail load reports failures to the view;
 * like, stamp and want-go leave errors to HttpObserver's default handling.
 */
package com.bramelor.tourism.mvp.presenter;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.activity.home.BusinessDetailActivity;
import com.bramelor.tourism.bean.BusinessDetail;
import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.httplibrary.ApiException;
import com.bramelor.tourism.httplibrary.HttpObserver;
import com.bramelor.tourism.mvp.BasePresenter;
import com.bramelor.tourism.mvp.contract.BusinessContract;
import com.bramelor.tourism.mvp.model.BusinessModelImpl;

public class BusinessPresenterImpl extends BasePresenter<BusinessContract.BusinessView, BusinessDetailActivity> implements BusinessContract.BusinessPresenter {

    private BusinessContract.BusinessView view;
    private BusinessContract.BusinessModel model;

    public BusinessPresenterImpl(BusinessContract.BusinessView view, BusinessDetailActivity activity) {
        super(view, activity);
        // The activity is passed as the model's LifecycleProvider, so all requests are bound to
        // its lifecycle.
        model = new BusinessModelImpl(getActivity());
    }

    @Override
    public void queryBusinessDetail(String id, HomeTypeEnum scenicType) {

        model.getBuessinessDetail(id,scenicType).subscribe(
                new HttpObserver<BusinessDetail>(getActivity()) {
                    @Override
                    public void onHandleSuccess(BusinessDetail businessDetail) {
                        // getView() may return null, so it is checked in every callback before the
                        // view is used.
                        if (getView() != null) {
                            getView().onDetailLoaded(businessDetail);
                        }
                    }

                    @Override
                    public void onHandleError(ApiException e) {
                        // The base error handling runs first; after that the view gets the same
                        // exception through onDetailLoadedError.
                        super.onHandleError(e);
                        if (getView() != null) {
                            getView().onDetailLoadedError(e);
                        }
                    }
                }
        );
    }

    @Override
    public void like(String id, int diggType, String diggState) {

        // Sends the same request as stamp with the caller's arguments. Only the view callback
        // differs.
        model.dynamicDigg(id, diggType, diggState).subscribe(
                new HttpObserver<JSONObject>(getActivity(),false) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        if (getView() != null) {
                            getView().like(jsonObject);
                        }
                    }
                }
        );

    }

    @Override
    public void stamp(String id, int diggType, String diggState) {

        // With no onHandleError override, a failed stamp never reaches the view.
        model.dynamicDigg(id, diggType, diggState).subscribe(
                new HttpObserver<JSONObject>(getActivity(),false) {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        if (getView() != null) {
                            getView().stamp(jsonObject);
                        }
                    }
                }
        );
    }

    @Override
    public void businessWantGo(String bid, int travelMonth, int travelDays) {

        // Any failure here is also left to HttpObserver alone.
        model.businessWantGo(bid,travelMonth,travelDays).subscribe(new HttpObserver<JSONObject>(getActivity(),false) {
            @Override
            public void onHandleSuccess(JSONObject jsonObject) {
                if (getView() != null) {
                    getView().businessWantGo(jsonObject);
                }
            }
        });

    }
}
