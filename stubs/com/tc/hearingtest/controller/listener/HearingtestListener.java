// Stand-in for the ad SDK's listener interface, whose SDK can't be had: the callbacks the screens
// implement.
package com.tc.hearingtest.controller.listener;

import android.view.ViewGroup;

import com.tc.hearingtest.adp.HearingtestCustomEventPlatformEnum;

public interface HearingtestListener {
    Class getCustomEvemtPlatformAdapterClass(HearingtestCustomEventPlatformEnum platform);

    void onClickAd(String adNet);

    void onCloseMogoDialog();

    void onFailedReceiveAd();

    void onInitFinish();

    void onReceiveAd(ViewGroup adsLayout, String adNet);

    void onRequestAd(String adNet);

    boolean onCloseAd();

    void onRealClickAd();
}
