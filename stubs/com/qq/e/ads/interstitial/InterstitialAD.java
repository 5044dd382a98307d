package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

/** Stand-in for the ad SDK's interstitial: a load finds no ad, so there is nothing to show. */
public class InterstitialAD {
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null)
            listener.onNoAD(new AdError(5004, "no ad"));
    }

    public void show() {
    }
}
