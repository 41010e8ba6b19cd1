/*
 * A read-only page of results with no setters, so a new instance holds 0, 0 and a null list. A
 * pageNo equal to pageCount marks the last page.
 */
package com.selbemex.library.rx.pagination;

import java.util.List;

/**
 * 分页数据：pageNo 从 1 开始，pageCount 为总页数
 */
public class Pagination<T> {

    private int pageNo;
    private int pageCount;
    private List<T> dataList;

    public int getPageNo() {
        return pageNo;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<T> getDataList() {
        return dataList;
    }
}
