package common;

import com.brivato.elfdroid.R;

/**
 * LabelWithCounter's XML attributes, in the order the view reads them: counter tag, background,
 * background tag, label text, label tag.
 */
public final class LabelWithCounterAttrs {
    public static final int[] STYLEABLE = R.styleable.LabelWithCounter;

    private LabelWithCounterAttrs() {
    }
}
