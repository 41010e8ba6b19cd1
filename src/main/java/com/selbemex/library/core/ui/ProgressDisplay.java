/*
 * Contract for showing and hiding a wait message; BaseFragment forwards to its activity through
 * it.
 */
package com.selbemex.library.core.ui;

/**
 * 显示/隐藏等待提示
 */
public interface ProgressDisplay {

    void showProgress(String msg);

    void hideProgress();
}
