package links;

import android.util.Patterns;

import java.util.regex.Matcher;

/**
 * A web link found in typed or shared text.
 */
public final class LinkParser {
    public final String url;

    private LinkParser(String url) {
        this.url = url;
    }

    /**
     * The first web link in the text, or null when it holds none.
     */
    public static LinkParser parse(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        return matcher.find() ? new LinkParser(matcher.group()) : null;
    }
}
