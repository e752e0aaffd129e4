/*
 * Callback contract for a click on a child view of a list item, giving the adapter, the clicked
 * view and its position.
 */
package adapter.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * adapter的子view点击事件监听器
 */
public interface ItemClickListener{

    void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                     @NonNull View view, int position);

}
