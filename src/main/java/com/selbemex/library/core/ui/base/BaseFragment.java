/*
 * Forwards wait messages to the host activity when it implements ProgressDisplay. Otherwise, or
 * when detached and getActivity returns null, the calls do nothing.
 */
package com.selbemex.library.core.ui.base;

import android.support.v4.app.Fragment;

import com.selbemex.library.core.ui.ProgressDisplay;

/**
 * 基础Fragment，等待提示交给所在的Activity显示
 */
public class BaseFragment extends Fragment {

    public void showProgress(String msg) {
        if (getActivity() instanceof ProgressDisplay) {
            ((ProgressDisplay) getActivity()).showProgress(msg);
        }
    }

    public void hideProgress() {
        if (getActivity() instanceof ProgressDisplay) {
            ((ProgressDisplay) getActivity()).hideProgress();
        }
    }
}
