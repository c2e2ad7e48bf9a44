/*
 * Holds one YumiInterstitial for the Unity game. create builds it on the current Unity activity,
 * tags it with the channel and version, registers a listener and requests an ad. Each listener
 * callback logs the event and relays it by name to the Unity object AdYuMiManager. show asks the
 * SDK to display the ad and does nothing before create. Unlike the banner, no container view is
 * added, and the request is made once per instance because create returns when the field is
 * already set.
 */
package com.gardafen.cubi.unity;

import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.zenrimex.android.sdk.ads.publish.YumiInterstitial;
import com.zenrimex.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiInterstititalListener;

public class InterstitialDelegate {
    private YumiInterstitial interstitial = null;

    void create(final String yumiId, final String channelId, final String versionName) {
        // A non-null interstitial means the request was already issued, so repeat calls neither
        // rebuild the ad nor re-register the listener.
        if(interstitial == null)
        {
            interstitial = new YumiInterstitial(UnityPlayer.currentActivity, yumiId, true);
            interstitial.setChannelID(channelId);
            interstitial.setVersionName(versionName);
            interstitial.setInterstitialEventListener(new IYumiInterstititalListener() {

                /** 广告内容已经准备好,可以展现。*/
                @Override
                public void onInterstitialPrepared() {
                    Log.w("YumiPlugin", "onInterstitialPrepared");
                    UnityPlayer.UnitySendMessage("AdYuMiManager", "onInterstitialPrepared", "0");
                }

                /** 广告内容准备失败*/
                @Override
                public void onInterstitialPreparedFailed(LayerErrorCode errorCode) {
                    Log.w("YumiPlugin", "onInterstitialPreparedFailed: " + errorCode.getMsg());
                    // Here the Unity message is the error code rather than "0", so the script can
                    // tell failure causes apart.
                    UnityPlayer.UnitySendMessage("AdYuMiManager", "onInterstitialPreparedFailed", errorCode.getCode());
                }

                /** 插屏广告已曝光.*/
                @Override
                public void onInterstitialExposure() {
                    Log.w("YumiPlugin", "onInterstitialExposure");
                    UnityPlayer.UnitySendMessage("AdYuMiManager", "onInterstitialExposure", "0");
                }

                /** 插屏广告被点击*/
                @Override
                public void onInterstitialClicked() {
                    Log.w("YumiPlugin", "onInterstitialClicked");
                    UnityPlayer.UnitySendMessage("AdYuMiManager", "onInterstitialClicked", "0");
                }

                /** 插屏广告被关闭 */
                @Override
                public void onInterstitialClosed() {
                    Log.w("YumiPlugin", "onInterstitialClosed");
                    UnityPlayer.UnitySendMessage("AdYuMiManager", "onInterstitialClosed", "0");
                }
            });

            /**
             * 请求一次插屏广告，广告准备成功会有回调通知。
             */
            interstitial.requestYumiInterstitial();
        }
    }

    void show() {
        if(interstitial != null) {
            // Without a created interstitial there is nothing to show, and the call is silently
            // dropped.
            interstitial.showInterstitial(false);
        }
    }
}
