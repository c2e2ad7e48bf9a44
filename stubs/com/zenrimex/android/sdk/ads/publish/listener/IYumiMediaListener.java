// Part of the ad service stand-in (the SDK behind the plug-in, not rebuilt): called members only.
package com.zenrimex.android.sdk.ads.publish.listener;

public interface IYumiMediaListener {
    void onMediaExposure();

    void onMediaClicked();

    void onMediaClosed();

    void onMediaIncentived();
}
