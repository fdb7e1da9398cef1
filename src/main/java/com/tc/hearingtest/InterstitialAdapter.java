/*
 * Receives interstitial ad callbacks on behalf of HearingTestActivity. When ad setup finishes, it
 * refreshes the activity's buttons through the static updateButtons. Each ad click adds 5 offer
 * points through OffersManager. The close button opens the exit dialog and returns true. Every
 * other callback does nothing, or returns null or false.
 */
package com.tc.hearingtest;

import android.view.View;

import com.baidu.mobads.appoffers.OffersManager;
import com.tc.hearingtest.adp.HearingtestCustomEventPlatformEnum;
import com.tc.hearingtest.itl.HearingtestInterstitialListener;

final class InterstitialAdapter implements HearingtestInterstitialListener {
    final HearingTestActivity activity;

    InterstitialAdapter(HearingTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Class<?> getCustomEvemtPlatformAdapterClass(HearingtestCustomEventPlatformEnum platform) {
        // Null is returned for every platform, so no custom adapter class is ever supplied.
        return null;
    }

    @Override
    public final void onInitFinish() {
        HearingTestActivity.updateButtons();
    }

    @Override
    public final void onInterstitialClickAd(String platformName) {
        // Points are added on each click, so repeated clicks add 5 each time.
        OffersManager.addPoints(activity, 5);
    }

    @Override
    public final boolean onInterstitialClickCloseButton() {
        HearingTestActivity.showExitDialog();
        return true;
    }

    @Override
    public final void onInterstitialCloseAd(boolean applicationGoBackground) {

    }

    @Override
    public final View onInterstitialGetView() {
        return null;
    }

    @Override
    public final void onInterstitialRealClickAd(String platformName) {

    }

    @Override
    public final boolean onInterstitialStaleDated(String platformName) {
        return false;
    }

    @Override
    public final void onShowInterstitialScreen(String platformName) {

    }

}
