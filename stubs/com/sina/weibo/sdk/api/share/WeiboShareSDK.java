// Stand-in for the Weibo share client (com.sina.weibo.sdk), which no registry serves. Its API reads
// a share response from an intent that carries the extra BaseResponse.EXTRA_ERR_CODE.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(BaseResponse.EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(BaseResponse.EXTRA_ERR_CODE, 0);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
