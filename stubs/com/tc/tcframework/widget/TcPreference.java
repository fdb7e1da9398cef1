// Stand-in for the maker's framework library (com.tc.tcframework): its styled Preference, here a
// plain one.
package com.tc.tcframework.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

public class TcPreference extends Preference {
    public TcPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
