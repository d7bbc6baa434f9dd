/*
 * Runs one of three small UI actions, chosen by type, when executed. Type 0 scrolls a RecyclerView
 * to position, and type 1 either selects position in a FooterDrawer or shows a reward ad. Any
 * other type switches a PagerFragment's ViewPager2 to page position. The target is cast according
 * to type, so a mismatched pair throws ClassCastException.
 */
package app.tasks;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.AdPlacement;

import adunits.AdUnits;

import databinding.PagerFragmentBinding;

import intrinsics.Intrinsics;

import pager.PagerFragment;

import sticker.FooterDrawer;

public final class UiRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final int position;

    @Override
    public final void run() {
        switch (type) {
        case 0: {
            final RecyclerView rvTime = (RecyclerView) this.target;
            final int finalSelectIndex = this.position;
            final int marker = SelleDorSettingsFragment.companionMarker;
            Intrinsics.checkNotNullParameter(rvTime, "$rvTime");
            rvTime.scrollToPosition(finalSelectIndex);
            return;
        }

        case 1: {
            final FooterDrawer drawer = (FooterDrawer) this.target;
            final int drawerPosition = this.position;
            final FooterDrawer.Companion companion2 = FooterDrawer.Companion;
            Intrinsics.checkNotNullParameter(drawer, "this$0");
            final AdPlacement rewardAd = AdUnits.rewardAd;
            // Selection happens at once only while no reward ad is ready. Otherwise the ad is shown,
            // and nothing happens when the drawer has no activity.
            if (!rewardAd.isReady()) {
                drawer.getViewModel().select(drawerPosition);
            } else {
                FragmentActivity activity = drawer.getActivity();
                if (activity != null) {
                    rewardAd.show(activity, null);
                }
            }
            return;
        }

        default: {
            final PagerFragment fragment = (PagerFragment) this.target;
            final int pageIndex = this.position;
            final PagerFragment.Companion companion3 = PagerFragment.Companion;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            // A null binding or view pager leaves the current page as it is.
            PagerFragmentBinding mBinding = (PagerFragmentBinding) fragment.binding;
            ViewPager2 viewPager = null;
            if (mBinding != null) {
                viewPager = mBinding.viewPager;
            }
            if (viewPager != null) {
                viewPager.setCurrentItem(pageIndex);
            }
            return;
        }
        }
    }

    /**
     * Arguments are target, position, type; the stored type decides how run casts the target.
     */
    public UiRunnable(Object o, int i, int n) {
        this.type = n;
        this.target = o;
        this.position = i;
    }
}
