/*
 * Supplies the list adapter's load-more footer: it inflates one layout and returns a child view
 * for each footer state, which are loading, complete, end and failed.
 */
package app.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivazo.home.R;

import java.util.Objects;

public class LoadMoreViewProvider extends BaseLoadMoreView {
    @Override
    public View getRootView(ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the view is
        // returned unattached.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        View view = holder.findView(R.id.load_more_load_complete_view);
        // Fails fast with a NullPointerException if the layout lacks this id, instead of returning
        // null to the base class.
        Objects.requireNonNull(view);
        return view;
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        View view = holder.findView(R.id.load_more_load_end_view);
        Objects.requireNonNull(view);
        return view;
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        View view = holder.findView(R.id.load_more_load_fail_view);
        Objects.requireNonNull(view);
        return view;
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        View view = holder.findView(R.id.load_more_loading_view);
        Objects.requireNonNull(view);
        return view;
    }
}
