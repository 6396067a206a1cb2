package util;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;
import helpers.SimpleTextWatcher;

/** Shows "length / max" in a counter view once the text reaches the threshold. */
public class CharacterCountWatcher extends SimpleTextWatcher {

    private final int threshold;
    private final int max;
    private final TextView counter;

    public CharacterCountWatcher(int threshold, int max, TextView counter) {
        this.threshold = threshold;
        this.max = max;
        this.counter = counter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (counter == null) {
            return;
        }
        int length = s == null ? 0 : s.length();
        if (length >= threshold) {
            counter.setText(length + " / " + max);
            counter.setVisibility(View.VISIBLE);
        } else {
            counter.setVisibility(View.GONE);
        }
    }
}
