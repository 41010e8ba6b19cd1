/*
 * Collects ResourcesBlockView blocks into a cart shown as a four-column grid, with a total price
 * and a commit button. addGoods, removeGoods and clearCart each mark the block with a type code,
 * change the adapter's list and then call updateSummary. updateSummary switches between the tip
 * view and the order view and sums the prices. Tapping a cart cell goes through OnRemoveListener
 * to removeGoodsAt, which removes that block. getGoods returns the adapter's own list, so edits
 * made through it skip both the notify calls and the summary.
 */
package com.dallerio.woyaoyundong.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.selbemex.library.util.ViewUtils;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.util.PriceFormat;
import com.dallerio.woyaoyundong.model.bean.FieldResource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class StadiumResourcesShoppingCartView extends LinearLayout {

    @BindView(R.id.rlTips)
    LinearLayout rlTips;
    @BindView(R.id.llOrderView)
    LinearLayout llOrderView;
    @BindView(R.id.rvCart)
    RecyclerView rvCart;
    @BindView(R.id.llPayment)
    LinearLayout llPayment;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvCommit)
    TextView tvCommit;
    private ShoppingCartAdapter cartAdapter;
    private Context context;

    public StadiumResourcesShoppingCartView(Context context) {
        this(context, null);
    }

    public StadiumResourcesShoppingCartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StadiumResourcesShoppingCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Views must be inflated and bound before initRecycler touches rvCart.
        LayoutInflater.from(context).inflate(R.layout.layout_shopping_cart, this);
        ViewUtils.setup(context, this);
        ButterKnife.bind(this);
        initRecycler();
    }

    private void removeGoodsAt(View view, int position) {
        // position is the tapped holder's layout position, taken as the index into the cart list.
        removeGoods(getGoods().get(position));
    }

    private void initRecycler() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        rvCart.setLayoutManager(layoutManager);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        cartAdapter = new ShoppingCartAdapter();
        // Set before setAdapter because createHolder only wires the tap handler when a listener
        // already exists.
        cartAdapter.setOnRemoveListener(this::removeGoodsAt);
        rvCart.setAdapter(cartAdapter);
    }

    private void updateSummary() {
        List<ResourcesBlockView> goods = getGoods();
        // An empty cart shows the tip view. Otherwise the order view shows the summed price:
        // blocks priced 5000 and 3000 pass 8000 to PriceFormat.format.
        if (goods != null && goods.size() > 0) {
            rlTips.setVisibility(GONE);
            llOrderView.setVisibility(VISIBLE);
            long price = 0;
            for (ResourcesBlockView block : goods) {
                price += block.getBean().price;
            }
            tvPrice.setText(PriceFormat.format(price));
            llPayment.setEnabled(cartAdapter.getItemCount() > 0);
        } else {
            llOrderView.setVisibility(GONE);
            rlTips.setVisibility(VISIBLE);
        }
    }

    public void clearCart() {
        // Blocks are marked before clearGoods, which empties the very list this loop reads.
        for (ResourcesBlockView block : getGoods()) {
            block.setType(3);
        }
        cartAdapter.clearGoods();
        updateSummary();
    }

    public void addGoods(ResourcesBlockView resourcesBlockView) {
        resourcesBlockView.setType(4);
        cartAdapter.addGoods(resourcesBlockView);
        updateSummary();
    }

    public void removeGoods(ResourcesBlockView resourcesBlockView) {
        resourcesBlockView.setType(3);
        cartAdapter.removeGoods(resourcesBlockView);
        updateSummary();
    }

    public List<ResourcesBlockView> getGoods() {
        return cartAdapter.getGoods();
    }

    public void setOrderCommitAction(Action1<Void> action) {
        // throttleFirst forwards only the first tap in each one-second window, so rapid double
        // taps commit once.
        RxView.clicks(tvCommit).throttleFirst(1, TimeUnit.SECONDS).subscribe(action);
    }

    static class ShoppingCartAdapter extends RecyclerView.Adapter {

        private ShoppingCartAdapter.OnRemoveListener listener;
        /**
         * The backing list, shared with the outer view through getGoods; its order is the grid's
         * order.
         */
        private List<ResourcesBlockView> goods = new ArrayList<>();

        public ShoppingCartAdapter.RvHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_cart, null);
            ShoppingCartAdapter.RvHolder holder = new ShoppingCartAdapter.RvHolder(view);
            // The listener is read when a holder is created, so holders made before
            // setOnRemoveListener never report taps.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRemove(v, holder.getLayoutPosition());
                    }
                });
            }
            return holder;
        }

        public List<ResourcesBlockView> getGoods() {
            return goods;
        }

        static class RvHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tvTime)
            TextView tvTime;
            @BindView(R.id.tvFieldName)
            TextView tvFieldName;

            public RvHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public void addGoods(ResourcesBlockView resourcesBlockView) {
            goods.add(resourcesBlockView);
            // The first item triggers a full refresh; later ones notify an insert at the end, so a
            // third item is inserted at index 2.
            if (goods.size() != 1) {
                notifyItemInserted(goods.size() - 1);
            } else {
                notifyDataSetChanged();
            }
        }


        public void bindHolder(ShoppingCartAdapter.RvHolder holder, int position) {
            FieldResource item = goods.get(position).getBean();
            // Shows the bean's period as start-end, followed by its field name.
            holder.tvTime.setText(item.start_period + "-" + item.end_period);
            holder.tvFieldName.setText(item.fieldName);
        }

        public void setOnRemoveListener(ShoppingCartAdapter.OnRemoveListener listener) {
            this.listener = listener;
        }

        public void clearGoods() {
            goods.clear();
            notifyDataSetChanged();
        }


        public interface OnRemoveListener {
            void onRemove(View child, int position);

        }

        public void removeGoods(ResourcesBlockView resourcesBlockView) {
            // The block must be in the list: indexOf gives -1 otherwise, and remove then throws
            // IndexOutOfBoundsException. With duplicates only the first match is removed. Emptying
            // the list triggers a full refresh; otherwise only the removed index is notified.
            int index = goods.indexOf(resourcesBlockView);
            goods.remove(index);
            if (goods.size() == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(index);
            }
        }

        @Override
        public int getItemCount() {
            return goods.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((RvHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }
}
