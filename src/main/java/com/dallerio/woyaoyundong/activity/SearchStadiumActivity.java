/*
 * Runs a stadium search screen in which two fragments share one container: a search history list
 * and a results list. At start both are added and the results fragment is hidden. A search runs
 * from the Enter key, the search icon or a tapped history keyword: the history is hidden, the
 * results are shown and the keyword is passed to SearchListFragment.search. Clearing the text box
 * switches back to the history and reloads it. The static instance field gives outside code access
 * to the open screen.
 */
package com.dallerio.woyaoyundong.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.fragment.SearchHistoryFragment;
import com.dallerio.woyaoyundong.fragment.SearchListFragment;

public class SearchStadiumActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.searchText)
    EditText searchText;

    public static SearchStadiumActivity instance;
    private FragmentManager fragmentManager;
    private SearchListFragment searchListFragment;
    private SearchHistoryFragment searchHistoryFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // This static field is set to the latest created activity and cleared when that one is
        // destroyed.
        instance = this;
        fragmentManager = getSupportFragmentManager();
        searchListFragment = new SearchListFragment();
        // The listener goes in through the constructor; a tapped keyword runs a search without
        // being added to the history again, since only performSearch records keywords.
        searchHistoryFragment = new SearchHistoryFragment(new SearchHistoryFragment.KeywordSelectListener() {
            @Override
            public void onKeywordSelected(String keyword) {
                // setText fires the TextWatcher set up in setListeners, but that only switches
                // back to the history when the text is empty.
                searchText.setText(keyword);
                // Moves the cursor to the end of the inserted keyword.
                searchText.setSelection(searchText.getText().length());
                fragmentManager.beginTransaction().hide(searchHistoryFragment).commit();
                fragmentManager.beginTransaction().show(searchListFragment).commit();
                searchListFragment.search(keyword);
            }
        });
        // Both fragments stay attached for the life of the screen, and switching only toggles hide
        // and show. Each step is its own committed transaction, in the order add history, add
        // results, hide results.
        fragmentManager.beginTransaction().add(R.id.container, searchHistoryFragment).commit();
        fragmentManager.beginTransaction().add(R.id.container, searchListFragment).commit();
        fragmentManager.beginTransaction().hide(searchListFragment).commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void refreshInfo() {

    }

    @Override
    protected void setListeners() {
        searchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey监听两个事件：按下事件和放开事件，所以会调用两次监听。
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // getCurrentFocus() supplies the window token used to close the keyboard.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    performSearch();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // Enter itself.
                return false;
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check is not trimmed: text made only of spaces keeps the results visible,
                // and a search on it is rejected by performSearch.
                if ("".equals(searchText.getText().toString())) {
                    fragmentManager.beginTransaction().hide(searchListFragment).commit();
                    fragmentManager.beginTransaction().show(searchHistoryFragment).commit();
                    // Reloads the list so it includes keywords added by earlier searches.
                    searchHistoryFragment.loadHistory();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have taken the field, and this check keeps that reference
        // in place.
        if (instance == this) {
            instance = null;
        }
    }

    private void performSearch() {
        // Trimming means "  " counts as empty and only shows the toast, with no history entry or
        // search.
        String key = searchText.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            showToast("关键字不能为空!");
            return;
        }
        // The keyword is recorded before the switch, so it appears in the next loaded history.
        searchHistoryFragment.addSearchHistory(key);
        fragmentManager.beginTransaction().hide(searchHistoryFragment).commit();
        fragmentManager.beginTransaction().show(searchListFragment).commit();
        searchListFragment.search(key);
    }

    @OnClick({R.id.back, R.id.search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                performSearch();
                break;
        }
    }

    @Override
    protected Class getLeftActivityClass() {
        return null;
    }

    @Override
    protected Class getRightActivityClass() {
        return null;
    }
}
