/*
 * Runs as a task against one fragment: it creates an AdView, stores it in the fragment's adView
 * field, puts it into the fragment's adContainer and requests an ad sized to that container's
 * width. The kind decides which fragment type is cast to and which ad unit string is used.
 */
package app.ui;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lantevio.bmiweighttracker.R;

/**
 * Puts a banner into a screen's ad container and loads it: kind 13 the measurements, 14 the
 * profiles, 15 the statistics and 16 the weight list.
 */
public final class BannerLoader implements Runnable {
    public final int kind;
    public final Fragment fragment;

    public BannerLoader(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A detached fragment has no activity, and requireActivity below would throw.
        if (!fragment.isAdded()) {
            return;
        }
        AdView adView = new AdView(fragment.requireActivity());
        FrameLayout container;
        switch (kind) {
            case 13:
                ((MeasurementFragment) fragment).adView = adView;
                container = ((MeasurementFragment) fragment).adContainer;
                adView.setAdUnitId(fragment.getString(R.string.admob_id_home));
                break;
            case 14:
                ((ProfileListFragment) fragment).adView = adView;
                container = ((ProfileListFragment) fragment).adContainer;
                adView.setAdUnitId(fragment.getString(R.string.admob_id_profiles));
                break;
            case 15:
                ((StatisticFragment) fragment).adView = adView;
                container = ((StatisticFragment) fragment).adContainer;
                adView.setAdUnitId(fragment.getString(R.string.admob_id_home));
                break;
            // Any kind other than 13, 14 or 15 lands here, so the fragment must then be a
            // WeightListFragment.
            default:
                ((WeightListFragment) fragment).adView = adView;
                container = ((WeightListFragment) fragment).adContainer;
                adView.setAdUnitId(fragment.getString(R.string.admob_id_list));
                break;
        }
        // Clearing first means running the task again replaces the banner instead of adding a
        // second one.
        container.removeAllViews();
        container.addView(adView);
        // Pixels are turned into dp at the container's current width, e.g. 1080 px at density 2.75
        // gives 392 dp after truncation; the height is a fixed 50 dp.
        int widthDp = (int) (container.getWidth() / fragment.getResources().getDisplayMetrics().density);
        adView.setAdSize(new AdSize(widthDp, 50));
        adView.loadAd(new AdRequest.Builder().build());
    }
}
