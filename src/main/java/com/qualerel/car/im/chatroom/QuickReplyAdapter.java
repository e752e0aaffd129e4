package com.qualerel.car.im.chatroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualerel.car.im.R;
import com.qualerel.car.im.network.ShortcutResponseBody;

import java.util.List;

/**
 * The quick replies of the chat's panel. A reply already listed is not added again.
 */
public class QuickReplyAdapter extends RecyclerView.Adapter<QuickReplyAdapter.Holder> {

    public interface ItemClickListener {
        void click(int position, int index, @NonNull String content);
    }

    private final Context context;
    private final List<ShortcutResponseBody.Body> items;
    private ItemClickListener listener;

    public QuickReplyAdapter(Context context, List<ShortcutResponseBody.Body> items) {
        this.context = context;
        this.items = items;
    }

    public void appendData(List<ShortcutResponseBody.Body> list) {
        int start = items.size();
        for (ShortcutResponseBody.Body body : list) {
            boolean listed = false;
            for (ShortcutResponseBody.Body item : items) {
                listed |= item.shortcutType == body.shortcutType && item.shortcutValue.equals(body.shortcutValue);
            }
            if (!listed) {
                items.add(body);
            }
        }
        notifyItemRangeInserted(start, items.size() - start);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.feature_im_item_quick_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        holder.text.setText(items.get(position).shortcutValue);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getBindingAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    ShortcutResponseBody.Body body = items.get(pos);
                    listener.click(pos, body.shortcutType, body.shortcutValue);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_item_quick_reply);
        }
    }
}
