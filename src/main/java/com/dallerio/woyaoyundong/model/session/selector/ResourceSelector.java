/*
 * The contract ShoppingCartSelector fulfils. Its methods return nothing, so results reach the
 * caller only through the SelectionCallbacks set here.
 */
package com.dallerio.woyaoyundong.model.session.selector;

/**
 * Collects the chosen resources V and turns them into an order O.
 */
public interface ResourceSelector<V, O> {

    /**
     * Chooses v, or drops it when it is already chosen.
     */
    void select(V v);

    void clear();

    void setCallbacks(SelectionCallbacks callbacks);
}
