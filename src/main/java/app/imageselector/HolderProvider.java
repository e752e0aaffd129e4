/*
 * Finds or lazily adds one headless PhotoResultFragment per platform FragmentManager under a fixed
 * tag, so repeated calls from an activity return the same instance. getHolderForActivity builds a
 * throwaway provider and delegates to getOrCreateHolder.
 */
package app.imageselector;

import android.app.Activity;
import android.app.FragmentManager;

public class HolderProvider {
    private HolderProvider() {
    }

    private PhotoResultFragment findHolder(FragmentManager fm) {
        return (PhotoResultFragment) fm.findFragmentByTag("com.obdedor.imageselector");
    }

    public static PhotoResultFragment getHolderForActivity(Activity activity) {
        HolderProvider provider = new HolderProvider();
        FragmentManager fm = activity.getFragmentManager();
        return provider.getOrCreateHolder(fm);
    }

    private PhotoResultFragment getOrCreateHolder(final FragmentManager fm) {
        PhotoResultFragment HolderFragment = findHolder(fm);
        if (HolderFragment == null) {
            HolderFragment = new PhotoResultFragment();
            fm.beginTransaction()
                    .add(HolderFragment, "com.obdedor.imageselector")
                    .commitAllowingStateLoss();
            // Runs the add at once, so the next lookup by tag finds this fragment instead of
            // adding a second one.
            fm.executePendingTransactions();
        }
        return HolderFragment;
    }
}
