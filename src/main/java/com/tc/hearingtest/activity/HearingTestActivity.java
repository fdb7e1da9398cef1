/*
 * Runs an interactive hearing test: the user steps through the tones in PcmToneCache.frequencies,
 * raises or lowers each tone's level in 5 db steps, and the chosen level for each frequency is
 * drawn on the HearingChart and can be inserted as one row through the HearingContract provider.
 * Clicks go through onClick, which first acts on the button and then, in a second switch, writes
 * the result into the shared frequency-to-level map and redraws the chart. The tone generator, the
 * map, the play flag and the current frequency and level are static, so they outlive a recreated
 * activity. On KitKat the tone is fed by a background thread running run(); elsewhere it is played
 * by direct calls to the generator. A looping noise sample in a SoundPool can be sent to the ear
 * opposite the tested one while a wired headset is plugged in.
 */
package com.tc.hearingtest.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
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
import com.tc.hearingtest.AudioTrackToneGenerator;
import com.tc.hearingtest.HearingChart;
import com.tc.hearingtest.ImageUtil;
import com.tc.hearingtest.LegacyToneGenerator;
import com.tc.hearingtest.PcmToneCache;
import com.tc.hearingtest.R;
import com.tc.hearingtest.SinWaveCache;
import com.tc.hearingtest.ToneGenerator;
import com.tc.hearingtest.adp.HearingtestCustomEventPlatformEnum;
import com.tc.hearingtest.av.HearingtestLayout;
import com.tc.hearingtest.controller.listener.HearingtestListener;
import com.tc.hearingtest.provider.HearingContract;

import java.util.HashMap;

public class HearingTestActivity extends BaseActivity implements
		View.OnClickListener, HearingtestListener, Runnable {
	private HearingChart mChart;
	private TextView mBtnLower;
	private TextView mBtnHigher;
	private TextView mBtnVoluneDown;
	private TextView mBtnVoluneUp;
	TextView mBtnPlay;
	private TextView mTVCurHz;
	private TextView mTVCurVolume;
	ImageButton mBtnSave;
	private ImageButton mEar;
	/**
	 * Levels run from MIN_VOLUME to MAX_VOLUME and each volume click moves by MIN_VOLUME, so the
	 * only reachable values are 5, 10, ... 100.
	 */
	private static final int MAX_VOLUME = 100;
	private static final int MIN_VOLUME = 5;
	/**
	 * State is static so the selected frequency, volume and results survive the activity being
	 * recreated. mCurHZ must always equal PcmToneCache.frequencies[mRateIdx]; both are updated together in onClick.
	 */
	private static int mRateIdx = 0, mCurHZ = PcmToneCache.frequencies[mRateIdx];
	private static int mCurVolume = MIN_VOLUME;
	/**
	 * Maps a frequency in Hz to the level chosen for it; a value of 0 is treated as not yet tested
	 * by the frequency change handling and by doSaveRecord.
	 */
	private static HashMap mFrequrencyDbs;
	private static ToneGenerator mAudioTrackManager;
	/**
	 * False once any level changes after the last save; the save button is enabled exactly when
	 * this is false.
	 */
	private static boolean mIsSaved = true;
	static AudioManager mAudioManager;
	/**
	 * Holds the user's music stream volume from before this screen changed it; 0 means nothing is
	 * held.
	 */
	private static int mSystemPreVolume;
	private HeadsetReceiver mReceiver;
	private IntentFilter mIntentFilter;
	/**
	 * Static, so the no-headset toast appears at most once per process.
	 */
	private static boolean mLaunchedBefore = false;
	private boolean mRightEar;
	private boolean mIsSDK19;
	private boolean mShowText;
	boolean mAutoPlay;
	/**
	 * Read by the KitKat playing thread as its loop condition and by playSoundPool to decide
	 * whether the noise runs.
	 */
	static volatile boolean mIsPlay;
	boolean mIsHeadsetOn;
	private SoundPool mSoundPool;
	/**
	 * An id of 0 means no sample is loaded or no stream has been started.
	 */
	private int mSoundId, mStreamId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TAG = getClass().getSimpleName();
		mIsSDK19 = Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;

		// The generator and audio manager are built only on the first creation in the process;
		// later creations reuse the static instances and their current frequency and level.
		if (mAudioTrackManager == null) {
			if (mIsSDK19) {
				mAudioTrackManager = new LegacyToneGenerator();
				((LegacyToneGenerator) mAudioTrackManager).setFrequency(mCurHZ);
			} else {
				mAudioTrackManager = new AudioTrackToneGenerator();
			}
			mAudioTrackManager.setVolume(mCurVolume);
			mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		}

		initUI();

		initAds();

		mReceiver = new HeadsetReceiver(this);
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(mReceiver, mIntentFilter);
		// The headset state decides both the channel the tone uses and whether the noise may play.
		mIsHeadsetOn = mAudioManager.isWiredHeadsetOn();
		setAudioTrackChanel();
		if (!mIsHeadsetOn && !mLaunchedBefore) {
			makeToast();
			mLaunchedBefore = true;
		}

		// One stream is enough, since it only ever plays the single noise sample.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	}

	private void initAds() {
		// The ad view is added unless ImageUtil.hasEnoughPoints is true and the "prefs_rm_adds"
		// value is also true.
		if (!ImageUtil.hasEnoughPoints(this)
				|| !com.tc.tcframework.a.a.a(this, "prefs_rm_adds", false)) {
			final HearingtestLayout adsLayout = new HearingtestLayout(this,
					"YOUR_ADS_APP_ID");
			adsLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			adsLayout.setHearingtestListener(this);
			((ViewGroup) findViewById(R.id.ads_place)).addView(adsLayout);
		}
	}

	private void initUI() {
		TextView title = (TextView) findViewById(R.id.top_banner_title);
		title.setText(R.string.app_name);
		((RelativeLayout.LayoutParams) title.getLayoutParams()).addRule(
				RelativeLayout.RIGHT_OF, R.id.top_banner_back);
		mChart = (HearingChart) findViewById(R.id.hearing_chart);
		// The map is taken from the chart only once, so later chart instances are handed the same
		// static map in onStart.
		if (mFrequrencyDbs == null) {
			mFrequrencyDbs = mChart.getValues();
		}
		mTVCurHz = (TextView) findViewById(R.id.now);
		mTVCurHz.setText(mCurHZ + " Hz");
		mTVCurVolume = (TextView) findViewById(R.id.cur_volume);
		mTVCurVolume.setText(mCurVolume + " db");
		mBtnLower = (TextView) findViewById(R.id.lower);
		mBtnHigher = (TextView) findViewById(R.id.higher);
		mBtnPlay = (TextView) findViewById(R.id.play);
		mBtnLower.setOnClickListener(this);
		mBtnHigher.setOnClickListener(this);
		mBtnPlay.setOnClickListener(this);
		mBtnVoluneDown = (TextView) findViewById(R.id.volume_down);
		mBtnVoluneUp = (TextView) findViewById(R.id.volume_up);
		mBtnVoluneDown.setOnClickListener(this);
		mBtnVoluneUp.setOnClickListener(this);
		setBtnState();
		ImageButton exitBtn = (ImageButton) findViewById(R.id.top_banner_back);
		exitBtn.setVisibility(View.VISIBLE);
		exitBtn.setOnClickListener(this);

		mBtnSave = (ImageButton) findViewById(R.id.ib_addon_2);
		mBtnSave.setImageResource(R.drawable.ic_save);
		mBtnSave.setVisibility(View.VISIBLE);
		mBtnSave.setOnClickListener(this);
		// A recreated screen keeps the save button's state from the static flag.
		mBtnSave.setEnabled(!mIsSaved);
		mEar = (ImageButton) findViewById(R.id.ib_addon_1);
		mEar.setVisibility(View.VISIBLE);
		mEar.setOnClickListener(this);
		// Third argument true is the fallback when no "right_ear" value is returned otherwise.
		mRightEar = com.tc.tcframework.a.a.a(this, "right_ear",
				true);
		if (mRightEar) {
			mEar.setImageResource(R.drawable.ear_right_top);
		} else {
			mEar.setImageResource(R.drawable.ear_left_top);
		}
	}

	private void makeToast() {
		View layout = getLayoutInflater().inflate(R.layout.toast_view,
				null);
		Toast toast = new Toast(this);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(layout);
		toast.show();
	}

	@Override
	public void onClick(View v) {
		// This first switch performs the button's own action; the second switch below records the
		// outcome in the map and chart.
		int id = v.getId();
		switch (id) {
		case R.id.right_btn:
		case R.id.settings:
		case R.id.change_chart_ll:
		case R.id.share:
			super.onClick(v);
			break;
		case R.id.lower:
			// Index 0 is protected only by setRateBtnState disabling "lower" there, so the
			// decrement never runs below zero through the UI.
			mCurHZ = PcmToneCache.frequencies[--mRateIdx];
			mTVCurHz.setText(mCurHZ + " Hz");
			// On KitKat the playing thread reads mCurHZ every loop, so a new frequency is picked
			// up there without calling play directly.
			if (mIsPlay && !mIsSDK19) {
				mAudioTrackManager.play(mCurHZ);
			}
			break;
		case R.id.higher:
			// As with "lower", the upper bound is kept only by disabling "higher" at the last
			// index of PcmToneCache.frequencies.
			mCurHZ = PcmToneCache.frequencies[++mRateIdx];
			mTVCurHz.setText(mCurHZ + " Hz");
			if (mIsPlay && !mIsSDK19) {
				mAudioTrackManager.play(mCurHZ);
			}
			break;
		case R.id.volume_down:
			// At the floor of 5 the click does nothing; from 10 it drops to 5 and the noise volume
			// is recomputed to track the new level.
			if (mCurVolume > MIN_VOLUME) {
				mCurVolume -= MIN_VOLUME;
				mAudioTrackManager.setVolume(mCurVolume);
				mTVCurVolume.setText(mCurVolume + " db");
				setSoundPoolChanel();
			}
			break;
		case R.id.volume_up:
			if (mCurVolume < MAX_VOLUME) {
				mCurVolume += MIN_VOLUME;
				mAudioTrackManager.setVolume(mCurVolume);
				mTVCurVolume.setText(mCurVolume + " db");
				setSoundPoolChanel();
			}
			break;
		// Without a headset only a prompt is shown; the tone channel is refreshed in both cases so
		// it matches the headset and noise state.
		case R.id.noise:
			if (!mIsHeadsetOn) {
				Toast.makeText(this, R.string.no_headset_prompt,
						Toast.LENGTH_SHORT).show();
			} else {
				super.onClick(v);
				playSoundPool();
			}
			setAudioTrackChanel();
			break;
		case R.id.play:
			// Toggles playback; playSoundPool runs afterwards in both directions so the noise
			// starts or pauses with the tone.
			if (!mIsPlay) {
				mIsPlay = true;
				if (mIsSDK19) {
					// on KitKat the tone is fed from a background thread
					new Thread(this).start();
					((LegacyToneGenerator) mAudioTrackManager).resume(mCurHZ);
				} else {
					mAudioTrackManager.play(mCurHZ);
				}
				if (mShowText) {
					mBtnPlay.setText(R.string.pause);
				}
				mBtnPlay.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.widget_btn_pause, 0, 0);
			} else {
				stopPlaying();
			}
			playSoundPool();
			break;
		case R.id.ib_addon_2:
			doSaveRecord();
			break;
		case R.id.ib_addon_1:
			// The new side is applied to the tone only with a headset on, then setChanel reapplies
			// both tone and noise routing and the choice is handed to the "right_ear" store.
			mRightEar = !mRightEar;
			if (mRightEar) {
				mEar.setImageResource(R.drawable.ear_right_top);
				if (mIsHeadsetOn) {
					mAudioTrackManager.setChannel(2);
				}
			} else {
				mEar.setImageResource(R.drawable.ear_left_top);
				if (mIsHeadsetOn) {
					mAudioTrackManager.setChannel(1);
				}
			}
			setChanel();
			com.tc.tcframework.a.a.b(this, "right_ear",
					mRightEar);
			break;
		case R.id.top_banner_back:
			exit();
		default:
			break;
		}

		// Records the result of the first switch; the order matters because it reads the frequency
		// and level just updated above.
		switch (v.getId()) {
		case R.id.volume_up:
		case R.id.volume_down:
			// A level change marks the results unsaved and replaces this frequency's entry, so the
			// chart shows the latest level.
			mFrequrencyDbs.put(mCurHZ, mCurVolume);
			mChart.setValues(mFrequrencyDbs);
			mIsSaved = false;
			mBtnSave.setEnabled(!mIsSaved);
			break;
		case R.id.lower:
		case R.id.higher:
			// On moving to a frequency, its stored level becomes the current one; an untested
			// frequency (0) starts at 5 db and is entered in the map at once, which also marks the
			// results unsaved.
			int volume = (Integer) mFrequrencyDbs.get(mCurHZ);
			if (volume == 0) {
				mIsSaved = false;
				mBtnSave.setEnabled(!mIsSaved);
				mCurVolume = MIN_VOLUME;
				mFrequrencyDbs.put(mCurHZ, mCurVolume);
				mChart.setValues(mFrequrencyDbs);
			} else {
				mCurVolume = volume;
			}
			mAudioTrackManager.setVolume(mCurVolume);
			mTVCurVolume.setText(mCurVolume + " db");
			break;
		case R.id.play:
			// Starting or stopping the tone also records the current level for the current
			// frequency.
			mFrequrencyDbs.put(mCurHZ, mCurVolume);
			mChart.setValues(mFrequrencyDbs);
			break;

		default:
			break;
		}

		// Runs after every click so the arrow buttons match the new index and level.
		setBtnState();
	}

	private void setBtnState() {
		setRateBtnState();
		setVolumeBtnState();
	}

	private void setRateBtnState() {
		// With a single frequency the first branch wins, leaving "lower" enabled at index 0.
		if (mRateIdx == PcmToneCache.frequencies.length - 1) {
			mBtnHigher.setEnabled(false);
			mBtnLower.setEnabled(true);
		} else if (mRateIdx == 0) {
			mBtnLower.setEnabled(false);
			mBtnHigher.setEnabled(true);
		} else {
			mBtnHigher.setEnabled(true);
			mBtnLower.setEnabled(true);
		}
	}

	private void setVolumeBtnState() {
		// For example at 5 only "up" is enabled, at 100 only "down", and at 50 both.
		if (mCurVolume <= MIN_VOLUME) {
			mBtnVoluneDown.setEnabled(false);
			mBtnVoluneUp.setEnabled(true);
		} else if (mCurVolume >= MAX_VOLUME) {
			mBtnVoluneUp.setEnabled(false);
			mBtnVoluneDown.setEnabled(true);
		} else {
			mBtnVoluneDown.setEnabled(true);
			mBtnVoluneUp.setEnabled(true);
		}
	}

	/**
	 * Stores one row: a timestamp, the ear (1 for right), one column per frequency and the rounded
	 * mean of the tested levels, skipping zeros.
	 */
	final void doSaveRecord() {
		ContentResolver cr = getContentResolver();
		ContentValues values = new ContentValues();
		values.put("date", System.currentTimeMillis());
		values.put("ear", mRightEar ? 1 : 0);
		int sum = 0, count = 0;
		// Keys come from SinWaveCache.frequencies and columns from HearingContract.HZ_COLUMNS by
		// the same index, so the two arrays are paired by position.
		for (int i = 0; i < SinWaveCache.frequencies.length; i++) {
			int volume = (Integer) mFrequrencyDbs.get(SinWaveCache.frequencies[i]);
			values.put(HearingContract.HZ_COLUMNS[i], volume);
			if (volume != 0) {
				count++;
				sum += volume;
			}
		}
		// With no tested frequency nothing is inserted and no message appears; otherwise, for
		// example levels 20, 0 and 35 give count 2, sum 55 and an average of 27.5, rounded to 28.
		if (count != 0) {
			try {
				values.put("average", Math.round(sum * 1.0f / count));
				cr.insert(HearingContract.CONTENT_URI, values);
				mIsSaved = true;
				mBtnSave.setEnabled(!mIsSaved);
				Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT)
						.show();
			} catch (Exception e) {
				Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Puts back the music volume captured in onStart, then stops the tone so nothing keeps
		// playing after the screen is hidden.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				mSystemPreVolume, 0);
		mSystemPreVolume = 0;
		unregisterReceiver(mReceiver);
		stopPlaying();
		if (mSoundPool != null) {
			// Unloading also ends the sample's stream, so onStart loads it again and a new stream
			// is played.
			if (mSoundPool.unload(mSoundId)) {
				mSoundId = 0;
				mStreamId = 0;
			}
		}
		if (mSoundPool != null && mStreamId != 0) {
			mSoundPool.pause(mStreamId);
		}
	}

	/**
	 * Does nothing when not playing; clearing the flag before stopping the generator also ends the
	 * KitKat loop in run().
	 */
	final void stopPlaying() {
		if (mIsPlay) {
			mIsPlay = false;
			mAudioTrackManager.stop();
			if (mShowText) {
				mBtnPlay.setText(R.string.play);
			}
			mBtnPlay.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.widget_btn_play, 0, 0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The user's music volume is captured while mSystemPreVolume is 0, so a later start does
		// not overwrite it with the volume this screen set. onStop restores it and clears it, so
		// the next start captures the user's current volume.
		if (mSystemPreVolume == 0) {
			mSystemPreVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		// Sets the music stream from the "last_system_volume" value, falling back to half the
		// stream maximum, for example 7 when the maximum is 15.
		mAudioManager.setStreamVolume(
				AudioManager.STREAM_MUSIC,
				com.tc.tcframework.a.a.a(this,
						"last_system_volume",
						mAudioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2),
				0);
		registerReceiver(mReceiver, mIntentFilter);
		// Text labels are shown when the "prefs_show_text" value is false; with true the buttons
		// show only their icons.
		mShowText = !com.tc.tcframework.a.a.a(this,
				"prefs_show_text", false);
		mAutoPlay = com.tc.tcframework.a.a.a(this,
				"prefs_auto_play", false);
		if (mShowText) {
			mBtnHigher.setText(R.string.rate_up);
			mBtnLower.setText(R.string.rate_down);
			mBtnVoluneDown.setText(R.string.volume_down);
			mBtnVoluneUp.setText(R.string.volume_up);
			if (mIsPlay) {
				mBtnPlay.setText(R.string.pause);
			} else {
				mBtnPlay.setText(R.string.play);
			}
		} else {
			mBtnHigher.setText("");
			mBtnLower.setText("");
			mBtnVoluneDown.setText("");
			mBtnVoluneUp.setText("");
			mBtnPlay.setText("");
		}

		// The chart may be a new view after recreation, so it is given the static map again.
		mChart.setValues(mFrequrencyDbs);

		if (mSoundPool != null) {
			// The sample is loaded on each start because onStop unloads it; mSoundId then holds
			// the new sample id.
			mSoundId = mSoundPool.load(this, R.raw.noise, 1);
		}
	}

	@Override
	protected void exit() {
		// Asks for confirmation before leaving; the dialog's buttons are handled by
		// ExitCancelListener and ExitOkListener.
		final View layout = getLayoutInflater().inflate(
				R.layout.alert_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);
		dialog.setContentView(layout);
		TextView titleTV = (TextView) layout.findViewById(R.id.dialog_title);
		TextView msgTV = (TextView) layout.findViewById(R.id.message);
		Button cancelBtn = (Button) layout.findViewById(R.id.button_cancel);
		Button okBtn = (Button) layout.findViewById(R.id.button_ok);
		titleTV.setText(R.string.exit_title);
		msgTV.setText(R.string.exit_msg);
		cancelBtn.setText(android.R.string.cancel);
		okBtn.setText(android.R.string.ok);
		cancelBtn.setOnClickListener(new ExitCancelListener(this, dialog));
		okBtn.setOnClickListener(new ExitOkListener(this, dialog));
		dialog.show();
	}

	@Override
	public void run() {
		// Loops until stopPlaying clears mIsPlay, which is volatile so this thread sees the change.
		while (mIsPlay) {
			mAudioTrackManager.play(mCurHZ);
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_test;
	}

	@Override
	public Class getCustomEvemtPlatformAdapterClass(
			HearingtestCustomEventPlatformEnum platform) {
		return null;
	}

	@Override
	public String getImageUri() {
		// Captures the main layout's drawing cache as an image through ImageUtil and returns the
		// path ImageUtil keeps in tempImagePath.
		View view = findViewById(R.id.main_layout);
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		// The boolean argument is true when the orientation is portrait.
		ImageUtil.saveBitmap(this, view.getDrawingCache(), getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		view.setDrawingCacheEnabled(false);
		mChart.destroyDrawingCache();
		return ImageUtil.tempImagePath;
	}

	@Override
	public void onClickAd(String arg0) {
		// Each ad click adds 2 points, which feeds the points check in initAds on a later
		// creation.
		OffersManager.addPoints(this, 2);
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
	public void onReceiveAd(ViewGroup arg0, String arg1) {
	}

	@Override
	public void onRequestAd(String arg0) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// The volume keys are routed through the on-screen buttons, so they step by 5 db,
			// respect the limits and update the chart.
			mBtnVoluneUp.performClick();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			mBtnVoluneDown.performClick();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Back and the volume keys are taken here, so neither the default finish nor the system
		// stream volume follows.
		return true;
	}

	/**
	 * Offers to store unsaved results, with SavePromptCancelListener and SavePromptOkListener
	 * handling the two buttons.
	 */
	final void savePrompt() {
		final View layout = getLayoutInflater().inflate(
				R.layout.alert_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);
		dialog.setContentView(layout);
		TextView titleTV = (TextView) layout.findViewById(R.id.dialog_title);
		TextView msgTV = (TextView) layout.findViewById(R.id.message);
		Button cancelBtn = (Button) layout.findViewById(R.id.button_cancel);
		Button okBtn = (Button) layout.findViewById(R.id.button_ok);
		titleTV.setText(R.string.un_saved);
		msgTV.setText(R.string.save_confirm);
		cancelBtn.setText(R.string.abord);
		okBtn.setText(R.string.save);
		cancelBtn.setOnClickListener(new SavePromptCancelListener(this, dialog));
		okBtn.setOnClickListener(new SavePromptOkListener(this, dialog));
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSoundPool != null) {
			mSoundPool.release();
		}
	}

	/**
	 * Noise plays only when the add-noise flag is set, a headset is on and the tone is playing; in
	 * any other case an existing stream is paused.
	 */
	final void playSoundPool() {
		if (mSoundPool != null && mSoundId != 0) {
			if (mIsAddNoise && mIsHeadsetOn && mIsPlay) {
				if (mStreamId != 0) {
					mSoundPool.resume(mStreamId);
				} else {
					// The stream starts at zero volume on both sides, loops without end (-1) at
					// normal rate, and setChanel then gives it its real volume and side.
					mStreamId = mSoundPool.play(mSoundId, 0, 0, 1, -1, 1);
				}
				setChanel();
			} else {
				if (mStreamId != 0) {
					mSoundPool.pause(mStreamId);
				}
			}
		}
	}

	@Override
	public boolean onCloseAd() {
		return false;
	}

	@Override
	public void onRealClickAd() {

	}

	/**
	 * Tone routing and noise routing must change together, or the noise could land in the ear
	 * being tested.
	 */
	private void setChanel() {
		setAudioTrackChanel();
		setSoundPoolChanel();
	}

	final void setAudioTrackChanel() {
		// 1 = left, 2 = right, 3 = both channels
		if (!mIsHeadsetOn || !mIsAddNoise) {
			mAudioTrackManager.setChannel(3);
		} else {
			// Only with a headset and noise on is the tone sent to one ear, 2 for right and 1 for
			// left.
			mAudioTrackManager.setChannel(mRightEar ? 2 : 1);
		}
	}

	/**
	 * Caps the noise level so that high test levels do not make the noise louder than 40 percent.
	 */
	private static final int MAX_VOL_FOR_SOUNDPOOL = 40;

	private void setSoundPoolChanel() {
		// The noise follows the test level up to the cap and plays only in the ear opposite the
		// tested one: at level 60 with the right ear chosen, the left side gets 0.4 and the right
		// side 0.
		int volume = mCurVolume > MAX_VOL_FOR_SOUNDPOOL ? MAX_VOL_FOR_SOUNDPOOL
				: mCurVolume;
		if (mSoundPool != null && mSoundId != 0 && mIsHeadsetOn) {
			if (mRightEar) {
				mSoundPool.setVolume(mStreamId, volume * 1.0f / 100, 0);
			} else {
				mSoundPool.setVolume(mStreamId, 0, volume * 1.0f / 100);
			}
		}
	}
}
