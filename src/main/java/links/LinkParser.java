package links;

import android.util.Patterns;

import java.util.regex.Matcher;

/**
 * A web link typed or shared as text.
 */
public final class LinkParser {
    public final String url;

    private LinkParser(String url) {
        this.url = url;
    }

    /**
     * The link the whole text is, or null when the text is something else.
     */
    public static LinkParser parse(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text.trim());
        return matcher.matches() ? new LinkParser(matcher.group()) : null;
    }
}
