/*
 * Keeps the keyword list as JSON under one preference key and rebuilds one row per keyword in
 * historyList. Tapping a row hands its keyword to the listener. addSearchHistory only saves the
 * list; the rows change on the next loadHistory call.
 */
package com.dallerio.woyaoyundong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.woyaoyundong.R;
import com.selbemex.library.util.JsonUtil;
import com.selbemex.library.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史，保存在本机，最近的在前；点击一条交给 KeywordSelectListener
 */
public class SearchHistoryFragment extends Fragment {

    private static final String KEY_HISTORY = "search_history";

    /**
     * Set by the constructor and called on every row tap; a null listener fails on the first tap.
     */
    private KeywordSelectListener listener;
    private LinearLayout historyList;

    public interface KeywordSelectListener {
        void onKeywordSelected(String keyword);
    }

    public SearchHistoryFragment(KeywordSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_history, container, false);
        historyList = view.findViewById(R.id.history_list);
        loadHistory();
        return view;
    }

    public void loadHistory() {
        // Before onCreateView there is no container, so the call does nothing; onCreateView loads
        // the list itself.
        if (historyList == null) {
            return;
        }
        // Cleared first so that a reload does not add the rows twice.
        historyList.removeAllViews();
        for (final String keyword : getHistory()) {
            TextView item = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_search_history, historyList, false);
            item.setText(keyword);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onKeywordSelected(keyword);
                }
            });
            historyList.addView(item);
        }
    }

    /**
     * A keyword searched again moves to the top instead of being listed twice.
     */
    public void addSearchHistory(String keyword) {
        List<String> history = getHistory();
        // remove drops the first equal entry, so with history [b, a], adding a gives [a, b].
        history.remove(keyword);
        history.add(0, keyword);
        PreferenceUtil.put(getActivity(), KEY_HISTORY, JsonUtil.toJson(history));
    }

    private List<String> getHistory() {
        // A null from the store becomes a new empty list, so callers can always add to it.
        List<String> history = PreferenceUtil.getList(KEY_HISTORY, String.class);
        return history == null ? new ArrayList<String>() : history;
    }
}
