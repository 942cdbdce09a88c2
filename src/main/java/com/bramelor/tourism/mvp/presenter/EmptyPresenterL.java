/*
 * Raw-typed BasePresenter subclass whose only code passes view and model to super.
 */
package com.bramelor.tourism.mvp.presenter;

import com.bramelor.tourism.mvp.BasePresenter;

public class EmptyPresenterL extends BasePresenter {
    public EmptyPresenterL(Object view, Object model) {
        super(view, model);
    }
}
