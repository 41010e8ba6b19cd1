/*
 * Combines progress display, rxlifecycle binding and an Android Context, everything
 * PaginationAdapter needs from its host screen.
 */
package com.selbemex.library.rx.pagination;

import android.content.Context;

import com.selbemex.library.core.ui.ProgressDisplay;
import com.trello.rxlifecycle.LifecycleProvider;

public interface LifecycleContext<E>
        extends ProgressDisplay, LifecycleProvider<E> {

    Context getContext();
}
