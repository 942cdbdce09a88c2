/*
 * Raw-typed BasePresenter subclass; its constructor just forwards the two Object arguments.
 */
package com.bramelor.tourism.mvp.presenter;

import com.bramelor.tourism.mvp.BasePresenter;

public class EmptyPresenterE extends BasePresenter {
    public EmptyPresenterE(Object view, Object model) {
        super(view, model);
    }
}
