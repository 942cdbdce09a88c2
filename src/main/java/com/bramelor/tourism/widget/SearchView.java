/*
 * A search bar built on AppBarLayout. It inflates the layout from getLayoutRes, wires the cancel,
 * clear and search buttons, and forwards user actions to one OnSearchListener. Typing in the field
 * toggles the clear button and reports when the field is emptied. Both the search button and the
 * keyboard's search action submit getSearchText, which falls back to the default word when the
 * field is blank. Subclasses may override getLayoutRes if the layout keeps the ids looked up in
 * the constructor.
 */
package com.bramelor.tourism.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.design.widget.AppBarLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bramelor.tourism.R;
import com.bramelor.tourism.base.MyApplication;
import com.bramelor.tourism.util.AppUtils;

/**
 * 搜索控件
 */
public class SearchView extends AppBarLayout implements TextView.OnEditorActionListener {

    private EditText searchEt;
    private String defaultWord; //搜索内容为空时，默认的搜索词
    private View cancelView, clearView;
    private OnSearchListener searchListener; //搜索监听器

    private String searchText = ""; //当前搜索关键字

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Whatever layout getLayoutRes returns must contain search_et, search_clear and
        // search_img; only search_cancel may be absent.
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);

        //取消按钮，回调监听
        cancelView = findViewById(R.id.search_cancel);
        if (cancelView != null)
            cancelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchListener != null) searchListener.onSearchCancel();
                }
            });

        searchEt = (EditText) findViewById(R.id.search_et);
        searchEt.requestFocus(); //自动获取焦点

        searchEt.setOnEditorActionListener(this);
        // Single-line input makes Enter run the editor action instead of adding a new line.
        searchEt.setMaxLines(1);
        searchEt.setSingleLine();

        //搜索文本改变事件，根据情况回调
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    clearView.setVisibility(GONE);
                    // Fires on any change that empties the field, including the clear button,
                    // which empties it through setText.
                    if (searchListener != null) searchListener.onSearchClear();
                } else {
                    clearView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //搜索内容清除按钮
        clearView = findViewById(R.id.search_clear);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEt.setText("");
            }
        });

        //搜索按钮
        searchButton = findViewById(R.id.search_img);
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchListener != null) searchListener.onSearch(getSearchText());
            }
        });

    }

    /**
     * 获取布局文件
     */
    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.view_search;
    }

    public void setSearchEditText(String text){
        searchEt.setText(text);
        // Moves the cursor to the end of the new text. The text must not be null, since its length
        // is read.
        searchEt.setSelection(text.length());
    }

    /**
     * 设置搜索回调
     *
     * @param searchListener 搜索回调
     */
    public void setSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the search action; any other action returns false so the default
        // handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) { //键盘搜索按钮
            //隐藏软键盘
            AppUtils.hideSoftKeyboard(MyApplication.getInstance().getCurrentActivity());
            if (searchListener != null) {
                searchListener.onSearch(getSearchText()); //回调
            }
            return true;
        } else return false;
    }

    private View searchButton; //搜索按钮

    /**
     * 隐藏清除文本按钮
     */
    public void hideClearView() {
        clearView.setVisibility(GONE);
    }

    /**
     * 获取输入的文字，为空时使用默认搜索词
     */
    public String getSearchText() {
        // Example: for a field holding only spaces with a default word set, the trimmed text is
        // empty, so the default word is written into the field and returned. Writing it also runs
        // the text watcher, which shows the clear button. With no default word the result is an
        // empty string, never null.
        String s = searchEt.getText().toString().trim();
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        if (!TextUtils.isEmpty(defaultWord)) {
            searchEt.setText(defaultWord);
            return defaultWord;
        }
        return "";
    }

    /**
     * 设置hint
     */
    public void setSearchHint(CharSequence hint) {
        searchEt.setHint(hint);
    }

    /**
     * 设置默认的搜索内容
     *
     * @param defaultWord 当搜索内容为空时，默认的搜索词
     */
    public void setDefaultWord(String defaultWord) {
        this.defaultWord = defaultWord;
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        searchEt.addTextChangedListener(textWatcher);
    }

    /**
     * 获取搜索内容的EditText
     */
    public EditText getSearchEt() {
        return searchEt;
    }

    /**
     * 搜索监听器
     */
    public interface OnSearchListener {

        /**
         * 搜索事件回调
         *
         * @param word 搜索词
         */
        void onSearch(String word);

        /**
         * 搜索取消事件回调
         */
        void onSearchCancel();

        /**
         * 搜索内容清除回调
         */
        void onSearchClear();
    }
}
