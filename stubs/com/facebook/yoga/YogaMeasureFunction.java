// Stand-in for Yoga's YogaMeasureFunction (Yoga is native code): sizes a leaf node, e.g. from its view.
package com.facebook.yoga;

public interface YogaMeasureFunction {
    /**
     * Returns YogaMeasureOutput.make(width, height). A NaN bound means the node may take any size.
     */
    long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode);
}
