// Stand-in for Yoga's YogaJustify (Yoga is native code): where free space on the main axis goes.
package com.facebook.yoga;

public enum YogaJustify {
    FLEX_START,
    CENTER,
    FLEX_END,
    SPACE_BETWEEN,
    SPACE_AROUND,
    SPACE_EVENLY
}
