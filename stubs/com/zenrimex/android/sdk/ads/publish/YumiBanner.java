// Part of the ad service stand-in (the SDK behind the plug-in, not rebuilt): called members only.
package com.zenrimex.android.sdk.ads.publish;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrimex.android.sdk.ads.publish.enumbean.AdSize;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiBannerListener;

/**
 * Loads nothing over the network, unlike the real SDK: a non-empty id at once adds a fixed 320 by
 * 50 dp placeholder and reports prepared and exposure; autoRefresh, channel and version go unused.
 */
public class YumiBanner {
    private final Activity activity;
    private final String yumiId;
    private final boolean autoRefresh;
    private FrameLayout container;
    private AdSize size;
    private String channelId;
    private String versionName;
    private IYumiBannerListener listener;

    public YumiBanner(Activity activity, String yumiId, boolean autoRefresh) {
        this.activity = activity;
        this.yumiId = yumiId;
        this.autoRefresh = autoRefresh;
    }

    public void setBannerContainer(FrameLayout container, AdSize size) {
        this.container = container;
        this.size = size;
    }

    public void setChannelID(String channelId) {
        this.channelId = channelId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setBannerEventListener(IYumiBannerListener listener) {
        this.listener = listener;
    }

    public void requestYumiBanner() {
        if (TextUtils.isEmpty(yumiId)) {
            listener.onBannerPreparedFailed(LayerErrorCode.ERROR_EMPTY_ID);
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        container.addView(Placeholder.view(activity, Color.rgb(0x15, 0x65, 0xC0), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBannerClicked();
            }
        }), new FrameLayout.LayoutParams((int) (320 * density), (int) (50 * density)));
        listener.onBannerPrepared();
        listener.onBannerExposure();
    }

    public void dismissBanner() {
        container.setVisibility(View.GONE);
        listener.onBannerClosed();
    }

    public void resumeBanner() {
        container.setVisibility(View.VISIBLE);
    }
}
