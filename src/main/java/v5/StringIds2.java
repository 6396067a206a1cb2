package v5;

import com.brivato.elfdroid.R;

/**
 * String resources the code names by constant.
 */
public final class StringIds2 {
    public static final int errorNoConnection = R.string.error_no_connection;
    public static final int errorForbidden = R.string.error_forbidden;
}
