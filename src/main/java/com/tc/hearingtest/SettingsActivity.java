/*
 * Settings screen that keeps three checkbox preferences in step with booleans stored through
 * PrefsHelper. onResume copies the stored values into the checkboxes. onPreferenceClick writes a
 * checkbox's new state back under the matching prefs_ key. The remove-ads checkbox is taken off
 * the screen but still kept and updated. The score entry opens the offers wall.
 */
package com.tc.hearingtest;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.appoffers.OffersManager;
import com.tc.tcframework.util.PrefsHelper;
import com.tc.tcframework.widget.TcPreference;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener,
        View.OnClickListener {
    private CheckBoxPreference planModePref;
    private CheckBoxPreference autoPlayPref;
    private CheckBoxPreference removeAdsPref;
    private TcPreference gainScorePref;

    /**
     * These keys must match the keys in R.xml.settings. findPreference returns null for an unknown
     * key, and the listener calls in onCreate would then fail.
     */
    private String planModeKey = "plan_mode";
    private String autoPlayKey = "auto_play";
    private String removeAdsKey = "rm_adds";
    private String gainScoreKey = "gain_score";

    /**
     * True when ImageUtil.hasEnoughPoints reports enough points; it is refreshed in every
     * onResume.
     */
    private boolean adsRemoved;

    @Override
    public void onBackPressed() {
        finish();
        // The same slide transition is played as on the banner back button.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_banner_back:
            finish();
            overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        addPreferencesFromResource(R.xml.settings);

        planModePref = (CheckBoxPreference) findPreference(planModeKey);
        planModePref.setOnPreferenceClickListener(this);
        autoPlayPref = (CheckBoxPreference) findPreference(autoPlayKey);
        autoPlayPref.setOnPreferenceClickListener(this);
        removeAdsPref = (CheckBoxPreference) findPreference(removeAdsKey);
        removeAdsPref.setOnPreferenceClickListener(this);
        if (removeAdsPref != null) {
            // The checkbox leaves the visible screen, but the field still refers to it, so
            // onResume keeps setting its checked state.
            getPreferenceScreen().removePreference(removeAdsPref);
        }
        gainScorePref = (TcPreference) findPreference(gainScoreKey);
        gainScorePref.setOnPreferenceClickListener(this);

        ImageButton backButton = (ImageButton) findViewById(R.id.top_banner_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.top_banner_title)).setText(R.string.setting);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The checkbox has already toggled before this listener runs, so isChecked is the new
        // value. For example, ticking plan mode stores prefs_show_text = true.
        if (preference.getKey().equals(planModeKey)) {
            if (planModePref.isChecked()) {
                PrefsHelper.putBoolean(this, "prefs_show_text", true);
            } else {
                PrefsHelper.putBoolean(this, "prefs_show_text", false);
            }
        } else if (preference.getKey().equals(autoPlayKey)) {
            if (autoPlayPref.isChecked()) {
                PrefsHelper.putBoolean(this, "prefs_auto_play", true);
            } else {
                PrefsHelper.putBoolean(this, "prefs_auto_play", false);
            }
        } else if (removeAdsKey.equals(preference.getKey())) {
            // The toggle is saved only when the user has enough points. Otherwise it is forced
            // back off and the summary toast explains why.
            if (adsRemoved) {
                if (removeAdsPref.isChecked()) {
                    PrefsHelper.putBoolean(this, "prefs_rm_adds", true);
                } else {
                    PrefsHelper.putBoolean(this, "prefs_rm_adds", false);
                }
            } else {
                removeAdsPref.setChecked(false);
                Toast.makeText(this, R.string.rm_adds_summary, Toast.LENGTH_SHORT).show();
            }
        } else if (gainScoreKey.equals(preference.getKey())) {
            // Opens the offers wall; points earned there count when onResume next recomputes
            // adsRemoved.
            OffersManager.showOffers(this);
        }
        // Returning false lets the usual preference click handling go on after this listener.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        planModePref.setChecked(PrefsHelper.getBoolean(this, "prefs_show_text", false));
        autoPlayPref.setChecked(PrefsHelper.getBoolean(this, "prefs_auto_play", false));

        // Recomputed on each resume so that points earned while the activity was away take effect
        // on return.
        adsRemoved = ImageUtil.hasEnoughPoints(this);
        removeAdsPref.setChecked(PrefsHelper.getBoolean(this, "prefs_rm_adds", false));
    }
}
