// Stand-in for the WeChat share client (com.tencent.mm.sdk): an image given by its file path.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject {
    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
