/*
 * Keeps the lifecycle provider passed in at construction and hands it out through getProvider.
 */
package com.bramelor.tourism.mvp;

import com.trello.rxlifecycle2.LifecycleProvider;

public class BaseModel< T> {


    private LifecycleProvider<T> provider;

    public BaseModel(LifecycleProvider<T> provider) {
        this.provider = provider;
    }

    public LifecycleProvider<T> getProvider()  {
        return provider;
    }
}
