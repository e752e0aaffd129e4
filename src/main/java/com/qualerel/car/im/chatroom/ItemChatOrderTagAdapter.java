package com.qualerel.car.im.chatroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualerel.car.im.R;

import java.util.List;

/**
 * The order card's tags; highlighted ones stand out.
 */
public class ItemChatOrderTagAdapter extends RecyclerView.Adapter<ItemChatOrderTagAdapter.Holder> {
    private final Context context;
    private final List<ChatOrderTag> tags;

    public ItemChatOrderTagAdapter(Context context, List<ChatOrderTag> tags) {
        this.context = context;
        this.tags = tags;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.feature_im_item_chat_order_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ChatOrderTag tag = tags.get(position);
        holder.text.setText(tag.tag);
        holder.text.setSelected(tag.highLight);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_item_chat_order_tag);
        }
    }
}
