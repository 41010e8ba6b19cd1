/*
 * An immutable set of six Rx actions that a selector calls. Callers pass null for events they
 * ignore, and ShoppingCartSelector checks each one for null before invoking it.
 */
package com.dallerio.woyaoyundong.model.session.selector;

import com.dallerio.woyaoyundong.model.session.resource.ResourceItem;
import com.dallerio.woyaoyundong.model.vo.CreateStadiumResourceOrder;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * What a selector reports; any of them may be null.
 */
public class SelectionCallbacks {

    /**
     * onSelected and onDeselected receive the view that entered or left the selection. onCleared
     * fires after the whole selection has been emptied.
     */
    public final Action1<ResourceItem> onSelected;
    public final Action1<ResourceItem> onDeselected;
    public final Action0 onCleared;
    /** A resource that cannot be chosen (already booked) was tapped. */
    public final Action1<ResourceItem> onRejected;
    /** Choosing one more would pass the selector's maximum. */
    public final Action0 onMaxCount;
    /**
     * Receives the order built from every chosen slot when the cart's commit button is pressed.
     */
    public final Action1<CreateStadiumResourceOrder> onSubmit;

    public SelectionCallbacks(Action1<ResourceItem> onSelected, Action1<ResourceItem> onDeselected, Action0 onCleared,
                              Action1<ResourceItem> onRejected, Action0 onMaxCount,
                              Action1<CreateStadiumResourceOrder> onSubmit) {
        this.onSelected = onSelected;
        this.onDeselected = onDeselected;
        this.onCleared = onCleared;
        this.onRejected = onRejected;
        this.onMaxCount = onMaxCount;
        this.onSubmit = onSubmit;
    }
}
