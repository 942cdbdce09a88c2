/*
 * Interfaces for the search home screen: one request loads the search home data, another clears
 * it. The presenter forwards each JSON result to the matching view method.
 */
package com.bramelor.tourism.mvp.contract;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.httplibrary.BaseResult;
import com.bramelor.tourism.mvp.BaseView;

import io.reactivex.Observable;

public class SearchHomeContract {
    public interface SearchHomeModel {
        Observable<BaseResult<JSONObject>> searchHome();

        Observable<BaseResult<JSONObject>> searchClear();
    }

    public interface SearchHomePresenter {
        void searchHome();

        void searchClear();
    }

    public interface SearchHomeView extends BaseView{
        void showSearchHome(JSONObject jsonObject);

        void showSearchClear(JSONObject jsonObject);
    }
}
