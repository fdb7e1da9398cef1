/*
 * Shows stored hearing-test records for one ear on a chart, one record at a time, in groups, or at
 * a chosen frequency. Clicks on the mode, previous and next buttons become numbered messages for
 * ModeHandler. ImageUtil.displayMode holds the chosen mode as static state, so onCreate can
 * reselect its button. onCreate and the ear switch start LoadHistoryTask, and updateInfo reads
 * historyCursor to fill the date line and the chart. onStart sets or blanks the button labels from
 * preferences, and releaseResources closes the cursor.
 */
package com.tc.hearingtest;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tc.hearingtest.adp.HearingtestCustomEventPlatformEnum;
import com.tc.hearingtest.av.HearingtestLayout;
import com.tc.hearingtest.controller.listener.HearingtestListener;
import com.tc.tcframework.util.PrefsUtil;

import java.text.SimpleDateFormat;

/**
 * 听力历史数据，比较界面
 */
public class HearingHistoryActivity extends BaseActivity implements View.OnClickListener, HearingtestListener {
    /**
     * Message codes for modeHandler. The first three equal the values written to
     * ImageUtil.displayMode for the same mode, and prevMessage and nextMessage are sent by the
     * prev and next buttons.
     */
    private final int singleMode = 1;
    private final int multipleMode = 2;
    /**
     * Static, so it outlives this activity. When the frequency picker is first inflated, a nonzero
     * id is checked again and 0 leaves the group unchecked.
     */
    static int selectedFrequencyRadioId;
    private final int specifiedMode = 3;
    private final int prevMessage = 4;
    private final int nextMessage = 5;

    private TextView singleModeButton;
    private TextView multipleModeButton;
    private TextView specifiedModeButton;

    TextView prevButton;
    TextView nextButton;
    private TextView earSwitch;
    TextView infoText;
    /**
     * Starts from the right_ear preference, but switching ears on this screen only changes this
     * field and reloads; it never writes the preference back.
     */
    boolean rightEar;
    /**
     * False blanks every label. Set in onStart, then checked by updateNavLabels and the ear switch
     * before they write text.
     */
    private boolean textVisible;


    HearingChartEnhance chart;

    /**
     * Stays null until the specified mode is first pressed, which is how onClick tells that first
     * press, which needs the inflate, from later ones.
     */
    ViewStub frequencyStub;
    private RadioGroup frequencyRadioGroup;

    static String leftEarLabel;
    static String rightEarLabel;

    Cursor historyCursor;
    int groupSize;


    /**
     * Receives the mode and navigation codes that onClick posts with
     * obtainMessage(...).sendToTarget().
     */
    Handler modeHandler = new ModeHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();

        TextView title = (TextView) findViewById(R.id.top_banner_title);
        title.setText(R.string.history);

        chart = (HearingChartEnhance) findViewById(R.id.hearing_chart);

        infoText = (TextView) findViewById(R.id.info);
        prevButton = (TextView) findViewById(R.id.prev);
        nextButton = (TextView) findViewById(R.id.next);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        singleModeButton = (TextView) findViewById(R.id.mode_single);
        singleModeButton.setOnClickListener(this);
        multipleModeButton = (TextView) findViewById(R.id.mode_multiple);
        multipleModeButton.setOnClickListener(this);
        specifiedModeButton = (TextView) findViewById(R.id.mode_specified);
        specifiedModeButton.setOnClickListener(this);
        earSwitch = (TextView) findViewById(R.id.switch_ear);
        earSwitch.setOnClickListener(this);

        // Defaults to the right ear when the preference has never been written.
        rightEar = PrefsUtil.getBoolean(HearingHistoryActivity.this, "right_ear", true);
        if (rightEar) earSwitch.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ear_right_top, 0, 0);
        else earSwitch.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ear_left_top, 0, 0);

        // ImageUtil.displayMode is shared static state holding the view mode: 1 is single, 2 is
        // multiple, 3 is specified. Any other value leaves no mode button selected.
        switch (ImageUtil.displayMode) {
            case 1:
                selectModeButton(R.id.mode_single);
                break;
            case 2:
                selectModeButton(R.id.mode_multiple);
                break;
            case 3:
                selectModeButton(R.id.mode_specified);
                break;
        }

        // The ad is added when either check fails, so it is skipped only when the user has enough
        // points and the prefs_rm_adds preference is true.
        if (!ImageUtil.hasEnoughPoints(this) || !PrefsUtil.getBoolean(this, "prefs_rm_adds", false)) {
            ViewGroup adSpace = (ViewGroup) findViewById(R.id.ads_place);
            if (adSpace != null) {
                HearingtestLayout ad = new HearingtestLayout(this, "YOUR_HEARINGTEST_APP_KEY");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ad.setLayoutParams(params);
                ad.setHearingtestListener(this);
                adSpace.addView(ad);
            }

        }

        // Runs last, after rightEar has been read from preferences.
        loadHistory();
    }

    /**
     * Clears all three mode buttons before selecting one, so only the pressed mode appears
     * selected.
     */
    private void selectModeButton(int id) {
        singleModeButton.setSelected(false);
        multipleModeButton.setSelected(false);
        specifiedModeButton.setSelected(false);
        findViewById(id).setSelected(true);
    }

    // Shows the date of the current record (or "no record") and passes the cursor to the chart
    static void updateInfo(HearingHistoryActivity activity) {
        // Reads the date column of the cursor's current row as milliseconds. A null or empty
        // cursor shows the no_record text instead.
        if (activity.historyCursor != null && activity.historyCursor.getCount() != 0) {
            Long date = activity.historyCursor.getLong(activity.historyCursor.getColumnIndex("date"));
            // The pattern comes from a string resource, so the field order follows the app's
            // localized resources.
            SimpleDateFormat format = new SimpleDateFormat(activity.getString(R.string.month_day_year_hour_min_sec));
            activity.infoText.setText(format.format(date));
        } else activity.infoText.setText(R.string.no_record);
        // The chart gets the cursor in every case, including null or empty, so it is refreshed
        // together with the text.
        activity.chart.setCursor(activity.historyCursor);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_banner_back:
                super.onClick(v);
                break;
            case R.id.mode_single:
                // Pressing the mode that is already selected does nothing, so the handler is not
                // sent a repeat message.
                if (!v.isSelected()) {
                    ImageUtil.displayMode = 1;
                    selectModeButton(v.getId());
                    modeHandler.obtainMessage(singleMode).sendToTarget();
                    updateNavLabels();
                }
                break;
            case R.id.mode_multiple:
                if (!v.isSelected()) {
                    ImageUtil.displayMode = 2;
                    selectModeButton(v.getId());
                    modeHandler.obtainMessage(multipleMode).sendToTarget();
                    updateNavLabels();
                }
                break;
            case R.id.mode_specified:
                // Unlike the other two modes, this case runs on every press, even when the button
                // is already selected.
                ImageUtil.displayMode = 3;
                if (frequencyStub == null) {
                    frequencyStub = (ViewStub) findViewById(R.id.frequence_stub);
                    // A ViewStub can be inflated only once, and the non-null frequencyStub keeps
                    // this branch from running again.
                    frequencyStub.inflate();
                    frequencyRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
                    // The saved radio is checked before the listener is attached, so restoring the
                    // old choice does not fire RadioCheckListener.
                    if (selectedFrequencyRadioId != 0) {
                        RadioButton radioButton = (RadioButton) findViewById(selectedFrequencyRadioId);
                        radioButton.setChecked(true);
                    }
                    frequencyRadioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
                } else {
                    // A press from another mode posts specifiedMode. A press while already in this
                    // mode makes the inflated picker visible again, because setVisibility on an
                    // inflated ViewStub applies to the view it inflated.
                    if (!v.isSelected()) modeHandler.obtainMessage(specifiedMode).sendToTarget();
                    else frequencyStub.setVisibility(View.VISIBLE);
                }
                selectModeButton(v.getId());
                updateNavLabels();
                break;
            case R.id.prev:
                modeHandler.obtainMessage(prevMessage).sendToTarget();
                break;
            case R.id.next:
                modeHandler.obtainMessage(nextMessage).sendToTarget();
                break;
            case R.id.switch_ear:
                // The ear icon here uses the ear_left and ear_right drawables, not the _top ones
                // set in onCreate.
                if (rightEar) {
                    // 右耳切换到左耳
                    earSwitch.setText(textVisible ? getString(R.string.left_ear) : "");
                    earSwitch.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ear_left, 0, 0);
                    rightEar = false;
                } else {
                    // 左耳切换到右耳
                    earSwitch.setText(textVisible ? getString(R.string.right_ear) : "");
                    earSwitch.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ear_right, 0, 0);
                    rightEar = true;
                }

                // Reloads so the chart and date line show the newly chosen ear.
                loadHistory();
                break;
            case R.id.change_chart:
            case R.id.share:
            case R.id.settings:
            case R.id.right_btn:
                super.onClick(v);
                break;
        }
    }

    private void loadHistory() {
        new LoadHistoryTask(this).execute();
    }

    /**
     * Single mode steps through records and the other modes step through groups. An unknown
     * displayMode leaves the labels unchanged.
     */
    private void updateNavLabels() {
        // With labels hidden, the text stays blank. Example: displayMode 2 gives next_group and
        // previous_group, while 1 gives next and prev.
        if (!textVisible) return;
        switch (ImageUtil.displayMode) {
            case 1:
                nextButton.setText(R.string.next);
                prevButton.setText(R.string.prev);
                break;
            case 2:
            case 3:
                nextButton.setText(R.string.next_group);
                prevButton.setText(R.string.previous_group);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Labels are shown unless the prefs_show_text preference is true.
        textVisible = !PrefsUtil.getBoolean(this, "prefs_show_text", false);
        if (textVisible) {
            updateNavLabels();
            singleModeButton.setText(R.string.history);
            multipleModeButton.setText(R.string.multiple);
            specifiedModeButton.setText(R.string.specified);
            if (rightEar) earSwitch.setText(R.string.right_ear);
            else earSwitch.setText(R.string.left_ear);
        } else {
            nextButton.setText("");
            prevButton.setText("");
            singleModeButton.setText("");
            multipleModeButton.setText("");
            specifiedModeButton.setText("");
            // Both branches blank the ear label.
            if (rightEar) earSwitch.setText("");
            else earSwitch.setText("");
        }
    }

    @Override
    protected final void releaseResources() {
        // Closes the history cursor only if one exists and is still open, so a second call is
        // harmless.
        if (historyCursor != null && !historyCursor.isClosed()) historyCursor.close();
        super.releaseResources();
    }

    @Override
    public final String captureScreenshot() {
        View capturedView = findViewById(R.id.main_layout);
        // The drawing cache is turned on just long enough to take the bitmap and is turned off
        // again afterward.
        capturedView.setDrawingCacheEnabled(true);
        // Passes false as the last argument, where the test screen passes whether it is in
        // portrait.
        ImageUtil.saveBitmap(HearingHistoryActivity.this, capturedView.getDrawingCache(), false);
        capturedView.setDrawingCacheEnabled(false);
        // Returns the path that ImageUtil keeps in tempImagePath.
        return ImageUtil.tempImagePath;
    }

    @Override
    public Class getCustomEvemtPlatformAdapterClass(
            HearingtestCustomEventPlatformEnum platform) {
        // Returns no adapter class, and the listener callbacks below do nothing on this screen.
        return null;
    }

    @Override
    public void onClickAd(String adNet) {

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
