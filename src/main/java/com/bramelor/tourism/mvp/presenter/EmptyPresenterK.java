/*
 * Raw-typed BasePresenter subclass that forwards its two constructor arguments without change.
 */
package com.bramelor.tourism.mvp.presenter;

import com.bramelor.tourism.mvp.BasePresenter;

public class EmptyPresenterK extends BasePresenter {
    public EmptyPresenterK(Object view, Object model) {
        super(view, model);
    }
}
