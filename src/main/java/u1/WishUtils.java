package u1;

import android.text.TextUtils;

import com.brivato.elfdroid.models.http.v1.WishModel;

/**
 * What the wish screens show about a wish's store.
 */
public final class WishUtils {
    private WishUtils() {
    }

    /**
     * The store's name, or an empty text when the wish names none.
     */
    public static String getVendorName(WishModel wish) {
        return wish.merchant().getTitle();
    }

    /**
     * A wish without a link can't be bought from a page; the user is offered shop suggestions
     * for its title instead.
     */
    public static boolean isSuggestionsMode(WishModel wish) {
        return TextUtils.isEmpty(wish.url) && TextUtils.isEmpty(wish.sourceUrl);
    }
}
