// Part of the ad service stand-in (the SDK behind the plug-in, not rebuilt): called members only.
package com.zenrimex.android.sdk.ads.publish;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiInterstititalListener;

/**
 * Loads nothing over the network, unlike the real SDK: a non-empty id reports prepared at once,
 * and showing opens a full-screen placeholder dialog whose dismissal reports closed; autoReload,
 * delayed, channel and version go unused.
 */
public class YumiInterstitial {
    private final Activity activity;
    private final String yumiId;
    private final boolean autoReload;
    private String channelId;
    private String versionName;
    private IYumiInterstititalListener listener;
    private boolean prepared = false;

    public YumiInterstitial(Activity activity, String yumiId, boolean autoReload) {
        this.activity = activity;
        this.yumiId = yumiId;
        this.autoReload = autoReload;
    }

    public void setChannelID(String channelId) {
        this.channelId = channelId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setInterstitialEventListener(IYumiInterstititalListener listener) {
        this.listener = listener;
    }

    public void requestYumiInterstitial() {
        if (TextUtils.isEmpty(yumiId)) {
            listener.onInterstitialPreparedFailed(LayerErrorCode.ERROR_EMPTY_ID);
            return;
        }
        prepared = true;
        listener.onInterstitialPrepared();
    }

    /** Shows a prepared ad once; otherwise does nothing. */
    public void showInterstitial(boolean delayed) {
        if (!prepared) {
            return;
        }
        prepared = false;
        Placeholder.show(activity, Color.rgb(0x2E, 0x7D, 0x32), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onInterstitialClicked();
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onInterstitialClosed();
            }
        });
        listener.onInterstitialExposure();
    }
}
