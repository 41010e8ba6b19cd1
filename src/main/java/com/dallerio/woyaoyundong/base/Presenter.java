package com.dallerio.woyaoyundong.base;

/**
 * MVP 的 Presenter；实现类的构造方法只接收它的 View 接口
 */
public interface Presenter {

    /**
     * Called when the activity is destroyed.
     */
    void clear();
}
