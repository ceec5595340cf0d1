// Stand-in for Yoga's YogaMeasureMode (Yoga is native code): how a leaf's measure function is bounded.
package com.facebook.yoga;

public enum YogaMeasureMode {
    UNDEFINED,
    EXACTLY,
    AT_MOST
}
