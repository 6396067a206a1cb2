package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

    private DateUtils() {
    }

    public static String format(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Null when the text does not match; a pattern ending in 'Z' reads UTC. */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.US);
        if (pattern.endsWith("'Z'")) {
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        try {
            return parser.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The text rewritten from one pattern to another, or unchanged when it does not parse. */
    public static String formatDate(String text, String fromPattern, String toPattern) {
        Date date = parseDate(text, fromPattern);
        return date == null ? text : format(date, toPattern);
    }
}
