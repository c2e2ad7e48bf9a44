// Part of the ad service stand-in (the SDK behind the plug-in, not rebuilt): called members only.
package com.zenrimex.android.sdk.ads.publish.listener;

import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;

public interface IYumiInterstititalListener {
    void onInterstitialPrepared();

    void onInterstitialPreparedFailed(LayerErrorCode errorCode);

    void onInterstitialExposure();

    void onInterstitialClicked();

    void onInterstitialClosed();
}
