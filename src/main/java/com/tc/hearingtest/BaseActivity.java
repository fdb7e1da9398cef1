/*
 * Base screen for the test and history activities. A subclass picks its screen through
 * getLayoutId, and onCreate inflates that layout, wires the banner back and right buttons, and
 * builds a drop-down popup menu. The popup offers switching chart, settings and sharing. onClick
 * and onFling branch on the same layout id to decide where to go, and getShareContent supplies the
 * text passed to the share dialog. onTouchEvent feeds every touch to the gesture detector, so
 * horizontal flings move between the two screens.
 */
package com.tc.hearingtest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tc.tcframework.util.PrefsHelper;

public class BaseActivity extends Activity implements GestureDetector.OnGestureListener,
		View.OnClickListener {

	/**
	 * Fed by onTouchEvent. Only onFling acts on the gestures it detects.
	 */
	protected GestureDetector gestureDetector;
	protected ImageButton rightButton;
	protected LayoutInflater inflater;
	protected Resources resources;
	/**
	 * Built once in onCreate. toggleMenu shows or hides it under rightButton.
	 */
	protected PopupWindow popupMenu;
	private Context context;
	protected String className;

	/**
	 * Hides the popup if it is showing, and otherwise drops it below rightButton, shifted by the
	 * two dimension offsets. Every menu action calls it so the popup closes after use.
	 */
	private void toggleMenu() {
		if (popupMenu.isShowing())
			popupMenu.dismiss();
		else
			popupMenu.showAsDropDown(rightButton,
					resources.getDimensionPixelSize(R.dimen.popup_x_offset),
					resources.getDimensionPixelSize(R.dimen.popup_y_offset));
	}

	/**
	 * Subclasses return their layout resource. The value is passed to setContentView and compared
	 * in the switches below, so the base value of 0 matches none of the layout cases.
	 */
	protected int getLayoutId() {
		return 0;
	}

	protected void exitWithAnimation() {
		finish();
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
	}

	/**
	 * Text handed to the share dialog. Subclasses override it, and the base returns an empty
	 * string.
	 */
	public String getShareContent() {
		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings: {
			// The "calling_activity" extra tells SettingsActivity which screen opened it, taken
			// from the layout id. Any other layout gets no extra.
			Intent settings = new Intent(context, SettingsActivity.class);
			switch (getLayoutId()) {
			case R.layout.activity_test:
				settings.putExtra("calling_activity", "HearingTestActivity");
				break;
			case R.layout.activity_history:
				settings.putExtra("calling_activity", "HearingHisrotyActivity");
				break;
			default:
				break;
			}
			startActivity(settings);
			toggleMenu();
			break;
		}
		case R.id.right_btn: {
			toggleMenu();
			break;
		}
		case R.id.change_chart: {
			// Test goes to history and history goes to test. For any other layout the intent is
			// started with no target class set.
			Intent changeIntent = new Intent();
			switch (getLayoutId()) {
			case R.layout.activity_test:
				changeIntent.setClass(context, HearingHistoryActivity.class);
				break;
			case R.layout.activity_history:
				changeIntent.setClass(context, HearingTestActivity.class);
				break;
			default:
				break;
			}
			startActivity(changeIntent);
			toggleMenu();
			break;
		}
		case R.id.top_banner_back: {
			exitWithAnimation();
			break;
		}
		case R.id.share: {
			// The menu is dismissed before the share dialog opens.
			toggleMenu();
			ConfigStore.showShareDialog(this, getShareContent());
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		className = getClass().getName();
		ConfigStore.registerApis(this, "YOUR_QQ_APP_ID", "YOUR_WECHAT_APP_ID");
		gestureDetector = new GestureDetector(this);
		context = this;

		// getLayoutId must be ready before this call. The findViewById calls below expect the
		// layout to contain top_banner_back and right_btn.
		setContentView(getLayoutId());
		PrefsHelper.init("com.tc.hearingtest");
		inflater = getLayoutInflater();
		resources = getResources();
		ImageButton backButton = (ImageButton) findViewById(R.id.top_banner_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		rightButton = (ImageButton) findViewById(R.id.right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		// The menu is inflated with no parent, so PopupWindow supplies its size. Width and height
		// are set further down.
		View popupMenuLayout = inflater.inflate(R.layout.popup_menu, null);
		popupMenu = new PopupWindow(popupMenuLayout);
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		TextView popup_change_chart = (TextView) popupMenuLayout
				.findViewById(R.id.change_chart);
		TextView popup_setting = (TextView) popupMenuLayout
				.findViewById(R.id.settings);
		TextView popup_share = (TextView) popupMenuLayout
				.findViewById(R.id.share);
		// The switch entry is labelled with the screen it leads to: "test" on the history screen,
		// "history" on the test screen.
		switch (getLayoutId()) {
		case R.layout.activity_history:
			popup_change_chart.setText(R.string.test);
			break;
		case R.layout.activity_test:
			popup_change_chart.setText(R.string.history);
			break;
		default:
			break;
		}
		popup_change_chart.setOnClickListener(this);
		popup_setting.setOnClickListener(this);
		popup_share.setOnClickListener(this);
		popupMenu.setWidth(LayoutParams.MATCH_PARENT);
		popupMenu.setHeight(getResources().getDimensionPixelSize(
				R.dimen.popup_menu_height));
		// A PopupWindow with a background drawable can be dismissed by touches outside it or by
		// the back key.
		popupMenu.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_flat));
		popupMenu.update();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Acts only when the horizontal travel is over a third of the screen width. On a 1080 px
	 * screen the limit is 360, so a drag from x=800 to x=300 (−500) on the test screen opens
	 * history. On the history screen, a rightward drag of over 360 px finishes the activity.
	 */
	@Override
	public boolean onFling(MotionEvent startEvent, MotionEvent endEvent,
			float velocityX, float velocityY) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if ((-dm.widthPixels / 3 > endEvent.getX() - startEvent.getX())
				&& getLayoutId() == R.layout.activity_test) {
			Intent enterHistory = new Intent();
			enterHistory.setClass(this, HearingHistoryActivity.class);
			// REORDER_TO_FRONT brings an existing history activity forward instead of stacking a
			// new one.
			enterHistory.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(enterHistory);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		} else if ((dm.widthPixels / 3 < endEvent.getX() - startEvent.getX())
				&& getLayoutId() == R.layout.activity_history) {
			finish();
			overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles the popup, and the event still goes on to default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleMenu();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Returning true claims each touch, so the detector receives the whole down, move and up
	 * sequence it needs to recognise a fling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
