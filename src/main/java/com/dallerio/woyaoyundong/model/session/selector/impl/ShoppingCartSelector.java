/*
 * Turns taps on resource blocks into cart changes. select() branches on the block's type to add,
 * remove or refuse it, and reports each outcome through the callbacks. The cart view holds the
 * selection, and the commit action set in the constructor reads it back to build the order.
 */
package com.dallerio.woyaoyundong.model.session.selector.impl;

import com.dallerio.woyaoyundong.model.session.selector.ResourceSelector;
import com.dallerio.woyaoyundong.model.session.selector.SelectionCallbacks;
import com.dallerio.woyaoyundong.model.vo.CreateStadiumResourceOrder;
import com.dallerio.woyaoyundong.view.ResourcesBlockView;
import com.dallerio.woyaoyundong.view.StadiumResourcesShoppingCartView;

/**
 * Keeps the chosen blocks in the shopping cart view, at most maxCount of them; the cart's commit
 * button hands the order to the onSubmit callback.
 */
public class ShoppingCartSelector implements ResourceSelector<ResourcesBlockView, CreateStadiumResourceOrder> {

    private final StadiumResourcesShoppingCartView cartView;
    private final int maxCount;
    /**
     * All-null callbacks, so select and clear work before setCallbacks is called.
     */
    private SelectionCallbacks callbacks = new SelectionCallbacks(null, null, null, null, null, null);

    public ShoppingCartSelector(StadiumResourcesShoppingCartView cartView, int maxCount) {
        this.cartView = cartView;
        this.maxCount = maxCount;
        cartView.setOrderCommitAction(click -> submit());
    }

    /**
     * Type 4 is a block in the cart, type 3 a free one; the other types are not slots or are
     * booked.
     */
    @Override
    public void select(ResourcesBlockView view) {
        // Only types 2, 3 and 4 are handled. Any other type causes no cart change and no callback.
        if (view.type == 4) {
            cartView.removeGoods(view);
            if (callbacks.onDeselected != null) callbacks.onDeselected.call(view);
        } else if (view.type == 3) {
            // With maxCount 4 and four blocks in the cart, a fifth tap reports onMaxCount and adds
            // nothing. A maxCount of 0 refuses every block.
            if (cartView.getGoods().size() >= maxCount) {
                if (callbacks.onMaxCount != null) callbacks.onMaxCount.call();
                return;
            }
            cartView.addGoods(view);
            if (callbacks.onSelected != null) callbacks.onSelected.call(view);
        } else if (view.type == 2) {
            if (callbacks.onRejected != null) callbacks.onRejected.call(view);
        }
    }

    @Override
    public void clear() {
        cartView.clearCart();
        if (callbacks.onCleared != null) callbacks.onCleared.call();
    }

    @Override
    public void setCallbacks(SelectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    private void submit() {
        // A fresh order is built on each press. With an empty cart it has no lines, and onSubmit
        // still receives it. Only slot data is copied here; the stadium and item ids are left
        // unset.
        CreateStadiumResourceOrder order = new CreateStadiumResourceOrder();
        for (ResourcesBlockView view : cartView.getGoods()) {
            order.getOrderDetailField().add(new CreateStadiumResourceOrder.OrderDetailFieldBean(view.getBean()));
        }
        if (callbacks.onSubmit != null) callbacks.onSubmit.call(order);
    }
}
