// Stand-in for the WeChat share client (com.tencent.mm.sdk), which no registry serves in this
// package: the API the app registers and sends requests through.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);
}
