/*
 * Holds the views of the bottom_sheet_currently_viewing layout: a title and three choices, each a
 * checked text view paired with a radio button, with a divider among them. bind finds every child
 * by ID first and passes them all to the private constructor, which only stores them. inflate
 * creates the tree without attaching it, adds it to the parent if asked, then delegates to bind.
 * bind is also the entry point for a view already inflated elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.brivato.elfdroid.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class CurrentlyViewingBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView textViewTitle;
    @NonNull
    public final CheckedTextView textViewFollowing;
    @NonNull
    public final MaterialRadioButton materialRadioButtonFollowing;
    @NonNull
    public final CheckedTextView textViewFollowers;
    @NonNull
    public final MaterialRadioButton materialRadioButtonFollowers;
    @NonNull
    public final View dividerSuggested;
    @NonNull
    public final CheckedTextView textViewSuggested;
    @NonNull
    public final MaterialRadioButton materialRadioButtonSuggested;

    /**
     * Stores the views that bind already found, with no further lookups. Several parameters share
     * a type, so swapping two of them in bind would still compile; the argument order there must
     * match this list.
     */
    private CurrentlyViewingBinding(@NonNull View rootView, @NonNull TextView textViewTitle, @NonNull CheckedTextView textViewFollowing, @NonNull MaterialRadioButton materialRadioButtonFollowing, @NonNull CheckedTextView textViewFollowers, @NonNull MaterialRadioButton materialRadioButtonFollowers, @NonNull View dividerSuggested, @NonNull CheckedTextView textViewSuggested, @NonNull MaterialRadioButton materialRadioButtonSuggested) {
        this.rootView = rootView;
        this.textViewTitle = textViewTitle;
        this.textViewFollowing = textViewFollowing;
        this.materialRadioButtonFollowing = materialRadioButtonFollowing;
        this.textViewFollowers = textViewFollowers;
        this.materialRadioButtonFollowers = materialRadioButtonFollowers;
        this.dividerSuggested = dividerSuggested;
        this.textViewSuggested = textViewSuggested;
        this.materialRadioButtonSuggested = materialRadioButtonSuggested;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CurrentlyViewingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CurrentlyViewingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument keeps the inflater from attaching the root, while parent, when given,
        // still supplies layout parameters. The next line decides whether to attach.
        View root = inflater.inflate(R.layout.bottom_sheet_currently_viewing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CurrentlyViewingBinding bind(@NonNull View rootView) {
        // Each lookup searches the subtree under rootView, so the layout must define each of these
        // IDs. If one is missing, findViewById returns null and that null is passed on as is.
        TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
        CheckedTextView textViewFollowing = rootView.findViewById(R.id.textViewFollowing);
        MaterialRadioButton materialRadioButtonFollowing = rootView.findViewById(R.id.materialRadioButtonFollowing);
        CheckedTextView textViewFollowers = rootView.findViewById(R.id.textViewFollowers);
        MaterialRadioButton materialRadioButtonFollowers = rootView.findViewById(R.id.materialRadioButtonFollowers);
        // The divider is typed as a plain View, so any view class under this ID fits.
        View dividerSuggested = rootView.findViewById(R.id.dividerSuggested);
        CheckedTextView textViewSuggested = rootView.findViewById(R.id.textViewSuggested);
        MaterialRadioButton materialRadioButtonSuggested = rootView.findViewById(R.id.materialRadioButtonSuggested);
        return new CurrentlyViewingBinding(rootView, textViewTitle, textViewFollowing, materialRadioButtonFollowing, textViewFollowers, materialRadioButtonFollowers, dividerSuggested, textViewSuggested, materialRadioButtonSuggested);
    }
}
