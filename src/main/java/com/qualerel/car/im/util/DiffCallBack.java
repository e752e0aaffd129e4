/*
 * Compares two lists of ConversationBean so RecyclerView's DiffUtil can work out minimal adapter
 * updates. Items match by conversationId. Contents match only when unReadCounts, msg, title,
 * headUrl and time are all equal. For items that match but changed, getChangePayload returns a
 * Bundle holding only the changed fields, keyed by field name, so a partial rebind can update just
 * those views. The two lists are held as given and read by position, so they must not change while
 * the diff runs.
 */
package com.qualerel.car.im.util;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.qualerel.car.im.conversation.ConversationBean;

import java.util.List;

public class DiffCallBack extends DiffUtil.Callback {

    private final List<ConversationBean> mOldListData;
    private final List<ConversationBean> mNewListData;

    public DiffCallBack(List<ConversationBean> oldListData, List<ConversationBean> newListData) {
        this.mOldListData = oldListData;
        this.mNewListData = newListData;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so diffing against null reports every item as inserted or
        // removed.
        return mOldListData != null ? mOldListData.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewListData != null ? mNewListData.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is only the conversationId, so a conversation whose text or counts changed is
        // still treated as the same row and not as a remove plus insert.
        final ConversationBean beanOld = mOldListData.get(oldItemPosition);
        final ConversationBean beanNew = mNewListData.get(newItemPosition);
        return beanOld.conversationId.equals(beanNew.conversationId);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ConversationBean beanOld = mOldListData.get(oldItemPosition);
        ConversationBean beanNew = mNewListData.get(newItemPosition);
        // unReadCounts and time are compared by value, while the three string fields below use
        // equals.
        if (beanOld.unReadCounts != beanNew.unReadCounts) {
            return false;
        }
        if (!beanOld.msg.equals(beanNew.msg)) {
            return false;
        }
        if (!beanOld.title.equals(beanNew.title)) {
            return false;
        }
        if (!beanOld.headUrl.equals(beanNew.headUrl)) {
            return false;
        }
        if (beanOld.time != beanNew.time) {
            return false;
        }
        return true;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        ConversationBean beanOld = mOldListData.get(oldItemPosition);
        ConversationBean beanNew = mNewListData.get(newItemPosition);
        // DiffUtil asks for a payload only when areItemsTheSame is true and areContentsTheSame is
        // false. For example, if only unReadCounts went from 2 to 3, the bundle holds just
        // unReadCounts=3.
        Bundle diffBundle = new Bundle();
        if (beanOld.unReadCounts != beanNew.unReadCounts) {
            diffBundle.putInt("unReadCounts", beanNew.unReadCounts);
        }
        if (!beanOld.msg.equals(beanNew.msg)) {
            diffBundle.putString("msg", beanNew.msg);
        }
        if (beanOld.time != beanNew.time) {
            diffBundle.putLong("time", beanNew.time);
        }
        if (!beanOld.title.equals(beanNew.title)) {
            diffBundle.putString("title", beanNew.title);
        }
        if (!beanOld.headUrl.equals(beanNew.headUrl)) {
            diffBundle.putString("headUrl", beanNew.headUrl);
        } 
        // The five checks here are the same as in areContentsTheSame, so an empty bundle means
        // nothing differed. Returning null then tells DiffUtil to do a full rebind.
        if (diffBundle.size() == 0) {
            return null;
        }
        return diffBundle;
    }
}
