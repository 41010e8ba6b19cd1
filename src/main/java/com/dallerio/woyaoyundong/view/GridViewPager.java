/*
 * Lays a list of items out as a swipeable series of grid pages. GridPageAdapter cuts the data into
 * pages of columnNumber × line items and wraps each slice in a GridPage that owns a PageGridView.
 * Subclass callbacks supply each cell view and handle clicks. setGridViewPageAdapter records every
 * page's grid before installing the adapter, so onMeasure can size the pager to its tallest page.
 * PageGridView measures at its full content height, which lets that measurement count every row.
 */
package com.dallerio.woyaoyundong.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.selbemex.library.ui.adapter.BasePagerAdapter;
import com.selbemex.library.ui.adapter.PagerItem;
import com.selbemex.library.ui.adapter.ViewProvider;

import java.util.ArrayList;
import java.util.List;

public class GridViewPager extends ViewPager {

    /**
     * Holds the grid views of all pages so onMeasure can size the pager before they are attached.
     * Only setGridViewPageAdapter fills this list.
     */
    private List<View> pageViews = new ArrayList<>();

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures each page with the pager's width spec and an unspecified height to get its
        // natural height. The pager is then forced to the tallest height plus vertical padding.
        // Example: pages of 300 and 420 pixels with 8 pixels of padding top and bottom give an
        // exact height of 436. With no pages, the height is just the padding.
        int maxHeight = 0;
        for (int i = 0; pageViews != null && i < pageViews.size(); i++) {
            View view = pageViews.get(i);
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = view.getMeasuredHeight();
            if (h > maxHeight) maxHeight = h;
        }
        int h = MeasureSpec.makeMeasureSpec(maxHeight + getPaddingBottom() + getPaddingTop(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, h);
    }

    @SuppressWarnings("unused")
    public <T> void setGridViewPageAdapter(GridPageAdapter<T> adapter) {
        // Clears earlier pages first, so a second adapter does not leave old grids in the height
        // measurement.
        pageViews.clear();
        for (PagerItem<GridPage<T>, Integer> item : adapter.getItems()) {
            GridPage<T> gridPage = item.getValue();
            View gridView = gridPage.getView();
            pageViews.add(gridView);
        }
        super.setAdapter(adapter);

    }

    /**
     * 设置GridView 页适配器
     *
     * @param <T> 适配器数据项接口类
     */
    @SuppressWarnings("WeakerAccess")
    public abstract static class GridPageAdapter<T> extends BasePagerAdapter<GridPage<T>, Integer, PagerItem<GridPage<T>, Integer>> {

        /**
         * Builds all pages up front and hands them to the base adapter through setItems. Null or
         * empty data returns before setItems is called. Example: 23 items with 4 columns and 2
         * lines give 8 per page and ceil(23/8) = 3 pages, holding 8, 8 and 7 items.
         */
        public GridPageAdapter(Context context, List<T> data, int columnNumber, int line) {
            if (data == null || data.isEmpty()) return;
            final int itemsCount = columnNumber * line;  //每页item数
            final int pagesCount = (int) Math.ceil((float) data.size() / itemsCount); //总的页数

            List<PagerItem<GridPage<T>, Integer>> mList = new ArrayList<>(); //GridView的集合
            for (int pageIndex = 0; pageIndex < pagesCount; pageIndex++) {//分页加载
                PagerItem<GridPage<T>, Integer> item = new PagerItem<>();
                item.setKey(pageIndex);
                // Copied into a final local so the anonymous GridPage can pass the page number to
                // getItemView.
                final int index = pageIndex;
                // subList is a view backed by data, so data must not be structurally changed
                // afterward. The last page stops at data.size().
                final List<T> pageList = data.subList(pageIndex * itemsCount, Math.min((pageIndex + 1) * itemsCount, data.size()));
                final GridPage<T> gridPage = new GridPage<T>(context, pageList, columnNumber) {

                    @Override
                    public View getItemView(int position, View convertView, ViewGroup parent) {
                        return GridPageAdapter.this.getItemView(index, position, convertView, parent, pageList.get(position));
                    }

                    @Override
                    public void onPageItemClick(int position, T bean) {
                        // The position is relative to this page: with 8 per page, the third cell
                        // of the second page reports 2, not 10.
                        GridPageAdapter.this.onItemClick(position, bean);
                    }
                };
                item.setValue(gridPage);
                mList.add(item);
            }
            setItems(mList);
        }

        /**
         * @param page_index 页序
         * @param position   索引
         * @param v          item 视图
         * @param parent     gridViewPage对应的 gridView
         * @param data       数据
         * @return 返回该位置的View
         */
        public abstract View getItemView(int page_index, int position, View v, ViewGroup parent, T data);

        /**
         * 点击事件回调
         *
         * @param position 位置
         * @param data     数据
         */
        public abstract void onItemClick(int position, T data);

    }


    /**
     * 内部除去滑动的gridView，其实该类也是一个抽象类，只不过展示了一页，因此，我们需要将它抽出来，作为我们最小的粒度
     *
     * @param <T> 数据类型
     */
    private abstract static class GridPage<T> implements ViewProvider {
        private PageGridView gridView;

        /**
         * lineNumber receives columnNumber from the adapter and sets the grid's column count.
         */
        public GridPage(Context context, final List<T> pageList, int lineNumber) {
            gridView = new PageGridView(context);
            gridView.setGravity(Gravity.CENTER);
            gridView.setClickable(true);
            gridView.setFocusable(true);
            gridView.setNumColumns(lineNumber);
            // Every cell is delegated to getItemView, so the GridPageAdapter subclass creates the
            // views and can reuse convertView.
            gridView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return pageList.size();
                }

                @Override
                public Object getItem(int position) {
                    return pageList.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return GridPage.this.getItemView(position, convertView, parent);
                }
            });
            // pos indexes this page's slice, so the item looked up belongs to this page only.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                    onPageItemClick(pos, pageList.get(pos));
                }
            });
        }

        @Override
        public View getView() {
            return gridView;
        }

        public abstract void onPageItemClick(int position, T data);

        public abstract View getItemView(int position, View convertView, ViewGroup parent);

    }

    public static class PageGridView extends GridView {

        public PageGridView(Context context) {
            super(context);
        }


        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // AT_MOST with a very large size makes GridView lay out every row, so its measured
            // height is the full content height. Shifting MAX_VALUE right by 2 keeps the number
            // within the 30 bits MeasureSpec reserves for size.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }

    }
}
