// Stand-in for Yoga's YogaNodeFactory (Yoga is native code): makes a fresh node.
package com.facebook.yoga;

public abstract class YogaNodeFactory {
    public static YogaNode create() {
        return new YogaNode();
    }
}
