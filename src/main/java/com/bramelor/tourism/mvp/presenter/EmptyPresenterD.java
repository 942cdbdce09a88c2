/*
 * Raw-typed BasePresenter subclass with no behavior beyond passing both arguments on.
 */
package com.bramelor.tourism.mvp.presenter;

import com.bramelor.tourism.mvp.BasePresenter;

public class EmptyPresenterD extends BasePresenter {
    public EmptyPresenterD(Object view, Object model) {
        super(view, model);
    }
}
