// Stand-in for Yoga's YogaDisplay (Yoga is native code): NONE takes a node out of layout.
package com.facebook.yoga;

public enum YogaDisplay {
    FLEX,
    NONE
}
