// Stand-in for Yoga's YogaAlign (Yoga is native code): where children sit on the cross axis, or lines in the container.
package com.facebook.yoga;

public enum YogaAlign {
    AUTO,
    FLEX_START,
    CENTER,
    FLEX_END,
    STRETCH,
    BASELINE,
    SPACE_BETWEEN,
    SPACE_AROUND
}
