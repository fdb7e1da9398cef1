// Stand-in for the Weibo share client (com.sina.weibo.sdk): a share response (0 ok, 1 cancelled,
// 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public static final String EXTRA_ERR_CODE = "weibo_resp_errcode";

    public int errCode;
}
