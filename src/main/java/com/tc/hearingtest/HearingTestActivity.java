/*
 * Runs the hearing test. The user steps through PcmToneCache.frequencies, plays a tone, and moves
 * the level in steps of 5 between 5 and 100. Each level is recorded as the threshold for the
 * current frequency in a map shared with the chart. The frequency index, level, thresholds, tone
 * generator and saved flag are static, so they outlive the activity within the process.
 * saveThresholds inserts one row for the chosen ear, with an average, through the HearingContract
 * provider. onStart raises the music stream to maximum, and onStop restores it, unregisters the
 * headset receiver and stops playback.
 */
package com.tc.hearingtest;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.appoffers.OffersManager;
import com.tc.hearingtest.adp.HearingtestCustomEventPlatformEnum;
import com.tc.hearingtest.av.HearingtestLayout;
import com.tc.hearingtest.controller.listener.HearingtestListener;
import com.tc.hearingtest.itl.HearingtestInterstitialListener;
import com.tc.hearingtest.itl.HearingtestInterstitialManager;
import com.tc.hearingtest.provider.HearingContract;
import com.tc.tcframework.util.PrefsUtil;

import java.util.HashMap;

/**
 * 听力测试界面
 */
public class HearingTestActivity extends BaseActivity implements View.OnClickListener, HearingtestListener, Runnable {
    /**
     * freqIndex and frequency are kept in step, with frequency always equal to
     * PcmToneCache.frequencies[freqIndex].
     */
    private static int freqIndex = 0;
    private static int frequency = PcmToneCache.frequencies[freqIndex];
    private static AudioManager audioManager;
    /**
     * Test level in steps of 5. updateButtons and onClick keep it between 5 and 100.
     */
    private static int volume = 5;
    /**
     * A value of 0 means no stream volume is captured, which lets onStart capture it only once
     * until onStop clears it.
     */
    private static int savedVolume;
    /**
     * Starts true, so the save button stays disabled until a change is recorded.
     */
    private static boolean saved = true;
    /**
     * volatile because run() reads it on a separate thread to know when to stop.
     */
    static volatile boolean playing;
    /**
     * Maps each frequency to its recorded level. A value of 0 means that frequency has not been
     * tested yet, as the lower/higher case and saveThresholds both assume.
     */
    private static HashMap thresholds;
    private boolean earRight;
    private static ToneGenerator toneGenerator;
    private HearingChart chart;
    TextView playButton;
    private TextView higherButton;
    private TextView lowerButton;
    private TextView volumeDownButton;
    private TextView volumeUpButton;
    private boolean showText;
    private ImageButton earButton;
    ImageButton saveButton;
    private TextView frequencyText;
    private TextView volumeText;
    private HeadsetReceiver headsetReceiver;
    private IntentFilter headsetFilter;
    /**
     * Static, so the no-headset hint appears at most once per process.
     */
    private static boolean toastShown = false;
    /**
     * True only on API 19 exactly, which switches to LegacyToneGenerator fed by the run() loop.
     */
    private boolean legacySdk;
    boolean autoPlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();

        // Math.random() is at least 0.9 about one time in ten. Only then, and only when ads are
        // not removed, is the interstitial prepared.
        if (!(Math.random() < 0.9) && (!ImageUtil.hasEnoughPoints(this)
                || !PrefsUtil.getBoolean(this, "prefs_rm_adds", false))) {
            HearingtestInterstitialManager.setDefaultInitAppKey("YOUR_HEARINGTEST_APP_KEY");
            HearingtestInterstitialManager.setInitActivity(HearingTestActivity.this);
            HearingtestInterstitialManager.shareInstance().defaultInterstitial().setHearingtestInterstitialListener(interstitialListener);
        }

        legacySdk = Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
        // Only the first creation in a process builds the generator and audioManager. Later
        // instances reuse the static ones, so the level and frequency set earlier stay in force.
        if (toneGenerator == null) {
            if (legacySdk) {
                toneGenerator = new LegacyToneGenerator();
                // The legacy generator is given the frequency up front, while the AudioTrack
                // generator receives it with each play call.
                toneGenerator.setFrequency(frequency);
            } else toneGenerator = new AudioTrackToneGenerator();
            toneGenerator.setVolume(volume);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }

        TextView title = (TextView) findViewById(R.id.top_banner_title);
        title.setText(R.string.app_name);
        ((RelativeLayout.LayoutParams) title.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.top_banner_back);

        chart = (HearingChart) findViewById(R.id.hearing_chart);
        // The chart's map is taken only once. Later instances push the same static map back into
        // their new chart in onStart.
        if (thresholds == null) thresholds = chart.getThresholds();

        frequencyText = (TextView) findViewById(R.id.now);
        frequencyText.setText(String.valueOf(frequency) + " Hz");
        volumeText = (TextView) findViewById(R.id.cur_volume);
        volumeText.setText(String.valueOf(volume) + " db");
        lowerButton = (TextView) findViewById(R.id.lower);
        higherButton = (TextView) findViewById(R.id.higher);
        playButton = (TextView) findViewById(R.id.play);
        lowerButton.setOnClickListener(this);
        higherButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        volumeDownButton = (TextView) findViewById(R.id.volume_down);
        volumeUpButton = (TextView) findViewById(R.id.volume_up);
        volumeDownButton.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);
        // Sets which step buttons are enabled before any click, so the ++ and -- on freqIndex in
        // onClick cannot leave the array.
        updateButtons();

        ImageButton back = (ImageButton) findViewById(R.id.top_banner_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        saveButton = (ImageButton) findViewById(R.id.save);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        // Enabled only while there are unsaved changes.
        saveButton.setEnabled(!saved);

        earButton = (ImageButton) findViewById(R.id.ear);
        earButton.setVisibility(View.VISIBLE);
        earButton.setOnClickListener(this);
        earRight = PrefsUtil.getBoolean(HearingTestActivity.this, "right_ear", true);
        if (earRight) earButton.setImageResource(R.drawable.ear_right_top);
        else earButton.setImageResource(R.drawable.ear_left_top);

        if (!ImageUtil.hasEnoughPoints(this) || !PrefsUtil.getBoolean(this, "prefs_rm_adds", false)) {
            HearingtestLayout ad = new HearingtestLayout(this, "YOUR_HEARINGTEST_APP_KEY");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ad.setLayoutParams(params);
            ad.setHearingtestListener(this);
            ViewGroup adSpace = (ViewGroup) findViewById(R.id.ads_place);
            adSpace.addView(ad);
        }

        headsetReceiver = new HeadsetReceiver(this);
        headsetFilter = new IntentFilter();
        headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
        // Listens for wired-headset plug and unplug broadcasts. onStop unregisters this receiver.
        registerReceiver(headsetReceiver, headsetFilter);

        // Shows the custom hint layout when no wired headset is detected.
        if (!audioManager.isWiredHeadsetOn() && !toastShown) {
            View layout = getLayoutInflater().inflate(R.layout.toast_view, null);
            Toast toast = new Toast(this);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(layout);
            toast.show();
            toastShown = true;
        }
    }

    /**
     * At the last frequency only the lower button works, and at index 0 only the higher button
     * works. Example: freqIndex 0 disables lower, so the next press can only move to index 1.
     */
    private void updateButtons() {
        if (freqIndex == PcmToneCache.frequencies.length - 1) {
            higherButton.setEnabled(false);
            lowerButton.setEnabled(true);
        } else if (freqIndex == 0) {
            lowerButton.setEnabled(false);
            higherButton.setEnabled(true);
        } else {
            higherButton.setEnabled(true);
            lowerButton.setEnabled(true);
        }
        // Volume buttons follow the same rule at 5 and 100. A level of 5 disables volume-down.
        if (volume <= 5) {
            volumeDownButton.setEnabled(false);
            volumeUpButton.setEnabled(true);
        } else if (volume >= 100) {
            volumeUpButton.setEnabled(false);
            volumeDownButton.setEnabled(true);
        } else {
            volumeDownButton.setEnabled(true);
            volumeUpButton.setEnabled(true);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.volume_down:
                // Example: a level of 10 becomes 5 and is sent to the generator. At 5 the press
                // changes nothing.
                if (volume > 5) {
                    volume -= 5;
                    toneGenerator.setVolume(volume);
                    volumeText.setText(String.valueOf(volume) + " db");
                }
                break;
            case R.id.volume_up:
                if (volume < 100) {
                    volume += 5;
                    toneGenerator.setVolume(volume);
                    volumeText.setText(String.valueOf(volume) + " db");
                }
                break;
            case R.id.lower:
                // Relies on updateButtons having disabled lower at index 0.
                frequency = PcmToneCache.frequencies[--freqIndex];
                frequencyText.setText(String.valueOf(frequency) + " Hz");
                // Only the AudioTrack generator is restarted here. On API 19 the run() loop reads
                // the static frequency on its next play call.
                if (playing && !legacySdk) toneGenerator.play(frequency);
                break;
            case R.id.play:
                if (!playing) {
                    playing = true;
                    if (legacySdk) {
                        // On API 19 the feeding thread starts before startStream, and it keeps
                        // calling play until playing turns false.
                        new Thread(this).start();
                        toneGenerator.startStream(frequency);
                    } else toneGenerator.play(frequency);
                    if (showText) playButton.setText(R.string.pause);
                    playButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.widget_btn_pause, 0, 0);
                } else stopPlayback();
                break;
            case R.id.higher:
                frequency = PcmToneCache.frequencies[++freqIndex];
                frequencyText.setText(String.valueOf(frequency) + " Hz");
                if (playing && !legacySdk) toneGenerator.play(frequency);
                break;
            case R.id.change_chart:
            case R.id.share:
            case R.id.settings:
            case R.id.right_btn:
                super.onClick(v);
                break;
            case R.id.top_banner_back:
                showExitDialog();
                break;
            case R.id.ear:
                if (earRight) {
                    // 右耳切换到左耳
                    earButton.setImageResource(R.drawable.ear_left_top);
                    earRight = false;
                } else {
                    // 左耳切换到右耳
                    earButton.setImageResource(R.drawable.ear_right_top);
                    earRight = true;
                }
                PrefsUtil.putBoolean(HearingTestActivity.this, "right_ear", earRight);
                break;
            case R.id.save:
                saveThresholds();
                break;
        }

        switch (v.getId()) {
            case R.id.volume_down:
            case R.id.volume_up:
                // A level change becomes the threshold for the current frequency and marks the
                // results unsaved.
                thresholds.put(frequency, volume);
                chart.setThresholds(thresholds);
                saved = false;
                saveButton.setEnabled(!saved);
                break;
            case R.id.play:
                // Playing records the current level but does not mark the results unsaved.
                thresholds.put(frequency, volume);
                chart.setThresholds(thresholds);
                break;

            case R.id.lower:
            case R.id.higher:
                // Moving to a new frequency loads its stored threshold as the level. Example: a
                // stored 35 sets volume to 35. A stored 0 resets the level to 5, records 5, and
                // marks the results unsaved.
                int cur = (Integer) thresholds.get(frequency);
                if (cur == 0) {
                    saved = false;
                    saveButton.setEnabled(!saved);
                    volume = 5;
                    thresholds.put(frequency, volume);
                    chart.setThresholds(thresholds);
                } else volume = cur;
                toneGenerator.setVolume(volume);
                volumeText.setText(String.valueOf(volume) + " db");
                break;
        }

        updateButtons();
    }

    /**
     * Does nothing when nothing is playing. Setting playing to false also ends the run() loop on
     * API 19.
     */
    final void stopPlayback() {
        if (playing) {
            playing = false;
            toneGenerator.stop();
            if (showText) playButton.setText(R.string.play);
            playButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.widget_btn_play, 0, 0);
        }
    }

    /**
     * Builds one row with the time, the ear as 1 for right and 0 for left, each frequency's level,
     * and the average of the levels that are nonzero. Example: levels 20, 0 and 40 give a sum of
     * 60 over 2, so the average is 30.
     */
    final void saveThresholds() {
        ContentResolver contentResolver = getContentResolver();
        ContentValues values = new ContentValues();
        values.put("date", System.currentTimeMillis());
        values.put("ear", earRight ? 1 : 0);
        float sum = 0;
        int size = 0;
        // ChartFrequencies.keys and HearingContract.FREQUENCY_COLUMNS are read by the same index,
        // so their orders must match.
        for (int i = 0; i < ChartFrequencies.keys.length; i++) {
            int th = (Integer) thresholds.get(ChartFrequencies.keys[i]);
            values.put(HearingContract.FREQUENCY_COLUMNS[i], th);
            if (th != 0) {
                sum += th;
                size++;
            }
        }
        // If every level is 0, nothing is inserted, no message appears, and the saved flag is left
        // unchanged.
        if (size == 0) return;
        try {
            // Math.round on the float sum divided by the count gives the nearest whole number.
            values.put("average", Math.round(sum / size));
            contentResolver.insert(HearingContract.CONTENT_URI, values);
            // The saved flag is set only after the insert returns. A thrown exception shows
            // save_failed and leaves the results unsaved.
            saved = true;
            saveButton.setEnabled(!saved);
            Toast.makeText(HearingTestActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(HearingTestActivity.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The user's music volume is captured, the stream is raised to maximum for the test, and
        // onStop restores the captured value and clears it for the next start.
        if (savedVolume == 0) savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        registerReceiver(headsetReceiver, headsetFilter);

        // Labels are shown unless prefs_show_text is true. autoPlay is only read here.
        showText = !PrefsUtil.getBoolean(HearingTestActivity.this, "prefs_show_text", false);
        autoPlay = PrefsUtil.getBoolean(HearingTestActivity.this, "prefs_auto_play", false);
        if (showText) {
            higherButton.setText(R.string.rate_up);
            lowerButton.setText(R.string.rate_down);
            volumeDownButton.setText(R.string.volume_down);
            volumeUpButton.setText(R.string.volume_up);
            if (playing) playButton.setText(R.string.pause);
            else playButton.setText(R.string.play);
        } else {
            higherButton.setText("");
            lowerButton.setText("");
            volumeDownButton.setText("");
            volumeUpButton.setText("");
            playButton.setText("");
        }

        // Pushes the shared static map into the chart in case the thresholds changed while the
        // screen was stopped.
        chart.setThresholds(thresholds);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Restores the captured level and clears it, so the next onStart captures it fresh.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        savedVolume = 0;
        unregisterReceiver(headsetReceiver);
        stopPlayback();
    }

    /**
     * The interstitial listener passed to the interstitial manager in onCreate and again in
     * onActivityResult.
     */
    HearingtestInterstitialListener interstitialListener = new InterstitialAdapter(this);

    /**
     * Shows the default interstitial only if the manager holds one.
     */
    static void showDefaultInterstitial() {
        if (HearingtestInterstitialManager.shareInstance().containDefaultInterstitia()) {
            HearingtestInterstitialManager.shareInstance().defaultInterstitial().interstitialShow(true);
        }
    }

    static void closeDefaultInterstitial() {
        if (HearingtestInterstitialManager.shareInstance().defaultInterstitial() != null) {
            HearingtestInterstitialManager.shareInstance().defaultInterstitial().closeHearingtestInterstitial();
        }
    }

    // Asks whether the unsaved test results should be saved
    static void showSaveDialog(HearingTestActivity activity) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
        Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.setContentView(dialogView);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView message = (TextView) dialogView.findViewById(R.id.message);
        Button cancel = (Button) dialogView.findViewById(R.id.button_cancel);
        Button ok = (Button) dialogView.findViewById(R.id.button_ok);
        title.setText(R.string.un_saved);
        message.setText(R.string.save_confirm);
        cancel.setText(R.string.abord);
        ok.setText(R.string.save);
        // Both buttons get the dialog along with the activity.
        cancel.setOnClickListener(new SaveAbortListener(activity, dialog));
        ok.setOnClickListener(new SaveConfirmListener(activity, dialog));
        dialog.show();
    }

    private void showExitDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
        Dialog dialog = new Dialog(HearingTestActivity.this, R.style.DialogTheme);
        dialog.setContentView(dialogView);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView message = (TextView) dialogView.findViewById(R.id.message);
        Button cancel = (Button) dialogView.findViewById(R.id.button_cancel);
        Button ok = (Button) dialogView.findViewById(R.id.button_ok);
        title.setText(R.string.exit_title);
        message.setText(R.string.exit_msg);
        cancel.setText(android.R.string.cancel);
        ok.setText(android.R.string.ok);
        cancel.setOnClickListener(new ExitCancelListener(HearingTestActivity.this, dialog));
        ok.setOnClickListener(new ExitConfirmListener(HearingTestActivity.this, dialog));
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys go through performClick, so they take the same path as the on-screen
        // buttons, threshold recording included.
        if (keyCode == KeyEvent.KEYCODE_BACK) showExitDialog();
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) volumeUpButton.performClick();
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) volumeDownButton.performClick();
        else return super.onKeyDown(keyCode, event);
        // These keys are taken here, so neither the default finish nor the system volume follows.
        return true;
    }

    @Override
    public void run() {
        while (playing) toneGenerator.play(frequency);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When returning from another activity, the existing interstitial is re-pointed at this
        // activity and listener.
        if (HearingtestInterstitialManager.shareInstance().containDefaultInterstitia()) {
            HearingtestInterstitialManager.shareInstance().defaultInterstitial().changeCurrentActivity(HearingTestActivity.this);
            HearingtestInterstitialManager.shareInstance().defaultInterstitial().setHearingtestInterstitialListener(interstitialListener);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the default interstitial when this activity is destroyed.
        HearingtestInterstitialManager.shareInstance().removeDefaultInterstitialInstance();
    }

    @Override
    protected final void releaseResources() {
        // Instead of freeing anything, this shows the exit dialog.
        showExitDialog();
    }

    @Override
    public final String captureScreenshot() {
        View capturedView = findViewById(R.id.main_layout);
        capturedView.setDrawingCacheEnabled(true);
        int orientation = getResources().getConfiguration().orientation;
        // The last argument is whether the screen is currently in portrait.
        ImageUtil.saveBitmap(HearingTestActivity.this, capturedView.getDrawingCache(), orientation == Configuration.ORIENTATION_PORTRAIT);
        capturedView.setDrawingCacheEnabled(false);
        return ImageUtil.tempImagePath;
    }

    @Override
    public Class getCustomEvemtPlatformAdapterClass(
            HearingtestCustomEventPlatformEnum platform) {
        return null;
    }

    @Override
    public void onClickAd(String adNet) {
        // An ad click adds 2 points through OffersManager. The other callbacks do nothing.
        OffersManager.addPoints(HearingTestActivity.this, 2);
    }

    @Override
    public boolean onCloseAd() {
        return false;
    }

    @Override
    public void onCloseMogoDialog() {

    }

    @Override
    public void onFailedReceiveAd() {

    }

    @Override
    public void onInitFinish() {

    }

    @Override
    public void onRealClickAd() {

    }

    @Override
    public void onReceiveAd(ViewGroup adsLayout, String adNet) {

    }

    @Override
    public void onRequestAd(String adNet) {

    }


}
