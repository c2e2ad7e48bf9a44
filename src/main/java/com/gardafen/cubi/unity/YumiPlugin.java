/*
 * Static methods that forward to the three ad delegates. Each create, show and hide method posts
 * its work to the activity's UI thread with runOnUiThread, and the delegate fields are set and
 * used there. Delegates are built on the first create, and later creates are ignored. Show and
 * hide calls that run before the matching create has run on the UI thread are silently dropped.
 * HasMedia is the only method that reads a field on the calling thread and returns a value.
 */
package com.gardafen.cubi.unity;

import com.unity3d.player.UnityPlayer;

public class YumiPlugin {
    private static BannerDelegate bannerDelegate = null;
    private static InterstitialDelegate interstitialDelegate = null;
    private static MediaDelegate mediaDelegate = null;

    public static void CreateBanner(final String yumiId, final String channelId, final String versionName) {
        // Views and SDK objects are created inside the Runnable, so this work happens on the UI
        // thread whatever thread called CreateBanner.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Because the null check runs inside the Runnable, only the ids passed to the
                // first CreateBanner take effect; ids passed later are ignored.
                if(bannerDelegate == null) {
                    bannerDelegate = new BannerDelegate();
                    bannerDelegate.create(yumiId, channelId, versionName);
                }
            }
        });
    }

    public static void ShowBanner() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(bannerDelegate != null) {
                    bannerDelegate.show();
                }
            }
        });
    }

    public static void HideBanner() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(bannerDelegate != null) {
                    bannerDelegate.hide();
                }
            }
        });
    }

    public static void CreateInterstitial(final String yumiId, final String channelId, final String versionName) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(interstitialDelegate == null) {
                    interstitialDelegate = new InterstitialDelegate();
                    interstitialDelegate.create(yumiId, channelId, versionName);
                }
            }
        });
    }

    public static void ShowInterstitial() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(interstitialDelegate != null) {
                    interstitialDelegate.show();
                }
            }
        });
    }

    public static void CreateMedia(final String yumiId, final String channelId, final String versionName) {

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(mediaDelegate == null) {
                    mediaDelegate = new MediaDelegate();
                    mediaDelegate.create(yumiId, channelId, versionName);
                }
            }
        });
    }

    public static void ShowMedia() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(mediaDelegate != null) {
                    mediaDelegate.show();
                }
            }
        });
    }

    public static boolean HasMedia() {
        // This is not posted to the UI thread: right after CreateMedia it returns false until the
        // posted create has run.
        return mediaDelegate != null ? mediaDelegate.isPrepared() : false;
    }
}
