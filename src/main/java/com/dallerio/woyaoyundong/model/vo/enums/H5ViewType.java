/*
 * Holds an int type, a title and a URL, all set only by the constructor. It implements
 * Serializable so it can travel as an Intent or Bundle extra.
 */
package com.dallerio.woyaoyundong.model.vo.enums;

import java.io.Serializable;

/**
 * What a web page screen shows: its kind, title and URL.
 */
public class H5ViewType implements Serializable {

    private int type;
    private String title;
    private String url;

    public H5ViewType(int type, String title, String url) {
        this.type = type;
        this.title = title;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
