/*
 * Shows saved hearing-test records for one ear on a chart and lets the user step through them,
 * switch display mode or ear, and delete the shown record. onCreate looks up the views, adds an ad
 * view unless ads were turned off, then runs a QueryTask; each ear switch runs another QueryTask.
 * Clicks on prev, next and the mode buttons post message codes to mHandler, a HistoryHandler built
 * with this activity. updateInfoAndChart shows the date of the cursor's current row and passes the
 * cursor to the chart. The display mode is stored in the static ImageUtil.displayMode, so it
 * outlives this activity instance.
 */
package com.tc.hearingtest.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobads.appoffers.OffersManager;
import com.tc.hearingtest.HearingChartEnhance;
import com.tc.hearingtest.ImageUtil;
import com.tc.hearingtest.R;
import com.tc.hearingtest.adp.HearingtestCustomEventPlatformEnum;
import com.tc.hearingtest.av.HearingtestLayout;
import com.tc.hearingtest.controller.listener.HearingtestListener;

import java.text.SimpleDateFormat;

public class HearingHistoryActivity extends BaseActivity implements HearingtestListener,
		View.OnClickListener {
	static String mCurHz;
	static String mCurHzColumn;
	/**
	 * Id of the frequency radio button to check again when the panel is inflated; 0 means none has
	 * been picked. Because it is static, the choice outlives this activity instance.
	 */
	static int mSpecifiedCheckedId;
	private View mLayoutHistory, mLayoutMutiple, mLayoutSpecified, mLayoutEar;
	private TextView mHistory, mMutiple, mSpecified, mEar;
	TextView mInfo;
	private ImageView mEarImage;
	HearingChartEnhance mChart;
	TextView mBtnNext, mBtnPrev, mTitle;
	ImageButton mBtnDelete;
	Cursor mCursor;
	ViewStub mFrequenceStub;
	/**
	 * True selects the right ear. It starts from the "right_ear" preference, which defaults to
	 * true, and the switch_ear click flips it.
	 */
	boolean mRightEar;
	private RadioGroup mFrequenceGroup;
	/**
	 * Set in onStart to the inverse of the "prefs_show_text" preference; when false, the mode
	 * labels are hidden and the prev and next texts are left empty.
	 */
	private boolean mShowText;

	/**
	 * Message codes that onClick posts to mHandler.
	 */
	static final int MSG_HISTORY = 1;
	static final int MSG_MUTIPLE = 2;
	static final int MSG_SPECAILFIED_FREQUENCE = 3;
	static final int MSG_PREV_DATA = 4;
	static final int MSG_NEXT_DATA = 5;
	int mCursorCount;

	Handler mHandler = new HistoryHandler(this);

	/**
	 * initUI runs before startQuery, so mChart and mInfo are already found when updateInfoAndChart
	 * later uses them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		initUI();
		initAds();
		startQuery();
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_history;
	}

	/**
	 * Init ads
	 */
	private void initAds() {
		// Ads are skipped only when the user has enough points and "prefs_rm_adds" is true. In
		// every other case the ad view is added to ads_place, if the layout has that view.
		if (ImageUtil.hasEnoughPoints(this)) {
			if (com.tc.tcframework.a.a.a(this, "prefs_rm_adds", false)) {
				return;
			}
		}
		ViewGroup layout = (ViewGroup) this.findViewById(R.id.ads_place);
		if (layout != null) {
			HearingtestLayout adsLayout = new HearingtestLayout(this, "YOUR_ADS_APP_ID");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			adsLayout.setLayoutParams(params);
			adsLayout.setHearingtestListener(this);
			layout.addView(adsLayout);
		}
	}

	private void initUI() {
		mTitle = (TextView) this.findViewById(R.id.top_banner_title);
		mBtnDelete = (ImageButton) findViewById(R.id.ib_addon_1);
		mBtnDelete.setImageResource(R.drawable.ic_delete);
		mBtnDelete.setOnClickListener(this);
		mChart = (HearingChartEnhance) this.findViewById(R.id.hearing_chart);
		mInfo = (TextView) this.findViewById(R.id.info);
		mBtnPrev = (TextView) this.findViewById(R.id.prev);
		mBtnNext = (TextView) this.findViewById(R.id.next);
		mBtnPrev.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mHistory = (TextView) this.findViewById(R.id.mode_single_text);
		mMutiple = (TextView) this.findViewById(R.id.mode_multiple_text);
		mSpecified = (TextView) this.findViewById(R.id.mode_specified_text);
		mEar = (TextView) this.findViewById(R.id.switch_ear_text);
		mLayoutHistory = findViewById(R.id.mode_single);
		mLayoutMutiple = findViewById(R.id.mode_multiple);
		mLayoutSpecified = findViewById(R.id.mode_specified);
		mLayoutEar = findViewById(R.id.switch_ear);
		mEarImage = (ImageView) this.findViewById(R.id.ear_img);
		mLayoutHistory.setOnClickListener(this);
		mLayoutMutiple.setOnClickListener(this);
		mLayoutSpecified.setOnClickListener(this);
		mLayoutEar.setOnClickListener(this);
		// With no stored value this gives true, so the right ear is shown first.
		mRightEar = com.tc.tcframework.a.a.a(this, "right_ear", true);
		updateEar();
		// ImageUtil.displayMode holds the mode: 1 single record, 2 multiple, 3 specified frequency. Any
		// other value leaves every mode unselected.
		switch (ImageUtil.displayMode) {
		case 1:
			setSelected(R.id.mode_single);
			break;
		case 2:
			setSelected(R.id.mode_multiple);
			break;
		case 3:
			setSelected(R.id.mode_specified);
			break;
		}
	}

	/**
	 * Set the view to selected
	 * 
	 * @param resId
	 */
	private void setSelected(int resId) {
		// All three mode views are cleared first so that exactly one ends up selected; the ear
		// switch is not touched.
		mLayoutHistory.setSelected(false);
		mLayoutMutiple.setSelected(false);
		mLayoutSpecified.setSelected(false);
		View v = findViewById(resId);
		v.setSelected(true);
	}

	final void startQuery() {
		new QueryTask(this).execute();
	}

	private void updateEar() {
		if (mRightEar) {
			mEar.setText(R.string.right_ear);
			mEarImage.setImageResource(R.drawable.ear_right_top);
		} else {
			mEar.setText(R.string.left_ear);
			mEarImage.setImageResource(R.drawable.ear_left_top);
		}
	}

	final void updateInfoAndChart() {
		// update info for current selected chart.
		if ((mCursor != null) && (mCursor.getCount() != 0)) {
			long date = mCursor.getLong(mCursor.getColumnIndex("date"));
			SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.month_day_year_hour_min_sec));
			mInfo.setText(sdf.format(date));
		} else {
			mInfo.setText(R.string.no_record);
		}
		mChart.setValuesFromCursor(mCursor);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prev:
			mHandler.obtainMessage(MSG_PREV_DATA).sendToTarget();
			break;
		case R.id.next:
			mHandler.obtainMessage(MSG_NEXT_DATA).sendToTarget();
			break;
		case R.id.mode_single:
			// Tapping the mode that is already selected does nothing, so the same data is not
			// requested again.
			if (!v.isSelected()) {
				ImageUtil.displayMode = 1;
				setSelected(v.getId());
				mHandler.obtainMessage(MSG_HISTORY).sendToTarget();
				updatePreNextBtnText();
			}
			break;
		case R.id.mode_multiple:
			if (!v.isSelected()) {
				ImageUtil.displayMode = 2;
				setSelected(v.getId());
				mHandler.obtainMessage(MSG_MUTIPLE).sendToTarget();
				updatePreNextBtnText();
			}
			break;
		case R.id.mode_specified:
			ImageUtil.displayMode = 3;
			// On the first tap the stub is inflated, the saved radio button is checked again, and
			// root_layout and the radio group get listeners; no message is posted on that tap.
			// Later taps post MSG_SPECAILFIED_FREQUENCE and show the panel again.
			if (mFrequenceStub == null) {
				mFrequenceStub = (ViewStub) findViewById(R.id.frequence_stub);
				mFrequenceStub.inflate();
				mFrequenceGroup = (RadioGroup) findViewById(R.id.radioGroup);
				if (mSpecifiedCheckedId != 0) {
					RadioButton btn = (RadioButton) findViewById(mSpecifiedCheckedId);
					btn.setChecked(true);
				}
				View contentView = findViewById(R.id.root_layout);
				contentView.setOnClickListener(this);
				mFrequenceGroup.setOnCheckedChangeListener(new CheckedChangeListener(this));
			} else {
				mHandler.obtainMessage(MSG_SPECAILFIED_FREQUENCE).sendToTarget();
				mFrequenceStub.setVisibility(View.VISIBLE);
			}
			setSelected(v.getId());
			updatePreNextBtnText();
			break;
		case R.id.switch_ear:
			// The ear is flipped, then the label and image are updated and a new query is run.
			if (mRightEar) {
				mRightEar = false;
			} else {
				mRightEar = true;
			}
			updateEar();
			startQuery();
			break;
		case R.id.root_layout:
			// A tap outside hides the panel only after a frequency has been picked, so it stays
			// open until the user makes a choice.
			if ((mFrequenceStub != null) && (mSpecifiedCheckedId != 0)) {
				mFrequenceStub.setVisibility(View.GONE);
			}
			break;
		case R.id.ib_addon_1:
			deleteData();
			break;
		// These ids are passed on to BaseActivity's handler.
		case R.id.change_chart_ll:
		case R.id.share:
		case R.id.settings:
		case R.id.top_banner_back:
		case R.id.right_btn:
			super.onClick(v);
			break;
		}
	}

	void updatePreNextBtnText() {
		// When mShowText is false the texts are left as onStart set them. Mode 1 uses next and
		// prev; modes 2 and 3 use the group labels.
		if (mShowText) {
			switch (ImageUtil.displayMode) {
			case 1:
				mBtnNext.setText(R.string.next);
				mBtnPrev.setText(R.string.prev);
				break;
			case 2:
			case 3:
				mBtnNext.setText(R.string.next_group);
				mBtnPrev.setText(R.string.previous_group);
				break;
			}
		}
	}

	private void deleteData() {
		LayoutInflater inflater = this.getLayoutInflater();
		final View layout = inflater.inflate(R.layout.alert_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.DialogTheme);
		dialog.setContentView(layout);
		TextView title = (TextView) layout.findViewById(R.id.dialog_title);
		TextView msg = (TextView) layout.findViewById(R.id.message);
		// A drawing-cache snapshot of the chart is shown above the message. The message repeats
		// mInfo's text, which is the record date or no_record.
		mChart.setDrawingCacheEnabled(true);
		mChart.buildDrawingCache();
		final Bitmap b = mChart.getDrawingCache();
		msg.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(b), null, null);
		Button leftBtn = (Button) layout.findViewById(R.id.button_cancel);
		Button rightBtn = (Button) layout.findViewById(R.id.button_ok);
		title.setText(R.string.delete);
		msg.setText(mInfo.getText());
		leftBtn.setText(android.R.string.cancel);
		rightBtn.setText(android.R.string.ok);
		// Each button listener gets this activity and the dialog; a DismissListener handles the
		// dialog closing.
		leftBtn.setOnClickListener(new CancelClickListener(this, dialog));
		rightBtn.setOnClickListener(new OkClickListener(this, dialog));
		dialog.setOnDismissListener(new DismissListener(this));
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The preference is inverted, so its default of false means the texts are shown.
		mShowText = !com.tc.tcframework.a.a.a(this, "prefs_show_text", false);
		if (mShowText) {
			updatePreNextBtnText();
			mHistory.setVisibility(View.VISIBLE);
			mMutiple.setVisibility(View.VISIBLE);
			mSpecified.setVisibility(View.VISIBLE);
			mEar.setVisibility(View.VISIBLE);
		} else {
			mBtnPrev.setText("");
			mBtnNext.setText("");
			mHistory.setVisibility(View.GONE);
			mMutiple.setVisibility(View.GONE);
			mSpecified.setVisibility(View.GONE);
			mEar.setVisibility(View.GONE);
		}
		// Refreshes the ear label and image each time the activity starts.
		updateEar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeCursor(mCursor);
	}

	private void closeCursor(Cursor c) {
		// Because of the null and closed check, exit and onDestroy can both call this and the
		// cursor is closed at most once.
		if ((c != null) && (!c.isClosed())) {
			c.close();
		}
	}

	@Override
	protected void exit() {
		closeCursor(mCursor);
		Intent intent = new Intent();
		intent.setClass(this, HearingTestActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
		finish();
	}

	@Override
	public Class getCustomEvemtPlatformAdapterClass(HearingtestCustomEventPlatformEnum customEventPlatformEnum) {
		// Returns null, so no custom ad-platform adapter is supplied.
		return null;
	}

	@Override
	public String getImageUri() {
		// Captures the whole main layout for sharing; ImageUtil.saveBitmap saves the bitmap and ImageUtil.tempImagePath is then
		// returned as its location.
		View view = findViewById(R.id.main_layout);
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		ImageUtil.saveBitmap(this, view.getDrawingCache(), false);
		view.setDrawingCacheEnabled(false);
		// The chart's cache, which deleteData may have built, is destroyed here as well.
		mChart.destroyDrawingCache();
		return ImageUtil.tempImagePath;
	}

	@Override
	public boolean onCloseAd() {
		return false;
	}

	@Override
	public void onInitFinish() {

	}

	@Override
	public void onReceiveAd(ViewGroup adsLayout, String adNet) {

	}

	@Override
	public void onRequestAd(String adNet) {
	}

	@Override
	public void onClickAd(String adNet) {
		// Each ad click credits 2 offer points.
		OffersManager.addPoints(this, 2);
	}

	@Override
	public void onRealClickAd() {
	}

	@Override
	public void onFailedReceiveAd() {
	}

	@Override
	public void onCloseMogoDialog() {
	}



}
