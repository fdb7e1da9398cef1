/*
 * Touch listener that logs each touch and returns true, so it consumes every event on the view it
 * is attached to.
 */
package com.tc.hearingtest.mriad.view;

import android.view.MotionEvent;
import android.view.View;

import com.tc.hearingtest.util.L;

final class BackgroundTouchListener implements View.OnTouchListener {
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		L.i("AdsMOGO SDK" , "background touch called");
		return true;
	}
}
