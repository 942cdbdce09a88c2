/*
 * Raw-typed BasePresenter subclass with no members beyond a forwarding constructor.
 */
package com.bramelor.tourism.mvp.presenter;

import com.bramelor.tourism.mvp.BasePresenter;

public class EmptyPresenterJ extends BasePresenter {
    public EmptyPresenterJ(Object view, Object model) {
        super(view, model);
    }
}
