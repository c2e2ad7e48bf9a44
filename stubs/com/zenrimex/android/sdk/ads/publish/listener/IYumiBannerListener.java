// Part of the ad service stand-in (the SDK behind the plug-in, not rebuilt): called members only.
package com.zenrimex.android.sdk.ads.publish.listener;

import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;

public interface IYumiBannerListener {
    void onBannerPrepared();

    void onBannerPreparedFailed(LayerErrorCode errorCode);

    void onBannerExposure();

    void onBannerClicked();

    void onBannerClosed();
}
