// Local stand-in for DiscreteScrollView (not served by the package registry here); not the library itself.
// Scales an item from full size at the centre down to the minimum scale one item away, about the pivot.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer implements DiscreteScrollItemTransformer {
    private float minScale = 1f;
    private Pivot.X pivotX = Pivot.X.CENTER;
    private Pivot.Y pivotY = Pivot.Y.CENTER;

    @Override
    public void transformItem(View item, float position) {
        item.setPivotX(pivotX == Pivot.X.LEFT ? 0 : pivotX == Pivot.X.RIGHT ? item.getWidth() : item.getWidth() / 2f);
        item.setPivotY(pivotY == Pivot.Y.TOP ? 0 : pivotY == Pivot.Y.BOTTOM ? item.getHeight() : item.getHeight() / 2f);
        float scale = 1f - (1f - minScale) * Math.abs(position);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public Builder setPivotX(Pivot.X pivotX) {
            transformer.pivotX = pivotX;
            return this;
        }

        public Builder setPivotY(Pivot.Y pivotY) {
            transformer.pivotY = pivotY;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
