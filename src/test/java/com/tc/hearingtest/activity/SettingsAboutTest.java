/*
 * Reaches Settings the way the app does: a screen's popup settings item is clicked, and
 * SettingsActivity is built from the intent that screen started, with preferences then clicked by
 * list position. It checks that plan mode reaches both main screens, and that auto play and
 * remove-ads hold their state across a pause and resume. It also checks that offer points gate
 * remove-ads and fill the gain-score summary, and that back returns to the screen that opened
 * Settings. About is opened from the Settings list the same way and checked for its version text,
 * the logo's fading reflection, the intents behind its links, and how back returns to Settings.
 */
package com.tc.hearingtest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobads.appoffers.OffersManager;
import com.tc.hearingtest.AppState;
import com.tc.hearingtest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (opened from the top-bar menu) and About (opened from Settings). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsAboutTest {
    /**
     * These are positions in the Settings list; click() uses each as both index and id, so they
     * must follow the on-screen order of the preferences.
     */
    private static final int PLAN_MODE = 0, AUTO_PLAY = 1, RM_ADDS = 2, GAIN_SCORE = 3, ABOUT = 4;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    /** Opens Settings as the given screen's menu does, with the intent that screen sends. */
    private static ActivityController<SettingsActivity> openSettings(Class<? extends BaseActivity> screen) {
        BaseActivity a = Robolectric.buildActivity(screen).setup().get();
        a.findViewById(R.id.right_btn).performClick();
        a.mPopupWindow.getContentView().findViewById(R.id.settings).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Settings is built from the captured intent so it can tell which screen opened it, which
        // the back tests rely on.
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    private static Preference click(SettingsActivity s, int position) {
        ListView list = s.getListView();
        // getView builds a fresh row for the click, and the adapter's item at the same position is
        // returned for state checks.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return (Preference) list.getAdapter().getItem(position);
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static boolean stored(Activity a, String key) {
        return com.tc.tcframework.a.a.a(a, key, false);
    }

    @Test
    public void planModeHidesButtonLabelsOnTestAndHistory() {
        SettingsActivity s = openSettings(HearingTestActivity.class).get();
        // The plan-mode item is clicked, and back then yields the intent used to build the test
        // screen.
        click(s, PLAN_MODE);
        s.onBackPressed();
        Intent back = next(s);
        assertEquals(HearingTestActivity.class.getName(), back.getComponent().getClassName());
        Activity test = Robolectric.buildActivity(HearingTestActivity.class, back).setup().get();
        for (int id : new int[] {R.id.lower, R.id.higher, R.id.volume_down, R.id.volume_up, R.id.play}) {
            assertEquals("", ((TextView) test.findViewById(id)).getText().toString());
        }
        // History is built without that intent, so its empty labels show the mode was kept outside
        // the intent.
        Activity history = Robolectric.buildActivity(HearingHistoryActivity.class).setup().get();
        assertEquals("", ((TextView) history.findViewById(R.id.prev)).getText().toString());
        assertEquals("", ((TextView) history.findViewById(R.id.next)).getText().toString());
        for (int id : new int[] {R.id.mode_single_text, R.id.mode_multiple_text, R.id.mode_specified_text, R.id.switch_ear_text}) {
            assertEquals(View.GONE, history.findViewById(id).getVisibility());
        }
    }

    @Test
    public void autoPlayIsStoredAndReloaded() {
        ActivityController<SettingsActivity> c = openSettings(HearingTestActivity.class);
        CheckBoxPreference autoPlay = (CheckBoxPreference) click(c.get(), AUTO_PLAY);
        // The click stores true at once.
        assertTrue(stored(c.get(), "prefs_auto_play"));
        // Only the object is unchecked; pausing and resuming must restore the check from the
        // stored value.
        autoPlay.setChecked(false);
        c.pause().resume();
        assertTrue(autoPlay.isChecked());
        // A second click stores false.
        click(c.get(), AUTO_PLAY);
        assertFalse(stored(c.get(), "prefs_auto_play"));
    }

    @Test
    public void removeAdsNeedsOneHundredOfferPoints() {
        ActivityController<SettingsActivity> c = openSettings(HearingTestActivity.class);
        // 98 points is two short of 100; resume lets Settings read the new total.
        OffersManager.addPoints(c.get(), 98);
        c.pause().resume();
        CheckBoxPreference rmAds = (CheckBoxPreference) click(c.get(), RM_ADDS);
        assertFalse(rmAds.isChecked());
        assertFalse(stored(c.get(), "prefs_rm_adds"));
        // The refusal also shows rm_adds_summary as a toast.
        assertEquals(c.get().getString(R.string.rm_adds_summary), ShadowToast.getTextOfLatestToast());

        // 98 + 2 = 100 is enough, and the same click now checks the box and stores the value.
        OffersManager.addPoints(c.get(), 2);
        c.pause().resume();
        click(c.get(), RM_ADDS);
        assertTrue(rmAds.isChecked());
        assertTrue(stored(c.get(), "prefs_rm_adds"));
    }

    @Test
    public void gainScoreOpensOfferWallAndSummaryShowsPoints() {
        ActivityController<SettingsActivity> c = openSettings(HearingHistoryActivity.class);
        Preference gain = click(c.get(), GAIN_SCORE);
        Dialog wall = ShadowDialog.getLatestDialog();
        assertTrue(wall instanceof AlertDialog && wall.isShowing());
        // The summary starts with 0 points; after 6 are added, resume rewrites it with 6.
        assertEquals(c.get().getString(R.string.gain_score_summary, 0), gain.getSummary());
        OffersManager.addPoints(c.get(), 6);
        c.pause().resume();
        assertEquals(c.get().getString(R.string.gain_score_summary, 6), gain.getSummary());
    }

    @Test
    public void backReturnsToTheScreenThatOpenedSettings() {
        SettingsActivity fromTest = openSettings(HearingTestActivity.class).get();
        // The back button and the system back each start the opener again and finish Settings.
        fromTest.findViewById(R.id.top_banner_back).performClick();
        assertEquals(HearingTestActivity.class.getName(), next(fromTest).getComponent().getClassName());
        assertTrue(fromTest.isFinishing());
        SettingsActivity fromHistory = openSettings(HearingHistoryActivity.class).get();
        fromHistory.onBackPressed();
        assertEquals(HearingHistoryActivity.class.getName(), next(fromHistory).getComponent().getClassName());
        assertTrue(fromHistory.isFinishing());
    }

    private static AboutActivity openAbout() {
        SettingsActivity s = openSettings(HearingTestActivity.class).get();
        click(s, ABOUT);
        Intent intent = next(s);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    @Test
    public void aboutShowsVersionAndLogoWithFadedReflection() {
        AboutActivity a = openAbout();
        assertEquals("Version 1.0", ((TextView) a.findViewById(R.id.version)).getText().toString());
        Bitmap logo = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ivLogo)).getDrawable()).getBitmap();
        // For the 128-pixel logo, h = 128 * 3 / 4 = 96, so row 95 is the last opaque logo row and
        // row 98 lies two rows below the join.
        int h = logo.getHeight() * 3 / 4, x = logo.getWidth() / 2;
        // 96 rows of logo plus 32 rows of reflection.
        assertEquals(96 + 32, logo.getHeight());
        assertEquals(0xff, Color.alpha(logo.getPixel(x, h - 1)));
        int top = Color.alpha(logo.getPixel(x, h + 2)), bottom = Color.alpha(logo.getPixel(x, logo.getHeight() - 2));
        // The reflection starts partly transparent and fades further toward the bottom row; the
        // message prints both alphas if the check fails.
        assertTrue(top + " " + bottom, top > 0 && top <= 0x70 && bottom < top);
    }

    @Test
    public void aboutLinksRateEmailWeiboAndBack() {
        AboutActivity a = openAbout();
        // The first tap is recorded without resolving, so the rate intent can be read back.
        a.findViewById(R.id.rate_app).performClick();
        Intent rate = next(a);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.tc.hearingtest", rate.getDataString());
        // With no store app installed, the tap does nothing and About stays.
        shadowOf(a.getApplication()).checkActivities(true);
        a.findViewById(R.id.rate_app).performClick();
        assertFalse(a.isFinishing());
        // Turned off again, so the later taps are recorded without resolving.
        shadowOf(a.getApplication()).checkActivities(false);

        a.findViewById(R.id.email).performClick();
        // The email tap starts a chooser that wraps the send intent.
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body holds the app name and version, then the device brand, model and release in
        // parentheses, followed by two newlines.
        assertEquals("Hearing Test,1.0(" + Build.BRAND + "," + Build.MODEL + "," + Build.VERSION.RELEASE + ")\n\n",
                mail.getStringExtra(Intent.EXTRA_TEXT));

        a.findViewById(R.id.weibo).performClick();
        Intent weibo = next(a);
        assertEquals(Intent.ACTION_VIEW, weibo.getAction());
        assertEquals(a.getString(R.string.weibo_address), weibo.getDataString());

        a.onBackPressed();
        // Back starts Settings again, and the flags are compared whole, so no flag other than
        // these two may be set.
        Intent back = next(a);
        assertEquals(SettingsActivity.class.getName(), back.getComponent().getClassName());
        // The Settings that opened About comes back, not a new one that forgot its caller.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        assertTrue(a.isFinishing());
    }
}
