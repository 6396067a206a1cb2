// Local stand-in for DiscreteScrollView (not served by the package registry here); not the library itself.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position: the item's distance from the centre in item widths, -1..1. */
    void transformItem(View item, float position);
}
