/*
 * Raw-typed BasePresenter subclass whose constructor hands both arguments straight to super.
 */
package com.bramelor.tourism.mvp.presenter;

import com.bramelor.tourism.mvp.BasePresenter;

public class EmptyPresenterG extends BasePresenter {
    public EmptyPresenterG(Object view, Object model) {
        super(view, model);
    }
}
