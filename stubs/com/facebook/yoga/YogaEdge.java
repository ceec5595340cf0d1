// Stand-in for Yoga's YogaEdge (Yoga is native code): the side of a node a padding applies to.
package com.facebook.yoga;

public enum YogaEdge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    START,
    END,
    HORIZONTAL,
    VERTICAL,
    ALL
}
