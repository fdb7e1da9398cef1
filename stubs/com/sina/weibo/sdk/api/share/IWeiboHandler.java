// Stand-in for the Weibo share client (com.sina.weibo.sdk): the response callback.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
