package app;

import com.brivato.elfdroid.R;

/**
 * Plural resources the code names by constant; each is the R value of the resource named after it.
 */
public final class PluralIds {
    public static final int reminderTitle = R.plurals.reminderTitle;
    public static final int wishCount = R.plurals.wishCount;
}
