/*
 * Manages one rewarded video (YumiMedia) for the Unity game. create configures it and requests an
 * ad. The listener relays exposure, click, close and reward events to the Unity object
 * YumiVideoCallback, using method names that start with a capital letter. show asks the SDK to
 * play the ad and logs the returned MediaStatus. isPrepared reports readiness. Each method checks
 * the media field, so any of them may be called before create.
 */
package com.gardafen.cubi.unity;

import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.zenrimex.android.sdk.ads.publish.YumiMedia;
import com.zenrimex.android.sdk.ads.publish.enumbean.MediaStatus;
import com.zenrimex.android.sdk.ads.publish.listener.IYumiMediaListener;

public class MediaDelegate {

    private YumiMedia media = null;
    private int       rewards = 0;

    void create(final String yumiId, final String channelId, final String versionName) {
        if(media == null)
        {
            media = new YumiMedia(UnityPlayer.currentActivity, yumiId);
            media.setChannelID(channelId);
            media.setVersionName(versionName);

            /**
             * 设置激励视频广告的事件监听器，主要用于接收广告的展示状态
             */
            media.setMediaEventListner(new IYumiMediaListener() {
                /**
                 * 激励视频广告已曝光.
                 */
                @Override
                public void onMediaExposure() {
                    Log.w("YumiPlugin", "onMediaExposure");
                    UnityPlayer.UnitySendMessage("YumiVideoCallback", "OnMediaExposure", "0");
                }

                /**
                 * 激励视频广告被点击
                 */
                @Override
                public void onMediaClicked() {
                    Log.w("YumiPlugin", "onMediaClicked");
                    UnityPlayer.UnitySendMessage("YumiVideoCallback", "OnMediaClicked", "0");
                }

                /**
                 * 激励视频广告被关闭
                 */
                @Override
                public void onMediaClosed() {
                    Log.w("YumiPlugin", "onMediaClosed");
                    UnityPlayer.UnitySendMessage("YumiVideoCallback", "OnMediaClosed", "0");
                }

                /**
                 * 应该给与用户激励
                 */
                @Override
                public void onMediaIncentived() {
                    // This is the only callback that signals the reward; closing the video sends
                    // OnMediaClosed separately.
                    Log.w("YumiPlugin", "onMediaIncentived");
                    UnityPlayer.UnitySendMessage("YumiVideoCallback", "OnMediaIncentived", "0");
                }
            });

            /**
             * 请求一个激励视频广告。在展示前，可以检查广告的准备状态。
             */
            media.requestYumiMedia();
        }
    }

    void show() {
        if(media != null) {
            // The returned status is only logged, so the caller of show gets no feedback on
            // whether playback started.
            MediaStatus status = media.showMedia();
            Log.w("YumiPlugin", "showMedia status: "+status);
        }
    }

    boolean isPrepared() {
        // Returns false before create instead of throwing, so readiness can be queried at any
        // time.
        return media != null ? media.isMediaPrepared() : false;
    }
}
