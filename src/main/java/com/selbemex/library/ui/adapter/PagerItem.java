/*
 * Mutable key and value pair for one page. BasePagerAdapter reads only the value, as the page's
 * ViewProvider.
 */
package com.selbemex.library.ui.adapter;

/**
 * 一页：key 标识该页，value 提供视图
 */
public class PagerItem<V, K> {

    private K key;
    private V value;

    public K getKey() {
        return key;
    }

    public void setKey(K key) {
        this.key = key;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }
}
