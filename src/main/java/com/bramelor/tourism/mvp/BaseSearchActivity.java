/*
 * Uses a search bar as the toolbar layout. initListener finds the SearchView in it, registers this
 * activity as its search listener, then calls the subclass's goToSettings. The protected helpers
 * set the search text, hint and default word on that view.
 */
package com.bramelor.tourism.mvp;

import android.support.annotation.NonNull;

import com.bramelor.tourism.R;
import com.bramelor.tourism.widget.SearchView;

public abstract class BaseSearchActivity<T extends BasePresenter> extends BaseToolbarActivity<T> implements SearchView.OnSearchListener {

    private SearchView searchView;

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.acticity_base_search;
    }

    @Override
    protected void initListener() {
        // super.initListener is not called, so the parent's back-button and title setup does not
        // run here; the search view is found first so goToSettings can use it.
        initSearchView();
        goToSettings();
    }

    private void initSearchView() {
        // Found inside the toolbar layout that the parent inflates into the container.
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setSearchListener(this);
    }

    protected void showPermissionDenied(@NonNull String keyword) {
        searchView.setSearchEditText(keyword);
    }

    public SearchView getSearchView() {
        return searchView;
    }

    protected void setSearchHint2(CharSequence searchHint) {
        searchView.setSearchHint(searchHint);
    }

    protected void setDefaultWord2(String defaultWord) {
        searchView.setDefaultWord(defaultWord);
    }

    protected abstract void goToSettings();

}
