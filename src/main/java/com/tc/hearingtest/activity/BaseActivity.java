/*
 * Shared base for the test and history screens. It inflates the layout a subclass picks through
 * getContentView, wires a top-bar back button and a menu button, and builds a popup menu whose
 * items switch between the two screens, open settings, share, or toggle noise. Each menu item
 * starts with a red "new" dot shown from a flag read in onCreate; using the item clears the flag
 * and hides the dot, and the top-bar dot is hidden once no counted dots remain. Horizontal flings
 * also move between test and history, and Weibo share results arriving through onNewIntent are
 * shown as a toast.
 */
package com.tc.hearingtest.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tc.hearingtest.ConfigStore;
import com.tc.hearingtest.R;

public class BaseActivity extends Activity implements GestureDetector.OnGestureListener,View.OnClickListener,
        IWeiboHandler.Response {
    /**
     * Set in onCreate to the runtime class name, so each subclass gets its own value.
     */
    protected String TAG;

    protected GestureDetector mDetector;
    
    private Context mContext;

    /**
     * Static, so one noise toggle is shared by every screen built on this class within the process
     * and carries over when switching screens.
     */
    protected static boolean mIsAddNoise = false;
    
    /**
     * Dot on the top menu button, shown while hasMenuRedDot holds.
     */
    private View mTopRed;
    protected View mMenuBtn;
    protected View mChangeChartRed;
    protected View mShareRed;
    protected View mSettingsRed;
    protected View mNoiseRed;
    protected ImageView mNoiseImage;
    
    /**
     * Per-item dot flags, read in onCreate and set to false in onClick the first time their item
     * is used.
     */
    protected boolean mShowHistory;
    protected boolean mShowShare;
    protected boolean mShowSettings;
    /**
     * Cached top-dot state. The item flags only ever go from true to false, so onClick rechecks
     * them only while this is still true.
     */
    protected boolean mShowTopRedCircle;
    protected boolean mShowNoise;
    
    protected LayoutInflater mInflater;
    /**
     * Built once in onCreate by initPopupMenu, which needs the layout and the dot flags to be
     * ready first.
     */
    protected PopupWindow mPopupWindow;
    
    protected Resources mRes;
    
    /**
     * Each screen holds the API it created in onCreate.
     */
    protected IWeiboShareAPI mWeiboShareAPI;
    
    private void initPopupMenu() {
        View popupView = mInflater.inflate(R.layout.popup_menu, null);
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        
        View change_chart_ll = popupView.findViewById(R.id.change_chart_ll);
        TextView change_chart = (TextView) popupView.findViewById(R.id.change_chart);
        ImageView chart_img = (ImageView) popupView.findViewById(R.id.chart_img);
        View settings = popupView.findViewById(R.id.settings);
        View share = popupView.findViewById(R.id.share);
        View noise = popupView.findViewById(R.id.noise);
        
        mNoiseImage = (ImageView) popupView.findViewById(R.id.noise_img);
        // The icon follows the shared static toggle, so a screen created after toggling shows the
        // current state.
        if (mIsAddNoise) {
            mNoiseImage.setImageResource(R.drawable.popwindow_noise_enable);
        } else {
            mNoiseImage.setImageResource(R.drawable.popwindow_noise_disable);
        }
        
        mChangeChartRed = popupView.findViewById(R.id.change_chart_red);
        mShareRed = popupView.findViewById(R.id.share_red);
        mSettingsRed = popupView.findViewById(R.id.settings_red);
        mNoiseRed = popupView.findViewById(R.id.noise_red);
        
        // 第一次进入，显示“测试/历史、设置、分享、noise”下方的小红色圆点
        if (mShowHistory) {
            mChangeChartRed.setVisibility(View.VISIBLE);
        } 
        if (mShowSettings) {
            mSettingsRed.setVisibility(View.VISIBLE);
        } 
        if (mShowShare) {
            mShareRed.setVisibility(View.VISIBLE);
        }
        if (mShowNoise) {
            mNoiseRed.setVisibility(View.VISIBLE);
        }
        
        // The first item switches to the other screen: history offers "test" and hides noise, and
        // test offers "history" and shows noise; any other layout keeps the XML defaults.
        switch (getContentView()) {
        case R.layout.activity_history:
            change_chart.setText(R.string.test);       
            chart_img.setImageResource(R.drawable.popwindow_test);       
            noise.setVisibility(View.GONE);
            break;
        case R.layout.activity_test:
            change_chart.setText(R.string.history);       
            chart_img.setImageResource(R.drawable.popwindow_history);
            noise.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        
        change_chart_ll.setOnClickListener(this);
        settings.setOnClickListener(this);
        share.setOnClickListener(this);
        noise.setOnClickListener(this);
        
        // A background drawable is set so that touches outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.update();
    }
    
    /**
     * Toggles the popup. It is called by the menu button and the menu key, and after each item
     * click so that the menu closes.
     */
    private void onPopupMenuInverse() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(mMenuBtn);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onNewIntent passes every new intent to this API, so it is created first thing in
        // onCreate.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_SINA_APP_KEY");
        TAG = getClass().getName();
        // The single-argument constructor makes this activity the gesture listener, and
        // onTouchEvent feeds it the events.
        mDetector = new GestureDetector(this);
        mContext = this;
        
        // Subclasses choose the layout by overriding getContentView, and the banner and menu views
        // looked up below must exist in it.
        setContentView(getContentView());
        com.tc.tcframework.a.a.a("com.tc.hearingtest");
        mInflater = getLayoutInflater();
        mRes = getResources();
        
        ImageButton btn = (ImageButton)findViewById(R.id.top_banner_back);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);
        
        mMenuBtn = findViewById(R.id.right_btn);
        mMenuBtn.setVisibility(View.VISIBLE);
        mMenuBtn.setOnClickListener(this);
        
        mTopRed = findViewById(R.id.new_red);
        
        // 读取所要显示的红色小圆点标识
        mShowHistory = com.tc.tcframework.a.a.a(this, "show_history", true);
        mShowShare = com.tc.tcframework.a.a.a(this, "show_share", true);
        mShowSettings = com.tc.tcframework.a.a.a(this, "show_settings", true);
        mShowNoise = com.tc.tcframework.a.a.a(this, "show_noise", true);
        
        // Test和History中有小红点，则顶部的几何图标右上角也要显示一个小红点
        mShowTopRedCircle = hasMenuRedDot();
        mTopRed.setVisibility(mShowTopRedCircle ? View.VISIBLE : View.INVISIBLE);
        
        // Must run after the dot flags are read, since it sets the item dots from them.
        initPopupMenu();
    }
    
    @Override 
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so it is repeated each time a screen comes
        // back to the front.
        ConfigStore.registerApis(this, "YOUR_QQ_APP_ID", "YOUR_WECHAT_APP_ID");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed after the gesture detector sees it, so flings are detected
        // anywhere on the screen.
        mDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // The menu key toggles the popup, and the key event is still passed on to the superclass.
        case KeyEvent.KEYCODE_MENU:
            onPopupMenuInverse();
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Subclasses return their layout id, which also selects what the popup, flings and menu clicks
     * do.
     */
    protected int getContentView() {
        return 0;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().
                getDefaultDisplay().getMetrics(dm);

        // A fling counts only when its horizontal travel exceeds a third of the screen width. On a
        // 1080-pixel screen, a dx below -360 on the test screen opens history, and a dx above 360
        // on the history screen closes it.
        if (-dm.widthPixels/3 > (e2.getX()-e1.getX()) && getContentView() == R.layout.activity_test) {
            // 向左Fling,从右侧进入动画
            Intent intent = new Intent();
            intent.setClass(this, HearingHistoryActivity.class);
            // REORDER_TO_FRONT brings an existing history activity forward instead of stacking a
            // new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
        } else if (dm.widthPixels/3 < (e2.getX()-e1.getX()) && getContentView() == R.layout.activity_history) {
            // 向右Fling,从左侧直接退出动画
            finish();
            overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
        }
        
        return false;
    }
    
    /**
     * Finishes with the same slide-right animation used by the history fling.
     */
    protected void exit() {
        finish();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_banner_back:
            exit();
            break;
        case R.id.right_btn:
            onPopupMenuInverse();
            break;
        case R.id.change_chart_ll:
            // Test to history slides in from the right, and history to test slides the other way;
            // in both cases the popup then closes and the history dot is cleared.
            Intent intent = new Intent();
            switch (getContentView()) {
            case R.layout.activity_history:
                intent.setClass(mContext, HearingTestActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
                break;
            case R.layout.activity_test:
                intent.setClass(mContext, HearingHistoryActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
                break;
            default:
                break;
            }
            onPopupMenuInverse();
            // This block runs only on the first use, since the flag is then false.
            if (mShowHistory) {
                com.tc.tcframework.a.a.b(this, "show_history", false);
                mChangeChartRed.setVisibility(View.INVISIBLE);
                mShowHistory = false;
            }
            break;
        case R.id.settings:
            intent = new Intent(mContext, SettingsActivity.class);        
	    // calling_activity tells settings which screen opened it, using the strings given below.
	    switch (getContentView()) {
            case R.layout.activity_history:
                intent.putExtra("calling_activity", "HearingHisrotyActivity");
                break;
            case R.layout.activity_test:
                intent.putExtra("calling_activity", "HearingTestActivity");
                break;
            default:
                break;
            }
            startActivity(intent);
            overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
            onPopupMenuInverse();
            if (mShowSettings) {
                com.tc.tcframework.a.a.b(this, "show_settings", false);
                mSettingsRed.setVisibility(View.INVISIBLE);
                mShowSettings = false;
            }
            break;
        case R.id.share:
            onPopupMenuInverse();
            // The path is empty unless a subclass overrides getImageUri.
            ConfigStore.showShareDialog(this, getImageUri());
            if (mShowShare) {
                com.tc.tcframework.a.a.b(this, "show_share", false);
                mShareRed.setVisibility(View.INVISIBLE);
                mShowShare = false;
            }
            break;
        case R.id.noise:
            // Flips the static toggle, which the other screen also sees, and swaps the icon to
            // match.
            mIsAddNoise = !mIsAddNoise;
            if (mIsAddNoise) {
                mNoiseImage.setImageResource(R.drawable.popwindow_noise_enable);
            } else {
                mNoiseImage.setImageResource(R.drawable.popwindow_noise_disable);
            }
            onPopupMenuInverse();
            if (mShowNoise) {
                com.tc.tcframework.a.a.b(this, "show_noise", false);
                mNoiseRed.setVisibility(View.INVISIBLE);
                mShowNoise = false;
            }
            break;
        default:
            break;
        }
        
        // Once no counted item dots remain, the top dot is hidden, and nothing in this class shows
        // it again.
        if (mShowTopRedCircle) {
            mShowTopRedCircle = hasMenuRedDot();
            if (!mShowTopRedCircle) {
                mTopRed.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * True while any menu item still shows its red dot. The noise item exists only on the test
     * screen, so its dot counts only there.
     */
    private boolean hasMenuRedDot() {
        return mShowHistory || mShowShare || mShowSettings
                || (mShowNoise && getContentView() == R.layout.activity_test);
    }

    public String getImageUri(){
        return "";
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is handed to the Weibo SDK together with this activity as the handler for
        // onResponse.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        int des = 0;
        
        // Error codes 0, 1 and 2 map to the success, cancel and unknown messages.
        switch (baseResp.errCode) {
        case 0:
            des = R.string.errcode_success;
            break;
        case 1:
            des = R.string.errcode_cancel;
            break;
        case 2:
            des = R.string.errcode_unknown;
            break;
        default:
            break;
        }
        
        Toast.makeText(this, des, Toast.LENGTH_LONG).show();
    }
}
