/*
 * Raw-typed BasePresenter subclass that only passes its view and model upward.
 */
package com.bramelor.tourism.mvp.presenter;

import com.bramelor.tourism.mvp.BasePresenter;

public class EmptyPresenterF extends BasePresenter {
    public EmptyPresenterF(Object view, Object model) {
        super(view, model);
    }
}
