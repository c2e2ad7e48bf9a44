/*
 * Wraps one YumiBanner for a Unity game. create builds a FrameLayout on the current Unity
 * activity, attaches the banner to it, registers a listener and requests an ad. Each listener
 * callback then logs under the YumiPlugin tag and forwards the event by name to the Unity object
 * AdYuMiManager through UnitySendMessage. show and hide act only after create has set the banner
 * field, so earlier calls are ignored. Because create returns early once banner is set, the
 * container and banner are built at most once per instance.
 */
package com.gardafen.cubi.unity;

import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.zenrimex.android.sdk.ads.publish.YumiBanner;
import com.zenrimex.android.sdk.ads.publish.enumbean.AdSize;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiBannerListener;

public class BannerDelegate {
    private FrameLayout bannerContainer = null;
    private YumiBanner banner = null;

    void create(final String yumiId, final String channelId, final String versionName) {
        // Guarding on banner makes a second create a no-op, so the container view is never added
        // to the activity twice and the listener is registered only once.
        if(banner == null)
        {
            bannerContainer = new FrameLayout(UnityPlayer.currentActivity);

            // WRAP_CONTENT with BOTTOM | CENTER_HORIZONTAL pins the container to the bottom middle
            // of the activity content; addContentView adds it next to the existing content instead
            // of replacing it.
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            UnityPlayer.currentActivity.addContentView(bannerContainer, layoutParam);

            banner = new YumiBanner(UnityPlayer.currentActivity, yumiId, true);
            banner.setBannerContainer(bannerContainer, AdSize.BANNER_SIZE_AUTO);
            banner.setChannelID(channelId);
            banner.setVersionName(versionName);

            /**
             * 设置Banner广告条的事件监听器，主要用于接收广告的展示状态
             */
            banner.setBannerEventListener(new IYumiBannerListener() {
                /** 广告内容已经准备好,可以展现。*/
                @Override
                public void onBannerPrepared() {
                    Log.w("YumiPlugin", "onBannerPrepared");
                    // Events without a payload send "0" as the message, so the Unity method still
                    // receives a string argument.
                    UnityPlayer.UnitySendMessage("AdYuMiManager", "onBannerPrepared", "0");
                }

                /** 广告内容准备失败*/
                @Override
                public void onBannerPreparedFailed(LayerErrorCode errorCode) {
                    Log.w("YumiPlugin", "onBannerPreparedFailed: " + errorCode.getMsg());
                    // On failure the Unity method receives the error code instead of "0"; the
                    // readable message goes only to the log.
                    UnityPlayer.UnitySendMessage("AdYuMiManager", "onBannerPreparedFailed", errorCode.getCode());
                }

                /** 广告条已曝光.*/
                @Override
                public void onBannerExposure() {
                    Log.w("YumiPlugin", "onBannerExposure");
                    UnityPlayer.UnitySendMessage("AdYuMiManager", "onBannerExposure", "0");
                }

                /** 广告条被点击*/
                @Override
                public void onBannerClicked() {
                    Log.w("YumiPlugin", "onBannerClicked");
                    UnityPlayer.UnitySendMessage("AdYuMiManager", "onBannerClicked", "0");
                }

                /** 广告条被关闭 */
                @Override
                public void onBannerClosed() {
                    Log.w("YumiPlugin", "onBannerClosed");
                    UnityPlayer.UnitySendMessage("AdYuMiManager", "onBannerClosed", "0");
                }
            });

            /**
             * 请求一条横幅广告，广告准备成功会有回调通知。
             */
            banner.requestYumiBanner();
        }
    }

    void show() {
        if(banner != null) {
            // show calls resumeBanner and hide calls dismissBanner; both are skipped while create
            // has not run.
            banner.resumeBanner();
        }
    }

    void hide() {
        if(banner != null) {
            banner.dismissBanner();
        }
    }
}
