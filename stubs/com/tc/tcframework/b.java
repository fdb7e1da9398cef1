// Stand-in for the maker's framework library (com.tc.tcframework): its two transition anims.
package com.tc.tcframework;

public final class b {
    public static final int a = android.R.anim.fade_out;
    public static final int b = android.R.anim.fade_in;
}
