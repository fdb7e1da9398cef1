// Stand-in for the ad SDK's banner view, whose SDK and ad server can't be had: a plain banner that
// shows no ad and reports a tap as an ad click to its listener.
package com.tc.hearingtest.av;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tc.hearingtest.controller.listener.HearingtestListener;

public class HearingtestLayout extends TextView implements View.OnClickListener {
    private HearingtestListener listener;

    public HearingtestLayout(Activity activity, String appId) {
        super(activity);
        setText("Ad banner (stand-in)");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setGravity(Gravity.CENTER);
        setPadding(16, 16, 16, 16);
        setOnClickListener(this);
    }

    public void setHearingtestListener(HearingtestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClickAd("stand-in");
        }
    }
}
