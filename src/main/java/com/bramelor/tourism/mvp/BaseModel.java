package com.bramelor.tourism.mvp;

import com.trello.rxlifecycle2.b;

public class BaseModel< T> {


    private b<T> provider;

    public BaseModel(b<T> provider) {
        this.provider = provider;
    }

    public b<T> getProvider()  {
        return provider;
    }
}
