/*
 * Shows the About screen: a logo with a fading mirrored reflection under it, the installed version
 * name, and tappable items that open the store page, a mail chooser or a web address. onCreate
 * builds the view, calls getVersion for the version label and creatReflect for the logo, and sends
 * the clicks of its four buttons to onClick. Leaving through the back key or the banner back
 * button both go through finishSelf, which brings SettingsActivity back with a slide animation
 * instead of only finishing.
 */
package com.tc.hearingtest.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tc.hearingtest.R;

public class AboutActivity extends Activity implements View.OnClickListener{
    
    // 生成带渐隐倒影的位图（倒影取原图下方三分之一）
    private Bitmap creatReflect(int id){
        Bitmap fromBitmap = BitmapFactory.decodeResource(getResources(), id);
        int height = fromBitmap.getHeight();
        int width = fromBitmap.getWidth();
        
        Matrix matrix = new Matrix();
        // Scaling y by -1 flips the cropped strip upside down, so it mirrors the bottom of the
        // logo.
        matrix.preScale(1, -1);
        // Crops the bottom third starting at row height * 2 / 3; a 300-pixel-high logo gives a
        // strip starting at row 200 and 100 rows high.
        Bitmap reflectionBitmap = Bitmap.createBitmap(fromBitmap, 0, height * 2 / 3,
                width, height / 3, matrix, false);
        
        // The result is the original height plus a third, so 300 + 100 = 400 rows, with the logo
        // drawn at the top and the reflection below it.
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height / 3),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(fromBitmap, 0, 0, null);
        Paint defaultPaint = new Paint();
        defaultPaint.setColor(0xffffff);
        // A one-pixel band is drawn at row height, so the reflection starts one row lower, at
        // height + 1.
        canvas.drawRect(0, height, width, height + 1, defaultPaint);
        canvas.drawBitmap(reflectionBitmap, 0, height + 1, null);
        // The strip has already been drawn into the canvas, so its pixels are no longer needed.
        reflectionBitmap.recycle();
        
        Paint paint = new Paint();
        // The gradient runs down from the top of the reflection, from alpha 0x70 to fully
        // transparent; CLAMP keeps the end colours outside that range.
        LinearGradient shader = new LinearGradient(0, fromBitmap.getHeight(), 0,
                bitmapWithReflection.getHeight() + 1, 0x70ffffff,
                0x00ffffff, Shader.TileMode.CLAMP);
        // The source can be released here because the later steps use only the saved height and
        // width.
        fromBitmap.recycle();
        paint.setShader(shader);
        // DST_IN keeps the pixels already drawn and scales their alpha by the gradient's alpha.
        // The reflection therefore fades toward the bottom while the logo above, outside the rect,
        // is untouched.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 4, paint);
        
        return bitmapWithReflection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        ImageButton top_back = (ImageButton)findViewById(R.id.top_banner_back);
        top_back.setVisibility(View.VISIBLE);
        top_back.setOnClickListener(this);
        
        TextView title = (TextView)findViewById(R.id.top_banner_title);
        title.setText(R.string.about);
        
        TextView version = (TextView)findViewById(R.id.version);
        // version_title is a format string whose argument is the result of getVersion.
        version.setText(getResources().getString(R.string.version_title, getVersion()));
        
        findViewById(R.id.weibo).setOnClickListener(this);
        findViewById(R.id.email).setOnClickListener(this);
        
        ImageView logo = (ImageView)findViewById(R.id.ivLogo);
        // The logo shows the composited bitmap with its reflection, not the raw drawable.
        logo.setImageBitmap(creatReflect(R.drawable.logo_about));
        
        TextView rate_app = (TextView)findViewById(R.id.rate_app);
        // Underlines the link by setting the paint flags to UNDERLINE_TEXT_FLAG.
        rate_app.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rate_app.setOnClickListener(this);
    }
    
    @Override 
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the banner back button instead of the default
        // finish.
        finishSelf();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_banner_back:
            finishSelf();
            break;
        case R.id.rate_app:
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The market: scheme needs an app that handles it; with none installed the tap does
            // nothing.
            i.setData(Uri.parse("market://details?id=" + getPackageName()));
            try {
                startActivity(i);
                // This runs only when startActivity did not throw.
                overridePendingTransition(com.tc.tcframework.b.b, com.tc.tcframework.b.a);
            } catch (ActivityNotFoundException e) {
            }
            break;
        case R.id.email:
            mailToMe();
            break;
        case R.id.weibo:
            openWeibo();
            break;
        default:
            break;
        }
    }
    
    private void mailToMe() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("plain/text");
        
        String addresses[] = new String[1];
        addresses[0] = getResources().getString(R.string.email_address);
        // Prefills the mail body as app name, version, then brand, model and OS release in
        // parentheses, followed by two blank lines.
        String content = getResources().getString(R.string.app_name) + "," + getVersion() +
                "(" + Build.BRAND + "," + Build.MODEL + "," + Build.VERSION.RELEASE + ")\n\n";
        
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
        
        // The chooser lets the user pick which app sends the mail.
        startActivity(Intent.createChooser(intent, getString(R.string.choose_email)));
    }
    
    /**
     * Returns the installed versionName, or keeps the initial empty string when the package lookup
     * throws.
     */
    private String getVersion() {
        String version = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    
    private void openWeibo() {
        Uri uri;
        String address = getString(R.string.weibo_address);
        uri = Uri.parse(address);
        // ACTION_VIEW hands the address from weibo_address to whichever app handles that URI.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
    
    private void finishSelf() {
        Intent intent = new Intent();
        intent.setClass(this, SettingsActivity.class);
        // Brings back the Settings that opened About, which still knows the screen that opened it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        
        // The animation is set right after startActivity so that it applies to this switch, before
        // finish closes the screen.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
        finish();
    }
}
