// Stand-in for Yoga's YogaFlexDirection (Yoga is native code): the main axis of a node's children.
package com.facebook.yoga;

public enum YogaFlexDirection {
    COLUMN,
    COLUMN_REVERSE,
    ROW,
    ROW_REVERSE
}
