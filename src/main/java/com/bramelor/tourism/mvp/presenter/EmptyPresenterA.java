/*
 * Raw-typed BasePresenter subclass that just forwards its two constructor arguments upward.
 */
package com.bramelor.tourism.mvp.presenter;

import com.bramelor.tourism.mvp.BasePresenter;

public class EmptyPresenterA extends BasePresenter {
    public EmptyPresenterA(Object view, Object model) {
        super(view, model);
    }
}
