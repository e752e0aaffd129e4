/*
 * Supplies one order-list page per OrderTabInfo tab, using each tab's category name as the page
 * title. Each page is a new FragmentOrderList that learns which tab it serves only from the
 * position stored under the argument key "index".
 */
package com.mivazo.home.order.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mivazo.home.entity.order.OrderTabInfo;
import com.mivazo.home.order.fragment.FragmentOrderList;

import java.util.List;

public class OrderViewPagerAdapter extends FragmentPagerAdapter {

    private final List<OrderTabInfo> tabs;

    public OrderViewPagerAdapter(@NonNull FragmentManager fm, List<OrderTabInfo> list) {
        super(fm);
        tabs = list;
    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Only the position goes into the arguments; the tab object itself is never handed to the
        // fragment.
        FragmentOrderList fragmentOrderList = new FragmentOrderList();
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        fragmentOrderList.setArguments(bundle);
        return fragmentOrderList;
    }

    @Override
    public int getCount() {
        // A null tab list yields zero pages instead of failing.
        return tabs != null ? tabs.size() : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the tab list without a null check, unlike getCount.
        return tabs.get(position).getCategoryName();
    }


    // Pages are never detached
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}
