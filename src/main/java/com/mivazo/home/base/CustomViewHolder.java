package com.mivazo.home.base;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * The view holder of the app's list adapters: the adapter library's holder, whose chainable
 * setters (setText, setTextColor, setGone, ...) the adapters call.
 */
public class CustomViewHolder extends BaseViewHolder {

    public CustomViewHolder(@NonNull View view) {
        super(view);
    }
}
