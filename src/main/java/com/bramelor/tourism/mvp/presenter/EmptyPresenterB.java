/*
 * Raw-typed BasePresenter subclass that only hands view and model to super.
 */
package com.bramelor.tourism.mvp.presenter;

import com.bramelor.tourism.mvp.BasePresenter;

public class EmptyPresenterB extends BasePresenter {
    public EmptyPresenterB(Object view, Object model) {
        super(view, model);
    }
}
