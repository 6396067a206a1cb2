package res;

import com.brivato.elfdroid.R;

/**
 * Dimension resources the code names by constant; each is the R value of the resource named after it.
 */
public final class DimenIds {

    // ---- new friends, messages, profile, settings ----
    public static final int THUMBNAIL_SIZE = R.dimen.thumbnail_size;
}
