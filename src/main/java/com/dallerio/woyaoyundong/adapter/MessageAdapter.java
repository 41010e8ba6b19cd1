/*
 * Recycler adapter that binds MessageEntity rows into item_message and reports taps on each row's
 * delete view to an optional listener. The row's position is kept in the delete view's tag and
 * read at click time, so the listener receives the position from the latest bind.
 */
package com.dallerio.woyaoyundong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selbemex.library.util.DateUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.model.entity.MessageEntity;

import java.util.List;

public class MessageAdapter extends CommonRecyclerAdapter<MessageEntity> {


    /**
     * Same list reference passed to the constructor, so getMessage reads whatever that list holds
     * now.
     */
    List<MessageEntity> messages;
    private Context context;

    private OnDeleteClickListener deleteListener;

    public MessageEntity getMessage(int position){
        return messages.get(position);
    }
    public MessageAdapter(Context context, List<MessageEntity> datas) {
        super(context, datas, R.layout.item_message);
        this.context = context;
        this.messages=  datas;
    }

    public void setOnDeleteClickListener( OnDeleteClickListener deleteListener ) {
        this.deleteListener = deleteListener ;
    }

    @Override
    protected void onBindItem( CommonViewHolder holder, MessageEntity item, int position) {

        View deleteView = holder.findView(R.id.tv_del);
        deleteView.setTag(position);

        // The listener is set only once per recycled view; it stays correct because it reads the
        // tag, not a captured position.
        if (!deleteView.hasOnClickListeners()) {

            deleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (MessageAdapter.this.deleteListener != null) {

                        MessageAdapter.this.deleteListener
                                .onDeleteClick(v, (Integer) v.getTag());
                    }
                }
            });
        }

        ((TextView)(holder.findView(R.id.cardtitle))).setText(item.getMsgTitle());
        ((TextView)(holder.findView(R.id.tv_date))).setText(DateUtil.formatDate("MM月dd日",item.getCreatedTime()));
        ((TextView)(holder.findView(R.id.tv_content))).setText(item.getMsgContent());
        // The R.id.tag view shows only for unread messages.
        holder.findView(R.id.tag).setVisibility(item.isIsRead()? View.GONE:View.VISIBLE);

    }

    public interface OnDeleteClickListener{
        /**
         * id receives the bound row position, not a message id.
         */
        void onDeleteClick(View view, int id);
    }

}
