/*
 * Tests YumiPlugin's static entry points under Robolectric by watching the activity's content
 * view, the dialogs opened and the messages logged under the tag Unity. Before each test, the
 * plug-in's three private static delegates are cleared by reflection and a fresh activity becomes
 * UnityPlayer.currentActivity, so no ad carries over from an earlier test. Messages are compared
 * as whole ordered lists in the form object.method(message).
 */
package com.gardafen.cubi.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YumiPluginTest {
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        // Without this reset, an ad created in an earlier test would make a later Create call
        // behave as a duplicate.
        for (String name : new String[] {"bannerDelegate", "interstitialDelegate", "mediaDelegate"}) {
            Field field = YumiPlugin.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The banner's container is expected as the only child of this view.
        content = activity.findViewById(android.R.id.content);
        UnityPlayer.currentActivity = activity;
    }

    /** What Unity received, as "object.method(message)". */
    private static List<String> unity() {
        // ShadowLog keeps every message of the current test, so the list starts empty in each
        // test.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Taps the ad in the latest dialog, then closes it as the player would. */
    private static Dialog tapAndClose() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        // Idling runs the callbacks posted by the dismissal, such as the closed and reward
        // messages.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void bannerSitsAtTheBottomCentreAndReportsItsEvents() {
        YumiPlugin.CreateBanner("banner-id", "channel", "1.0");
        // A second create, even with another id, is expected to add nothing: one child and one
        // prepared message.
        YumiPlugin.CreateBanner("other-id", "channel", "1.0");

        assertEquals(1, content.getChildCount());
        FrameLayout container = (FrameLayout) content.getChildAt(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        // The container's first child is the ad view itself.
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("AdYuMiManager.onBannerPrepared(0)", "AdYuMiManager.onBannerExposure(0)",
                "AdYuMiManager.onBannerClicked(0)"), unity());
    }

    @Test
    public void hideAndShowBannerOnlyActOnACreatedBanner() {
        // Before any banner exists, hide and show are expected to do nothing and log nothing.
        YumiPlugin.HideBanner();
        YumiPlugin.ShowBanner();
        assertEquals(0, content.getChildCount());
        assertTrue(unity().isEmpty());

        YumiPlugin.CreateBanner("banner-id", "channel", "1.0");
        View container = content.getChildAt(0);
        YumiPlugin.HideBanner();
        // Hiding sets GONE rather than removing the view, so ShowBanner can bring back the same
        // container.
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(unity().contains("AdYuMiManager.onBannerClosed(0)"));
        YumiPlugin.ShowBanner();
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void interstitialIsShownOnceAndReportsItsEvents() {
        YumiPlugin.CreateInterstitial("interstitial-id", "channel", "1.0");
        YumiPlugin.ShowInterstitial();
        Dialog shown = tapAndClose();
        // A second show after the close is expected to open no new dialog, so the latest dialog
        // stays the first one.
        YumiPlugin.ShowInterstitial();

        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("AdYuMiManager.onInterstitialPrepared(0)", "AdYuMiManager.onInterstitialExposure(0)",
                "AdYuMiManager.onInterstitialClicked(0)", "AdYuMiManager.onInterstitialClosed(0)"), unity());
    }

    @Test
    public void rewardedVideoIsReadyShownAndRewardedOnClose() {
        // The media is ready only between CreateMedia and its close; the check is false before and
        // after.
        assertFalse(YumiPlugin.HasMedia());
        YumiPlugin.CreateMedia("media-id", "channel", "1.0");
        assertTrue(YumiPlugin.HasMedia());
        YumiPlugin.ShowMedia();
        tapAndClose();

        assertFalse(YumiPlugin.HasMedia());
        assertEquals(Arrays.asList("YumiVideoCallback.OnMediaExposure(0)", "YumiVideoCallback.OnMediaClicked(0)",
                "YumiVideoCallback.OnMediaIncentived(0)", "YumiVideoCallback.OnMediaClosed(0)"), unity());
    }

    @Test
    public void failedRequestsReachUnityWithTheirCode() {
        // An empty id is expected to give the failure message with code EMPTY_ID and no prepared
        // message.
        YumiPlugin.CreateBanner("", "channel", "1.0");
        YumiPlugin.CreateInterstitial("", "channel", "1.0");

        assertEquals(Arrays.asList("AdYuMiManager.onBannerPreparedFailed(EMPTY_ID)",
                "AdYuMiManager.onInterstitialPreparedFailed(EMPTY_ID)"), unity());
    }
}
