/*
 * androidx counterpart of HolderProvider that finds or lazily adds one headless HolderFragment per
 * FragmentManager under a fixed tag. The holder can be scoped to an activity's support manager or
 * to a fragment's child manager. Both entry points build a throwaway provider and call
 * getOrCreateHolder, which commits the add and executes it immediately so the next lookup sees it.
 */
package app.imageselector;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class SupportHolderProvider {
    private SupportHolderProvider() {
    }

    private com.obdedor.imageselector.utils.result.HolderFragment findHolder(FragmentManager fm) {
        return (com.obdedor.imageselector.utils.result.HolderFragment) fm.findFragmentByTag("com.obdedor.imageselector");
    }

    public static com.obdedor.imageselector.utils.result.HolderFragment getHolderForFragment(Fragment fragment) {
        SupportHolderProvider provider = new SupportHolderProvider();
        // The child manager gives each host fragment its own holder, which is destroyed along with
        // that fragment.
        FragmentManager fm = fragment.getChildFragmentManager();
        return provider.getOrCreateHolder(fm);
    }

    public static com.obdedor.imageselector.utils.result.HolderFragment getHolderForActivity(FragmentActivity activity) {
        SupportHolderProvider provider = new SupportHolderProvider();
        FragmentManager fm = activity.getSupportFragmentManager();
        return provider.getOrCreateHolder(fm);
    }

    private com.obdedor.imageselector.utils.result.HolderFragment getOrCreateHolder(final FragmentManager fm) {
        com.obdedor.imageselector.utils.result.HolderFragment HolderFragment = findHolder(fm);
        if (HolderFragment == null) {
            HolderFragment = new com.obdedor.imageselector.utils.result.HolderFragment();
            fm.beginTransaction()
                    .add(HolderFragment, "com.obdedor.imageselector")
                    .commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return HolderFragment;
    }

}
