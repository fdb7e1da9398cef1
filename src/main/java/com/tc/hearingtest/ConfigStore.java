/*
 * Shows a bottom share menu and sends a local image file to QQ, Qzone or WeChat. registerApis has
 * to be called before either share method, since tencentApi and wxApi are only created there. The
 * static context is overwritten by showShareDialog and registerApis. shareImageToQq and
 * ShareResultListener then use it for strings, toasts and as the launching Activity. Each menu
 * button gets a listener holding the image path and the dialog; it calls the matching share method
 * and dismisses the dialog.
 */
package com.tc.hearingtest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tc.tcframework.util.BitmapUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public final class ConfigStore {
    /**
     * Holds the context most recently passed in; it is cast to Activity, so callers must pass an
     * Activity.
     */
    static Context context;
    private static String appId;
    private static IWXAPI wxApi;
    private static Tencent tencentApi;

    public static void showShareDialog(Context context, final String imagePath) {
        ConfigStore.context = context;
        final Dialog dialog = new Dialog(ConfigStore.context, R.style.PushUpInDialog);

        final LinearLayout dialogContent = (LinearLayout) ((Activity) ConfigStore.context).getLayoutInflater().inflate(R.layout.alert_dialog_menu_layout, null);

        dialogContent.findViewById(R.id.share_to_qq).setOnClickListener(new QqShareClickListener(imagePath, dialog));
        dialogContent.findViewById(R.id.share_to_qzone).setOnClickListener(new QzoneShareClickListener(imagePath, dialog));
        dialogContent.findViewById(R.id.share_to_wechat).setOnClickListener(new WechatShareClickListener(imagePath, dialog));
        // The moments button is wired to DismissClickListener rather than to a WeChat share
        // listener.
        dialogContent.findViewById(R.id.share_to_wechatmoments).setOnClickListener(new DismissClickListener(imagePath, dialog));

        // Asks for a width wider than the screen so the menu stretches across the whole dialog
        // window.
        dialogContent.setMinimumWidth(10000);
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        windowParams.x = 0;
        windowParams.y = -1000;
        // Bottom gravity anchors the menu to the bottom edge of the screen.
        windowParams.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(windowParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogContent);

        dialog.show();
    }

    public static void registerApis(final Context context, final String qqId, final String wechatId) {
        ConfigStore.context = context;

        // Each API is created once, so ids passed on later calls are ignored; appId keeps the
        // first WeChat id.
        if (tencentApi == null) {
            tencentApi = Tencent.createInstance(qqId, context);
        }

        if (wxApi == null) {
            appId = wechatId;
            wxApi = WXAPIFactory.createWXAPI(context, appId, true);
            wxApi.registerApp(appId);
        }
    }

    public static void shareImageToQq(final String imagePath, final boolean toZone) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imagePath);
        // The app name sent to QQ is read from the R.string.back resource.
        params.putString("appName", context.getString(R.string.back));

        // Only Qzone shares add cflag; plain QQ shares leave it out.
        if (toZone) {
            params.putInt("cflag", 1);
        }

        tencentApi.shareToQQ((Activity) context, params, new ShareResultListener());
    }

    public static void shareImageToWeChat(final String imagePath, final boolean toTimeline) {
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(imagePath);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The full bitmap is used only to make a 150x150 thumbnail and is recycled right after.
        // The image itself is sent by path through imgObj.
        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = BitmapUtil.compressToJpeg(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time-based suffix gives each request its own transaction tag, for example "img"
        // followed by the current millisecond count.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }
}
