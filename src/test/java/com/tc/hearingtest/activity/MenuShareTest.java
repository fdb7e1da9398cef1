/*
 * Builds HearingTestActivity and HearingHistoryActivity under Robolectric and works the popup menu
 * that both open from right_btn, reaching its items through mPopupWindow's content view. It checks
 * toggling by button and menu key, and red dots that stay cleared across fresh screens. It also
 * checks switching between the two screens by menu item or swipe, the share sheet's layout, the
 * picture it saves and what each share button sends, and the toast picked for a returned response
 * code. Screens that would be started are read back as intents with getNextStartedActivity rather
 * than launched.
 */
package com.tc.hearingtest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.tc.hearingtest.AppState;
import com.tc.hearingtest.ImageUtil;
import com.tc.hearingtest.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The top bar's popup menu of the test and history screens, its red dots, and share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuShareTest {
    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    private static View item(BaseActivity a, int id) {
        // The content view is read even while the popup is closed, as the red-dot checks do before
        // first opening it.
        return a.mPopupWindow.getContentView().findViewById(id);
    }

    private static Intent next(Activity a) {
        // Pops the next recorded start, so each call sees a later intent.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void menuButtonAndMenuKeyTogglePopup() {
        // The same button flips the popup's state each time, and the menu key does the same below.
        BaseActivity a = Robolectric.buildActivity(HearingTestActivity.class).setup().get();
        a.findViewById(R.id.right_btn).performClick();
        assertTrue(a.mPopupWindow.isShowing());
        a.findViewById(R.id.right_btn).performClick();
        assertFalse(a.mPopupWindow.isShowing());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(a.mPopupWindow.isShowing());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(a.mPopupWindow.isShowing());
    }

    @Test
    public void redDotsShowOnFirstRunAndClearForGoodOnUse() {
        // Noise is offered only with a headset on.
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setWiredHeadsetOn(true);
        BaseActivity a = Robolectric.buildActivity(HearingTestActivity.class).setup().get();
        // dots[i] belongs to items[i]; the fourth dot, noise, has no entry in items and is cleared
        // after the loop.
        int[] dots = {R.id.change_chart_red, R.id.settings_red, R.id.share_red, R.id.noise_red};
        for (int dot : dots) {
            assertEquals(View.VISIBLE, item(a, dot).getVisibility());
        }
        View top = a.findViewById(R.id.new_red);
        assertEquals(View.VISIBLE, top.getVisibility());
        int[] items = {R.id.change_chart_ll, R.id.settings, R.id.share};
        for (int i = 0; i < items.length; i++) {
            a.findViewById(R.id.right_btn).performClick();
            item(a, items[i]).performClick();
            // Idling lets the work the click posted finish before the dot is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.INVISIBLE, item(a, dots[i]).getVisibility());
            // The noise dot is still new, so the top dot stays.
            assertEquals(View.VISIBLE, top.getVisibility());
        }
        a.findViewById(R.id.right_btn).performClick();
        item(a, R.id.noise).performClick();
        // Only when noise, the last new item, has been used does the top dot go.
        assertEquals(View.INVISIBLE, item(a, R.id.noise_red).getVisibility());
        assertEquals(View.INVISIBLE, top.getVisibility());

        // A fresh screen starts with the cleared state, so the dots stay hidden for good.
        BaseActivity again = Robolectric.buildActivity(HearingTestActivity.class).setup().get();
        for (int dot : dots) {
            assertEquals(View.INVISIBLE, item(again, dot).getVisibility());
        }
        assertEquals(View.INVISIBLE, again.findViewById(R.id.new_red).getVisibility());
    }

    @Test
    public void topDotOnHistoryIgnoresNoise() {
        com.tc.tcframework.a.a.a("com.tc.hearingtest");
        // The activity is only built, not set up, because it serves here as a Context.
        Activity ctx = Robolectric.buildActivity(Activity.class).get();
        for (String key : new String[] {"show_history", "show_share", "show_settings"}) {
            com.tc.tcframework.a.a.b(ctx, key, false);
        }
        BaseActivity history = Robolectric.buildActivity(HearingHistoryActivity.class).setup().get();
        // History offers no noise item, so with the other three keys set false its top dot is
        // hidden, while the test screen still shows its own.
        assertEquals(View.INVISIBLE, history.findViewById(R.id.new_red).getVisibility());
        assertEquals(View.GONE, item(history, R.id.noise).getVisibility());
        BaseActivity test = Robolectric.buildActivity(HearingTestActivity.class).setup().get();
        assertEquals(View.VISIBLE, test.findViewById(R.id.new_red).getVisibility());
    }

    @Test
    public void firstMenuItemSwitchesBetweenTestAndHistory() {
        BaseActivity test = Robolectric.buildActivity(HearingTestActivity.class).setup().get();
        test.findViewById(R.id.right_btn).performClick();
        item(test, R.id.change_chart_ll).performClick();
        // Choosing the item closes the popup and starts the other screen.
        assertFalse(test.mPopupWindow.isShowing());
        assertEquals(HearingHistoryActivity.class.getName(), next(test).getComponent().getClassName());

        BaseActivity history = Robolectric.buildActivity(HearingHistoryActivity.class).setup().get();
        history.findViewById(R.id.right_btn).performClick();
        item(history, R.id.change_chart_ll).performClick();
        assertEquals(HearingTestActivity.class.getName(), next(history).getComponent().getClassName());
    }

    @Test
    public void leftSwipeOnTestOpensHistory() {
        BaseActivity a = Robolectric.buildActivity(HearingTestActivity.class).setup().get();
        // A quick swipe over the chart, from the right edge to the left.
        View chart = a.findViewById(R.id.hearing_chart);
        int[] at = new int[2];
        // at receives the chart's window position; only its y is used, so the swipe runs across
        // the chart's middle.
        chart.getLocationInWindow(at);
        float y = at[1] + chart.getHeight() / 2f, w = chart.getWidth();
        // The three events are 10 ms apart, so the whole swipe takes 20 ms.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w / 2, y, 0));
        // The swipe runs from w - 10 to 10, nearly the chart's full width, right to left.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(HearingHistoryActivity.class.getName(), next(a).getComponent().getClassName());
    }

    private static void shareAll(Class<? extends BaseActivity> screen) {
        BaseActivity a = Robolectric.buildActivity(screen).setup().get();
        int[] buttons = {R.id.share_to_qq, R.id.share_to_qzone, R.id.share_to_wechat, R.id.share_to_wechatmoments};
        // Each button is tried from a freshly opened sheet, since a button click dismisses it.
        for (int button : buttons) {
            a.findViewById(R.id.right_btn).performClick();
            item(a, R.id.share).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            // The four platforms fill one row of four square-ish cells, with no empty row below.
            shadowOf(Looper.getMainLooper()).idle();
            // The grid is the parent of the share buttons.
            View grid = (View) sheet.findViewById(button).getParent();
            // Integer steps matter: a width of 480 gives 480 / 4 = 120, then 120 * 8 = 960, then
            // 960 / 10 = 96.
            assertEquals(grid.getWidth() / 4 * 8 / 10, grid.getHeight());
            sheet.findViewById(button).performClick();
            assertFalse(sheet.isShowing());
        }
        View main = a.findViewById(R.id.main_layout);
        // The shared picture is read back from the temp path; it must match main_layout's size, so
        // the whole layout was captured.
        Bitmap picture = BitmapFactory.decodeFile(ImageUtil.tempImagePath);
        assertEquals(main.getWidth(), picture.getWidth());
        assertEquals(main.getHeight(), picture.getHeight());

        // Only share_to_qq and share_to_qzone add to Tencent.SENT, in click order; exactly two
        // entries are expected, so the list must start empty.
        assertEquals(2, Tencent.SENT.size());
        for (Bundle sent : Tencent.SENT) {
            assertEquals(ImageUtil.tempImagePath, sent.getString("imageLocalUrl"));
        }
        // Only the second bundle carries cflag, with the value 1.
        assertFalse(Tencent.SENT.get(0).containsKey("cflag"));
        assertEquals(1, Tencent.SENT.get(1).getInt("cflag"));
        // errcode_error is the latest toast once all four buttons have been used.
        assertEquals(a.getString(R.string.errcode_error), ShadowToast.getTextOfLatestToast());

        assertEquals(2, WXAPIFactory.SENT.size());
        for (SendMessageToWX.Req sent : WXAPIFactory.SENT) {
            assertEquals(ImageUtil.tempImagePath, sent.message.mediaObject.imagePath);
            // Each thumbnail must decode as an image.
            assertNotNull(BitmapFactory.decodeByteArray(sent.message.thumbData, 0, sent.message.thumbData.length));
        }
        // Session comes first and timeline second, in the order share_to_wechat and
        // share_to_wechatmoments were clicked.
        assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.SENT.get(0).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.SENT.get(1).scene);
    }

    @Test
    public void shareFromTestScreen() {
        shareAll(HearingTestActivity.class);
    }

    @Test
    public void shareFromHistoryScreen() {
        shareAll(HearingHistoryActivity.class);
    }

    @Test
    public void weiboResponseShowsToastForItsCode() {
        ActivityController<HearingTestActivity> c = Robolectric.buildActivity(HearingTestActivity.class).setup();
        int[] texts = {R.string.errcode_success, R.string.errcode_cancel, R.string.errcode_unknown};
        for (int code = 0; code < texts.length; code++) {
            // newIntent delivers the code to the running screen; the loop value is both the code
            // and the index into texts, so the array order must follow codes 0, 1 and 2.
            c.newIntent(new Intent().putExtra(BaseResponse.EXTRA_ERR_CODE, code));
            assertEquals(c.get().getString(texts[code]), ShadowToast.getTextOfLatestToast());
        }
    }
}
