package y6;

import com.brivato.elfdroid.models.http.v1.Birthday;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * What the new-child form keeps across the date picker: the birthday picked, if any.
 */
public class ChildFormData {
    public Birthday birthday;

    /** The birthday as "March 14", or an empty string without one. */
    public String birthday() {
        if (birthday == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(2000, birthday.month - 1, birthday.day);
        return new SimpleDateFormat("MMMM d", Locale.US).format(calendar.getTime());
    }
}
