/*
 * Drives HearingTestActivity under Robolectric by clicking its buttons, sending key events and
 * headset broadcasts, and then checks several results: visible text and enabled state, the chart's
 * values, rows saved through the content provider, and private fields of the tone generator read
 * by reflection. Tests that need the screen call start() to build a fresh activity, after setUp
 * has reset AppState and the static records. Helpers that click then run the main looper's queued
 * work, so posted UI updates land before the asserts. The NoiseVolume shadow replaces SoundPool's
 * unload, pause, resume and setVolume and keeps their last arguments in static fields, which tests
 * read to see what the activity did with the noise stream. Dialogs, toasts and process kills are
 * read back through Robolectric's shadows.
 */
package com.tc.hearingtest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.appoffers.OffersManager;
import com.tc.hearingtest.AppState;
import com.tc.hearingtest.AudioTrackToneGenerator;
import com.tc.hearingtest.LegacyToneGenerator;
import com.tc.hearingtest.R;
import com.tc.hearingtest.ToneGenerator;
import com.tc.hearingtest.av.HearingtestLayout;
import com.tc.hearingtest.provider.HearingContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HearingTestActivityTest.NoiseVolume.class)
public class HearingTestActivityTest {
    /** Records the noise stream's volume and pauses, which SoundPool keeps natively. */
    @Implements(SoundPool.class)
    public static class NoiseVolume extends ShadowSoundPool {
        /**
         * These are static, so they outlive each test; setUp puts left, right and paused back, and
         * -1 means setVolume has not been called since.
         */
        static float left = -1, right = -1;
        static boolean paused;
        /**
         * Holds the last sound id passed to unload; the noise test compares it with the activity's
         * mSoundId after the screen stops.
         */
        static int unloaded;

        /**
         * Reports success and only records the id.
         */
        @Implementation
        protected boolean unload(int soundId) {
            unloaded = soundId;
            return true;
        }

        @Implementation
        protected void pause(int streamId) {
            // Only the paused state is kept; the stream id is not checked, since the activity has
            // just one noise stream under test.
            paused = true;
        }

        @Implementation
        protected void resume(int streamId) {
            paused = false;
        }

        @Implementation
        protected void setVolume(int streamId, float leftVolume, float rightVolume) {
            // Both channels are kept apart, so a test can see which ear gets the noise.
            left = leftVolume;
            right = rightVolume;
        }
    }

    private HearingTestActivity activity;
    /**
     * The controller is kept so a test can drive the lifecycle later, as the noise test does with
     * pause, stop, restart and resume.
     */
    private ActivityController<HearingTestActivity> controller;
    /**
     * The application context is used to read strings, query the provider and send broadcasts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // ShadowProcess keeps recording killed pids, so clearing them here lets wasKilled answer
        // for this test alone.
        ShadowProcess.clearKilledProcesses();
        NoiseVolume.left = NoiseVolume.right = -1;
        NoiseVolume.paused = false;
    }

    private HearingTestActivity start() {
        // setup() runs create, start, postCreate, resume and visible, so the views are ready to be
        // clicked.
        controller = Robolectric.buildActivity(HearingTestActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so the asserts see the finished
        // update.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickMenu(int id) {
        // Menu items are reached through mPopupWindow's content view, after right_btn has opened
        // the popup.
        click(R.id.right_btn);
        activity.mPopupWindow.getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickTimes(int id, int times) {
        for (int i = 0; i < times; i++) {
            click(id);
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean enabled(int id) {
        return activity.findViewById(id).isEnabled();
    }

    private static Object field(Object owner, Class<?> cls, String name) throws Exception {
        // getDeclaredField looks only at the exact class given, so callers pass the class that
        // declares the field; a null owner reads a static field.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static ToneGenerator tone() throws Exception {
        // mAudioTrackManager is static on the activity, so it is read without an instance and
        // holds whatever the last built screen set.
        return (ToneGenerator) field(null, HearingTestActivity.class, "mAudioTrackManager");
    }

    private static int toneInt(String name) throws Exception {
        // The lookup is on ToneGenerator, where these fields are declared, even when the object is
        // a subclass such as AudioTrackToneGenerator; Number accepts any numeric field type.
        return ((Number) field(tone(), ToneGenerator.class, name)).intValue();
    }

    private HashMap chartValues() throws Exception {
        // Values come back boxed and tests compare them with assertEquals(Object, Object), so a
        // stored value must be an Integer to match.
        return ((com.tc.hearingtest.HearingChart) activity.findViewById(R.id.hearing_chart)).getValues();
    }

    private Cursor records() {
        // Returns every saved row and column, with no projection, selection or order.
        return context.getContentResolver().query(HearingContract.CONTENT_URI, null, null, null, null);
    }

    /** Returns whether the screen took the key. */
    private boolean pressKey(int keyCode) {
        // Only the down event's result is returned; the up event is still sent so the activity
        // sees a whole key press.
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    private void headset(int state) {
        // The intent goes out as a real broadcast for the activity's receiver to handle; per the
        // platform's ACTION_HEADSET_PLUG extra, state 1 means plugged and 0 unplugged.
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * No broadcast is sent here; it only sets AudioManager's wired-headset flag, so it must run
     * before start().
     */
    private static void headsetInAtStart() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setWiredHeadsetOn(true);
    }

    private void clickDialogButton(int id) {
        // Acts on the most recently shown dialog, so a chain of dialogs is answered newest first.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void frequencyStepsOverTheTableDisablingTheEndsAndKeepsEachVolume() throws Exception {
        start();
        // The screen opens on its first frequency, where lower is disabled; ib_addon_2 (save) is
        // off because nothing has been tested yet.
        assertFalse(enabled(R.id.lower));
        assertTrue(enabled(R.id.higher));
        assertFalse(enabled(R.id.ib_addon_2));

        // Two steps up from 5 db leave the first frequency at 15 db before moving on.
        clickTimes(R.id.volume_up, 2);
        click(R.id.higher);
        // An untested frequency starts at 5 db and is recorded at once.
        assertEquals("250 Hz", text(R.id.now));
        assertEquals("5 db", text(R.id.cur_volume));
        assertEquals(5, chartValues().get(250));
        assertTrue(enabled(R.id.lower));
        // A tested one gets its stored volume back.
        click(R.id.lower);
        // Both the label and the generator's volume field take the stored 15.
        assertEquals("15 db", text(R.id.cur_volume));
        assertEquals(15, toneInt("volume"));

        // Seven clicks from the first frequency reach the last one, where higher turns off.
        clickTimes(R.id.higher, 7);
        assertEquals("8000 Hz", text(R.id.now));
        assertFalse(enabled(R.id.higher));
        assertTrue(enabled(R.id.lower));
    }

    @Test
    public void volumeMovesInStepsOfFiveBetween5And100AlsoFromTheVolumeKeys() throws Exception {
        start();
        // At the 5 db floor volume_down starts out disabled.
        assertFalse(enabled(R.id.volume_down));
        // The screen takes the key, so the system's music volume is left alone.
        assertTrue(pressKey(KeyEvent.KEYCODE_VOLUME_UP));
        // One key press adds 5, taking 5 to 10; the chart stores it for the starting 125 Hz, and
        // save becomes possible.
        assertEquals("10 db", text(R.id.cur_volume));
        assertEquals(10, chartValues().get(125));
        assertTrue(enabled(R.id.ib_addon_2));

        // From 10 db, 18 clicks reach 100, so the remaining 7 must leave it there.
        clickTimes(R.id.volume_up, 25);
        assertEquals("100 db", text(R.id.cur_volume));
        assertFalse(enabled(R.id.volume_up));
        // The volume key steps down from the cap, and the chart and the generator both follow it.
        pressKey(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("95 db", text(R.id.cur_volume));
        assertEquals(95, chartValues().get(125));
        assertEquals(95, toneInt("volume"));
    }

    @Test
    public void playStartsTheToneAtTheCurrentFrequencyAndVolumeAndPauseStopsIt() throws Exception {
        start();
        // Moving to 250 Hz and 10 db makes the generator's fields differ from the starting values.
        click(R.id.higher);
        click(R.id.volume_up);
        click(R.id.play);
        // Once playing, the static generator is the AudioTrack-based one and its track is playing.
        assertTrue(tone() instanceof AudioTrackToneGenerator);
        AudioTrack track = (AudioTrack) field(tone(), ToneGenerator.class, "track");
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        assertEquals(250, toneInt("frequency"));
        assertEquals(10, toneInt("volume"));
        assertEquals(context.getString(R.string.pause), text(R.id.play));
        TextView play = (TextView) activity.findViewById(R.id.play);
        // Index 1 of getCompoundDrawables is the top drawable, and its source resource identifies
        // the pause icon.
        assertEquals(R.drawable.widget_btn_pause,
                shadowOf(play.getCompoundDrawables()[1]).getCreatedFromResId());
        // A new frequency while playing builds a new track and releases the old one.
        click(R.id.higher);
        // A released AudioTrack reports STATE_UNINITIALIZED, which shows the old track was freed.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        track = (AudioTrack) field(tone(), ToneGenerator.class, "track");
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());

        // A second click pauses: the new track stops, and the label and icon go back to play.
        click(R.id.play);
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
        assertEquals(context.getString(R.string.play), text(R.id.play));
        assertEquals(R.drawable.widget_btn_play,
                shadowOf(play.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void earSwitchChangesIconPreferenceAndToneChannel() throws Exception {
        // A headset is set before start so the noise item later in this test is accepted.
        headsetInAtStart();
        start();
        ImageButtonCheck.assertIcon(activity, R.drawable.ear_right_top);
        click(R.id.ib_addon_1);
        ImageButtonCheck.assertIcon(activity, R.drawable.ear_left_top);
        assertFalse(com.tc.tcframework.a.a.a(context, "right_ear", true));
        // Without background noise the tone plays in both ears.
        assertEquals(3, toneInt("channel"));

        clickMenu(R.id.noise);
        // With noise on, the channel follows the ear: 1 while the left ear is chosen, then 2 after
        // switching back to the right.
        assertEquals(1, toneInt("channel"));
        click(R.id.ib_addon_1);
        assertEquals(2, toneInt("channel"));
        assertTrue(com.tc.tcframework.a.a.a(context, "right_ear", false));
    }

    @Test
    public void saveWritesOneRowWithTheRoundedAverageOfTestedFrequencies() throws Exception {
        start();
        // Nothing tested: nothing is saved.
        click(R.id.ib_addon_2);
        assertEquals(0, records().getCount());

        // Three steps give 125 Hz 20 db; 250 Hz then starts at 5, and four steps bring it to 25.
        clickTimes(R.id.volume_up, 3);
        click(R.id.higher);
        clickTimes(R.id.volume_up, 4);
        click(R.id.ib_addon_2);
        Cursor c = records();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // The ear column is 1 here because the ear was never switched from its starting side.
        assertEquals(1, c.getInt(c.getColumnIndex("ear")));
        assertTrue(c.getLong(c.getColumnIndex("date")) > 0);
        assertEquals(20, c.getInt(c.getColumnIndex("Hz125")));
        assertEquals(25, c.getInt(c.getColumnIndex("Hz250")));
        assertEquals(0, c.getInt(c.getColumnIndex("Hz8K")));
        // 20 and 25 average 22.5, rounded to 23; untested zeros do not count.
        assertEquals(23, c.getInt(c.getColumnIndex("average")));
        assertEquals(context.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // Once saved there is nothing new, so save turns off again.
        assertFalse(enabled(R.id.ib_addon_2));
    }

    @Test
    public void backAsksToExitCancelKeepsTheTestAndOkStopsToneAndEnds() throws Exception {
        start();
        // Playing first lets the cancel path show that the tone keeps going.
        click(R.id.play);
        pressKey(KeyEvent.KEYCODE_BACK);
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.exit_title), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        clickDialogButton(R.id.button_cancel);
        assertFalse(dialog.isShowing());
        assertTrue(HearingTestActivity.mIsPlay);
        // ShadowProcess only records the kill, so the same activity stays usable for the rounds
        // below.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A volume step leaves unsaved results, which makes OK ask about saving instead of ending
        // at once.
        click(R.id.volume_up);
        click(R.id.top_banner_back);
        // OK stops the tone but waits on the un_saved prompt before killing the process.
        clickDialogButton(R.id.button_ok);
        assertFalse(HearingTestActivity.mIsPlay);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.un_saved), ((TextView) prompt.findViewById(R.id.dialog_title)).getText().toString());
        // Cancel on the prompt ends the process without writing a row.
        clickDialogButton(R.id.button_cancel);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, records().getCount());

        // The recorded kill is cleared so that the next wasKilled check covers only this round.
        ShadowProcess.clearKilledProcesses();
        click(R.id.top_banner_back);
        // The first OK answers the exit dialog; the second answers un_saved, which saves and then
        // ends.
        clickDialogButton(R.id.button_ok);
        clickDialogButton(R.id.button_ok);
        assertEquals(1, records().getCount());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Once saved, OK ends at once.
        ShadowProcess.clearKilledProcesses();
        click(R.id.top_banner_back);
        clickDialogButton(R.id.button_ok);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(1, records().getCount());
    }

    @Test
    public void headsetUnplugPausesAndPlugStartsWithAutoPlayReapplyingChannelAndNoise() throws Exception {
        // prefs_auto_play is the key that the Settings auto-play item stores; with it on, plugging
        // a headset in starts the tone.
        com.tc.tcframework.a.a.b(context, "prefs_auto_play", true);
        headsetInAtStart();
        start();
        clickMenu(R.id.noise);
        click(R.id.play);
        // With noise on and the right ear chosen, the channel is 2.
        assertEquals(2, toneInt("channel"));

        // Unplugging stops the tone, sets the channel back to 3 and pauses the noise stream.
        headset(0);
        assertFalse(HearingTestActivity.mIsPlay);
        assertFalse(activity.mIsHeadsetOn);
        assertEquals(3, toneInt("channel"));
        assertTrue(NoiseVolume.paused);

        // Plugging back in with auto play on restarts the tone and restores both the channel and
        // the noise.
        headset(1);
        assertTrue(HearingTestActivity.mIsPlay);
        assertTrue(activity.mIsHeadsetOn);
        assertEquals(2, toneInt("channel"));
        assertFalse(NoiseVolume.paused);
    }

    @Test
    public void noiseNeedsAHeadsetAndPlaysInTheOtherEarCappedAt40() throws Exception {
        start();
        clickMenu(R.id.noise);
        // Without a headset the noise item is refused with a toast, and the flag stays off.
        assertEquals(context.getString(R.string.no_headset_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(BaseActivity.mIsAddNoise);

        // The broadcast marks a headset as present.
        headset(1);
        clickMenu(R.id.noise);
        assertTrue(BaseActivity.mIsAddNoise);
        // This is the shadow of the activity's own SoundPool, which records which resources were
        // played.
        ShadowSoundPool pool = shadowOf((SoundPool) field(activity, HearingTestActivity.class, "mSoundPool"));
        // Turning noise on does not play it yet; the noise starts together with the tone.
        assertFalse(pool.wasResourcePlayed(R.raw.noise));
        click(R.id.play);
        assertTrue(pool.wasResourcePlayed(R.raw.noise));
        // Three steps take the tone from 5 to 20 db, which reaches the noise as 20 / 100 = 0.20.
        clickTimes(R.id.volume_up, 3);
        // Right ear tested: noise on the left at the tone's volume.
        assertEquals(0.20f, NoiseVolume.left, 0.001f);
        assertEquals(0f, NoiseVolume.right, 0.001f);
        // Six more steps would make 50 db, but the noise stops at 40 db, which is 0.40.
        clickTimes(R.id.volume_up, 6);
        assertEquals(0.40f, NoiseVolume.left, 0.001f);

        // Leaving frees the loaded noise; on return it is loaded and plays again.
        int soundId = (Integer) field(activity, HearingTestActivity.class, "mSoundId");
        // Pausing and stopping releases the loaded sound; restart and resume then load it again.
        controller.pause().stop();
        assertEquals(soundId, NoiseVolume.unloaded);
        // Clearing the played record makes the next check prove a fresh play after return.
        pool.clearPlayed();
        controller.restart().resume();
        click(R.id.play);
        assertTrue(pool.wasResourcePlayed(R.raw.noise));
    }

    @Test
    public void kitKatToneStreamsTheTestedFrequency() {
        // Collects every byte that any AudioTrack writes while the listener is registered.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> out.write(data, 0, data.length);
        ShadowAudioTrack.addAudioDataListener(listener);
        // The generator is built directly, without an activity.
        LegacyToneGenerator tone = new LegacyToneGenerator();
        tone.start(3);
        for (int hz : new int[] {6000, 8000}) {
            // Reset so that the buffer holds only the current frequency's write.
            out.reset();
            tone.play(hz);
            // Each play writes a piece that repeats; count its cycles at the 8-bit midpoint.
            byte[] piece = out.toByteArray();
            int cycles = 0;
            for (int i = 0; i < piece.length; i++) {
                // The & 0xff mask reads each byte as 0 to 255, and each rise across 127 counts one
                // cycle; the modulo wraps to the start because the piece loops.
                if ((piece[i] & 0xff) < 127 && (piece[(i + 1) % piece.length] & 0xff) >= 127) {
                    cycles++;
                }
            }
            // At 44100 samples a second, frequency is cycles * 44100 / samples, so 80 cycles over
            // 441 samples give 8000 Hz; hz / 200 allows 0.5 %, which is 40 Hz at 8000.
            assertEquals(hz, cycles * 44100.0 / piece.length, hz / 200.0);
        }
        // Removes the static listener so later tracks are not recorded into this buffer.
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    @Test
    public void bannerShowsUnlessAdsRemovedWith100PointsAndAClickAddsTwo() throws Exception {
        start();
        ViewGroup ads = (ViewGroup) activity.findViewById(R.id.ads_place);
        // The first child of ads_place is the banner layout.
        assertTrue(ads.getChildAt(0) instanceof HearingtestLayout);
        // One click on the banner adds 2 offer points.
        ads.getChildAt(0).performClick();
        assertEquals(2, OffersManager.getPoints(context));

        // Removing ads without enough points keeps the banner.
        com.tc.tcframework.a.a.b(context, "prefs_rm_adds", true);
        // 2 + 97 = 99, one short of 100, so a new screen still holds its banner child.
        OffersManager.addPoints(context, 97);
        assertEquals(1, ((ViewGroup) start().findViewById(R.id.ads_place)).getChildCount());
        // One more point reaches 100, and the next screen has no children in ads_place.
        OffersManager.addPoints(context, 1);
        assertEquals(0, ((ViewGroup) start().findViewById(R.id.ads_place)).getChildCount());
    }

    private static final class ImageButtonCheck {
        /**
         * Compares the resource the ear button's drawable was created from, which identifies the
         * icon without comparing pixels.
         */
        static void assertIcon(HearingTestActivity activity, int resId) {
            android.widget.ImageButton ear = (android.widget.ImageButton) activity.findViewById(R.id.ib_addon_1);
            assertNotNull(ear.getDrawable());
            assertEquals(resId, shadowOf(ear.getDrawable()).getCreatedFromResId());
        }
    }
}
