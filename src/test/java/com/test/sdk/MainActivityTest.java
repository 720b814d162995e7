/*
 * Robolectric tests that click MainActivity's buttons and check the resulting toasts and video
 * state. Loads and shows finish within the click, so each check follows its click directly.
 */
package com.test.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.android.gms.ads.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity taken through
     * create, start and resume.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void showsItsButtonsAndPutsTheBannerOnScreen() {
        for (int id : new int[] {R.id.btn_load, R.id.btn_show, R.id.btn_loadandshow}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.btn_banner).getParent();
        activity.findViewById(R.id.btn_banner).performClick();
        // The new banner must be a visible child of the buttons' parent and must carry a video
        // controller.
        assertTrue(screen.getChildAt(4).isShown() && ((BannerView) screen.getChildAt(4)).getVideoController() != null);
    }

    @Test
    public void showBeforeLoadFails() {
        activity.findViewById(R.id.btn_show).performClick();
        // Showing with nothing loaded reports a show failure instead of throwing.
        assertEquals("Video failed to show", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadThenShowRewards() {
        activity.findViewById(R.id.btn_load).performClick();
        assertEquals("Video loaded", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.video.isReady());
        activity.findViewById(R.id.btn_show).performClick();
        // The reward toast comes before the close toast, which is the latest one; afterwards the
        // ad is spent and isReady is false.
        assertTrue(ShadowToast.showedToast("Reward"));
        assertEquals("Video closed", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.video.isReady());
    }

    @Test
    public void loadAndShowDoesBoth() {
        activity.findViewById(R.id.btn_loadandshow).performClick();
        assertTrue(ShadowToast.showedToast("Video loaded"));
        assertTrue(ShadowToast.showedToast("Reward"));
        assertEquals("Video closed", ShadowToast.getTextOfLatestToast());
    }
}
