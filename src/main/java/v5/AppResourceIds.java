package v5;

import com.brivato.elfdroid.R;

/**
 * App-wide drawables the code names by constant.
 */
public final class AppResourceIds {
    public static final int notification_default_icon = R.drawable.notification_default_icon;
}
