// Stand-in for the WeChat share client (com.tencent.mm.sdk): the message a request carries.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public WXImageObject mediaObject;
    public byte[] thumbData;
}
