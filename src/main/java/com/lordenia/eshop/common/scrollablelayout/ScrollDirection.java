/*
 * Holds the two fling direction codes that ScrollableLayout stores and compares.
 */
package com.lordenia.eshop.common.scrollablelayout;

final class ScrollDirection {

    public static final int UP = 1;
    public static final int DOWN = 2;

    protected ScrollDirection() {
    }
}
