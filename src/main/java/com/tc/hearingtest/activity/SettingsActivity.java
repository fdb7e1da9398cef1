/*
 * Shows the app's settings screen built from R.xml.settings, with a top banner whose back button
 * and the system back key both leave through finishSelf. onCreate looks up each preference by key
 * and sends its clicks to onPreferenceClick, which passes checkbox states to a.a.b under "prefs_*"
 * keys. onResume sets the checkboxes back from a.a.a using the same keys. The remove-ads checkbox
 * is gated by mCanRmAdds, which onResume computes before any click can be handled.
 */
package com.tc.hearingtest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.appoffers.OffersManager;
import com.tc.hearingtest.R;
import com.tc.tcframework.widget.TcPreference;

public class SettingsActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener, View.OnClickListener {
	private String KEY_PLAN_MODE = "plan_mode";
	private String KEY_AUTO_PLAY = "auto_play";
	private String KEY_RM_ADDS = "rm_adds";
	private String KEY_GAIN_SCORE = "gain_score";
	private String KEY_ABOUT = "about";
	private boolean hasRmAds = true;

	private TcPreference mGainScore;
	private CheckBoxPreference mAutoPlay;
	private CheckBoxPreference mRmAdds;
	private CheckBoxPreference mPlanMode;
	private TcPreference mAbout;
	private boolean mCanRmAdds;

	/**
	 * Instead of only finishing, this opens the screen named by the "calling_activity" extra. Only
	 * the exact string "HearingTestActivity" returns there; a missing extra or any other value
	 * opens HearingHistoryActivity.
	 */
	private void finishSelf() {
		Intent intent = new Intent();
		if ("HearingTestActivity".equals(getIntent().getStringExtra(
				"calling_activity"))) {
			intent.setClass(this, HearingTestActivity.class);
		} else {
			intent.setClass(this, HearingHistoryActivity.class);
		}
		startActivity(intent);
		// Called right after startActivity so that the slide animation applies to this transition.
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);

		finish();
	}

	@Override
	public void onBackPressed() {
		finishSelf();
	}

	@Override
	public void onClick(View v) {
		// Only the banner back button is handled; clicks on any other view do nothing.
		switch (v.getId()) {
		case R.id.top_banner_back:
			finishSelf();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		addPreferencesFromResource(R.xml.settings);

		// Each lookup is cast and used without a null check, so every key must exist in
		// R.xml.settings or onCreate throws.
		mPlanMode = (CheckBoxPreference) findPreference(KEY_PLAN_MODE);
		mPlanMode.setOnPreferenceClickListener(this);

		mAutoPlay = (CheckBoxPreference) findPreference(KEY_AUTO_PLAY);
		mAutoPlay.setOnPreferenceClickListener(this);

		mRmAdds = (CheckBoxPreference) findPreference(KEY_RM_ADDS);
		mRmAdds.setOnPreferenceClickListener(this);
		if (!hasRmAds && mRmAdds != null) {
			getPreferenceScreen().removePreference(mRmAdds);
		}

		mGainScore = (TcPreference) findPreference(KEY_GAIN_SCORE);
		mGainScore.setOnPreferenceClickListener(this);

		mAbout = (TcPreference) findPreference(KEY_ABOUT);
		mAbout.setOnPreferenceClickListener(this);

		ImageButton imageButton = (ImageButton) findViewById(R.id.top_banner_back);
		imageButton.setVisibility(View.VISIBLE);
		imageButton.setOnClickListener(this);

		TextView textView = (TextView) findViewById(R.id.top_banner_title);
		textView.setText(R.string.setting);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The CheckBoxPreference has already toggled itself before this listener runs, so
		// isChecked gives the new state.
		if (preference.getKey().equals(KEY_PLAN_MODE)) {
			if (mPlanMode.isChecked()) {
				com.tc.tcframework.a.a.b(this, "prefs_show_text", true);
			} else {
				com.tc.tcframework.a.a.b(this,
						"prefs_show_text", false);
			}
		} else if (preference.getKey().equals(KEY_AUTO_PLAY)) {
			if (mAutoPlay.isChecked()) {
				com.tc.tcframework.a.a.b(this,
						"prefs_auto_play", true);
			} else {
				com.tc.tcframework.a.a.b(this,
						"prefs_auto_play", false);
			}
		} else if (KEY_RM_ADDS.equals(preference.getKey())) {
			// Without enough points the toggle is undone and a toast is shown, so a.a.b is not
			// called for prefs_rm_adds.
			if (mCanRmAdds) {
				if (mRmAdds.isChecked()) {
					com.tc.tcframework.a.a.b(this,
							"prefs_rm_adds", true);
				} else {
					com.tc.tcframework.a.a.b(this,
							"prefs_rm_adds", false);
				}
			} else {
				mRmAdds.setChecked(false);
				Toast.makeText(this, R.string.rm_adds_summary,
						Toast.LENGTH_SHORT).show();
			}
		} else if (KEY_GAIN_SCORE.equals(preference.getKey())) {
			OffersManager.showOffers(this);
		} else if (KEY_ABOUT.equals(preference.getKey())) {
			Intent intent = new Intent();
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		}
		// Returning false leaves the click unconsumed, so the preference's default click handling
		// still runs.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPlanMode.setChecked(com.tc.tcframework.a.a.a(this, "prefs_show_text",
				false));
		mAutoPlay.setChecked(com.tc.tcframework.a.a.a(this, "prefs_auto_play",
				false));
		// Recomputed on every resume, so the remove-ads gate reflects hasEnoughPoints each time
		// the screen returns to the front, for example after the offers screen.
		mCanRmAdds = com.tc.hearingtest.ImageUtil.hasEnoughPoints(this);
		mRmAdds.setChecked(com.tc.tcframework.a.a.a(this, "prefs_rm_adds", false));

		if (hasRmAds) {
			// The current offer points are formatted into the summary again on each resume.
			String gainScoreSummary = getString(R.string.gain_score_summary,
					Integer.valueOf(OffersManager.getPoints(this)));
			mGainScore.setSummary(gainScoreSummary);
		}
	}
}
