// Stand-in for Yoga's YogaWrap (Yoga is native code): whether children break into more lines.
package com.facebook.yoga;

public enum YogaWrap {
    NO_WRAP,
    WRAP,
    WRAP_REVERSE
}
