/*
 * Compares two character sequences by content through TextUtils.equals, which also accepts null.
 */
package i6;

import android.text.TextUtils;

public final class StringEqualityUtils {

    private StringEqualityUtils() {
    }

    public static boolean areEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }
}
