// Local stand-in for DiscreteScrollView (not served by the package registry here); not the library itself.
package com.yarolegovich.discretescrollview.transform;

public class Pivot {
    public enum X { LEFT, CENTER, RIGHT }

    public enum Y { TOP, CENTER, BOTTOM }
}
