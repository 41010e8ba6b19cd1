/*
 * A horizontal strip of sport-type icons, each one fifth of the screen wide, taken from
 * SessionManager's sport types at construction. The items are built once, just before the first
 * draw, inside a frame that places a half-height background bar behind them. The selected icon is
 * scaled to 0.8 and the others to 0.7. Tapping a different icon reports it to the listener,
 * selects it and scrolls it toward the third slot from the left. selectItem does the same without
 * calling the listener.
 */
package com.dallerio.woyaoyundong.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.selbemex.library.util.ScreenUtil;
import com.selbemex.library.util.transform.RoundedCornersTransformation;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.model.entity.SportType;
import com.dallerio.woyaoyundong.model.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class RoatateScrollerView extends HorizontalScrollView {

    private List<SportType> sportTypes;
    private int selectedIndex = 0;
    private int itemWidth;
    private List<View> itemViews = new ArrayList<>();
    float scale = 0.7f;
    private int backgroundAlpha = 250;
    OnItemClickListener itemClickListener;
    boolean hasBackground = true;

    public RoatateScrollerView(Context context) {
        this(context, null);
    }

    public RoatateScrollerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoatateScrollerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must hold a non-null list by the first draw, because initItems reads its size.
        sportTypes = SessionManager.getInstance().getSportTypes();
        registerPreDraw();
    }


    private void registerPreDraw() {
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }


    // 首次绘制前构建条目，只执行一次
    ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        // Removing itself after the first run keeps the items from being added again on later
        // frames. For the same reason, setHasBackground and setBackgroundAlpha only take effect if
        // called before that first draw.
        @Override
        public boolean onPreDraw() {
            initItems(getContext());
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            return true;
        }
    };

    private void initItems(Context context) {
        // Example: a 1080-pixel screen gives 216-pixel items that are 151 pixels tall at scale
        // 0.7, and a background bar 75 pixels tall.
        itemWidth = ScreenUtil.getScreenWidth(context) / 5;
        int totalWidth = itemWidth * sportTypes.size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, (int) (itemWidth * scale));
        LinearLayout linear = new LinearLayout(context);
        linear.setOrientation(LinearLayout.HORIZONTAL);
        // Replacing the list makes updateItemScale act only on the views from this build.
        itemViews = new ArrayList<>();

        for (int i = 0; i < sportTypes.size(); i++) {
            ImageView imageView = new ImageView(context);
            Glide.with(context)
                    .load(sportTypes.get(i).getIcon())
                    .transform(new RoundedCornersTransformation(context, 5))
                    .error(R.mipmap.qita)
                    .placeholder(R.mipmap.qita)
                    .into(imageView);

            linear.addView(imageView, params);
            itemViews.add(imageView);
            updateItemScale(selectedIndex);
            // Copied into a final local for the click listener. A click on the item already
            // selected does nothing. If no listener is set, no click changes the selection.
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null && selectedIndex != index) {
                        itemClickListener.onItemClick(view, index);
                        selectedIndex = index;
                        updateItemScale(selectedIndex);
                        scrollToItem(selectedIndex);
                    }
                }
            });
        }
        // 条目下方的半高背景条
        LinearLayout.LayoutParams backgroundParams = new LinearLayout.LayoutParams(totalWidth, (int) (itemWidth * scale / 2));
        View shortView = new View(context);
        shortView.setLayoutParams(backgroundParams);
        if(hasBackground)
            shortView.setBackgroundResource(R.color.title_background);
        // The bar is added first so it is drawn beneath the icon row.
        FrameLayout frame = new FrameLayout(context);
        frame.addView(shortView);
        frame.addView(linear);
        addView(frame);
        if(backgroundAlpha != 250)
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    // 使选中项位于从左数第三个位置
    private void scrollToItem(int index) {
        // Example: index 5 with 216-pixel items scrolls to 648, leaving items 3 and 4 to its left.
        // For index 0 or 1 the negative target is clamped by the scroll view to 0.
        smoothScrollTo((index - 2) * itemWidth, 0);
    }

    /**
     * Before the first draw, itemWidth is 0 and there are no items, so an early call only stores
     * the index, which initItems then uses when it scales the icons.
     */
    public void selectItem(int index){
        selectedIndex = index;
        updateItemScale(index);
        scrollToItem(index);
    }
    public void updateItemScale(int selected) {
        for (int i = 0, size = itemViews.size(); i < size; i++) {
            View item = itemViews.get(i);
            // Every item's scale is set on each call, so only the selected index ends up larger.
            float s = selected == i ? 0.8f : 0.7f;
            ViewCompat.setScaleX(item, s);
            ViewCompat.setScaleY(item, s);
        }
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }


    public void setBackgroundAlpha(int alpha) {
        backgroundAlpha = alpha;
    }

    public void setHasBackground(boolean hasBackground){
        this.hasBackground = hasBackground;
    }

    public void setItemClickListen(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View v, int index);
    }
}
