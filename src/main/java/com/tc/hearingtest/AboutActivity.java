/*
 * Shows the app's about screen: the version line, a logo with a fading mirrored reflection under
 * it, and an underlined rate link. onCreate builds the logo bitmap once, and onClick sends each
 * tap to one handler. A tap can go back with a slide animation, open the store page for this
 * package, open the address held in a string resource, or start a feedback email. getVersionName
 * supplies the version both to the on-screen label and to the email body.
 */
package com.tc.hearingtest;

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

import com.tc.tcframework.TransitionAnims;

public class AboutActivity extends Activity implements View.OnClickListener {

	/**
	 * Plays the left-in/right-out slide pair, then still runs the default back handling after the
	 * explicit finish.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rate_app: {
			// Builds a market-scheme URI from this package's name, so the store opens the listing
			// of the installed app itself.
			Intent rateIntent = new Intent(Intent.ACTION_VIEW);
			rateIntent.setData(Uri.parse("market://details?id="
					+ getPackageName()));
			try {
				startActivity(rateIntent);
				overridePendingTransition(TransitionAnims.enterAnim, TransitionAnims.exitAnim);
			} catch (ActivityNotFoundException e) {
				// No app handles the market scheme; the tap does nothing.
			}
			break;
		}
		case R.id.top_banner_back: {
			finish();
			overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
			break;
		}
		case R.id.weibo: {
			// The target address comes from a string resource, so changing it needs no code edit.
			Uri uri = Uri.parse(getString(R.string.weibo_address));
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		}
		case R.id.email: {
			// The recipient list holds the one address from resources, and the body starts with
			// app and device details.
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			String[] tos = { getResources().getString(R.string.email_address) };
			// For example, app name, version 2.1, brand, model and release 4.4 give
			// "Name,2.1(brand,model,4.4)" followed by two newlines, which leaves room for the user
			// to type below it.
			String content = new StringBuilder(getResources().getString(
					R.string.app_name)).append(",").append(getVersionName())
					.append("(").append(Build.BRAND).append(",")
					.append(Build.MODEL).append(",")
					.append(Build.VERSION.RELEASE).append(")\n\n").toString();
			emailIntent.putExtra(Intent.EXTRA_EMAIL, tos);
			emailIntent.putExtra(Intent.EXTRA_TEXT, content);
			// The chooser lists every app that handles ACTION_SEND, rather than starting a default
			// one.
			startActivity(Intent.createChooser(emailIntent, getString(R.string.choose_email)));
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		ImageButton backButton = (ImageButton) findViewById(R.id.top_banner_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.top_banner_title)).setText(R.string.about);

		TextView versionTextView = (TextView) findViewById(R.id.version);
		versionTextView.setText(getResources().getString(R.string.version_title,
				getVersionName()));
		findViewById(R.id.weibo).setOnClickListener(this);
		findViewById(R.id.email).setOnClickListener(this);

		// The next steps build the logo image: the original on top, and under it its bottom third
		// flipped and faded out.
		ImageView ivLogo = (ImageView) findViewById(R.id.ivLogo);
		Bitmap originLogoBitmap = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.logo_about);
		int originLogoBitmapWidth = originLogoBitmap.getWidth();
		int originLogoBitmapHeight = originLogoBitmap.getHeight();

		Matrix matrix = new Matrix();
		// A y-scale of -1 mirrors the cropped strip upside down, so its lowest row ends up at the
		// top.
		matrix.preScale(1, -1);
		// Crops the bottom third, starting at 2/3 of the height. With a 90 px logo that is rows 60
		// to 89, a 30 px strip.
		Bitmap mirrorBitmap = Bitmap.createBitmap(originLogoBitmap,
				0, originLogoBitmapHeight * 2 / 3, originLogoBitmapWidth,
				originLogoBitmapHeight / 3, matrix, false);

		// The output is the logo's height plus one third, room for the reflection. A 90 px logo
		// gives 120 px.
		Bitmap finalBitmap = Bitmap.createBitmap(originLogoBitmapWidth,
				originLogoBitmapHeight + originLogoBitmapHeight / 3,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(finalBitmap);
		canvas.drawBitmap(originLogoBitmap, 0, 0, null);
		Paint border = new Paint();
		border.setColor(0x00FFFFFF);
		// Fills a one-pixel row at the logo's lower edge with a fully transparent color, and the
		// reflection is drawn starting just below it.
		canvas.drawRect(0, originLogoBitmapHeight, originLogoBitmapWidth,
				originLogoBitmapHeight + 1, border);
		canvas.drawBitmap(mirrorBitmap, 0, originLogoBitmapHeight + 1, null);
		// The mirrored strip is already copied into finalBitmap, so its memory can be freed here.
		mirrorBitmap.recycle();

		Paint shader = new Paint();
		// The vertical gradient runs from the reflection's top (alpha 0x70, that is 112 of 255)
		// down to fully transparent. It must read originLogoBitmap's height before the recycle
		// that follows.
		LinearGradient shaderGradient = new LinearGradient(0,
				originLogoBitmap.getHeight(), 0, finalBitmap.getHeight() + 1,
				0x70FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
		originLogoBitmap.recycle();
		shader.setShader(shaderGradient);
		// DST_IN keeps the pixels already drawn and scales their alpha by the gradient's, so the
		// reflection fades toward the bottom.
		shader.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, originLogoBitmapHeight, originLogoBitmapWidth,
				finalBitmap.getHeight() + 4, shader);
		ivLogo.setImageBitmap(finalBitmap);

		TextView rateApp = (TextView) findViewById(R.id.rate_app);
		// setFlags replaces the paint's flag set with just the underline flag, rather than adding
		// it to the flags already there.
		rateApp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		rateApp.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns the installed versionName, or the empty string if the package lookup throws.
	 */
	private String getVersionName() {
		String versionName = "";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
