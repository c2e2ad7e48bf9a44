// Part of the ad service stand-in (the SDK behind the plug-in, not rebuilt): called members only.
package com.zenrimex.android.sdk.ads.publish;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.zenrimex.android.sdk.ads.publish.enumbean.MediaStatus;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiMediaListener;

/**
 * Loads nothing over the network, unlike the real SDK: a non-empty id prepares the video at once,
 * and any dismissal of the placeholder dialog rewards before reporting closed; channel and version
 * go unused.
 */
public class YumiMedia {
    private final Activity activity;
    private final String yumiId;
    private String channelId;
    private String versionName;
    private IYumiMediaListener listener;
    private boolean prepared = false;

    public YumiMedia(Activity activity, String yumiId) {
        this.activity = activity;
        this.yumiId = yumiId;
    }

    public void setChannelID(String channelId) {
        this.channelId = channelId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setMediaEventListner(IYumiMediaListener listener) {
        this.listener = listener;
    }

    /** An empty id leaves the video not prepared. */
    public void requestYumiMedia() {
        prepared = !TextUtils.isEmpty(yumiId);
    }

    public boolean isMediaPrepared() {
        return prepared;
    }

    /** Shows a prepared video once; closing it rewards the player. */
    public MediaStatus showMedia() {
        if (!prepared) {
            return MediaStatus.NOT_PREPARED;
        }
        prepared = false;
        Placeholder.show(activity, Color.rgb(0x6A, 0x1B, 0x9A), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMediaClicked();
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onMediaIncentived();
                listener.onMediaClosed();
            }
        });
        listener.onMediaExposure();
        return MediaStatus.SHOWN;
    }
}
