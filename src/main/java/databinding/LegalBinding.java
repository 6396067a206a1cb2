/*
 * Binds the fragment_legal layout, holding its Toolbar and two TextViews. bind performs the
 * lookups and passes the found views to the private constructor, which only stores them; inflate
 * creates the tree and calls bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import com.brivato.elfdroid.R;

public final class LegalBinding {
    @NonNull
    private final View rootView;
    /**
     * This is the AppCompat Toolbar class, so the layout must use that widget or a subclass for
     * this id, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView textViewPrivacyPolicy;
    @NonNull
    public final TextView textViewYourCaliforniaPrivacyRights;

    private LegalBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull TextView textViewPrivacyPolicy, @NonNull TextView textViewYourCaliforniaPrivacyRights) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.textViewPrivacyPolicy = textViewPrivacyPolicy;
        this.textViewYourCaliforniaPrivacyRights = textViewYourCaliforniaPrivacyRights;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LegalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LegalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout params; attachment happens in the branch below
        // and needs a non-null parent when the flag is true.
        View root = inflater.inflate(R.layout.fragment_legal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LegalBinding bind(@NonNull View rootView) {
        // Lookups happen here rather than in the constructor, so the constructor can take
        // already-found views; any id absent from the tree yields null.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        TextView textViewPrivacyPolicy = rootView.findViewById(R.id.textViewPrivacyPolicy);
        TextView textViewYourCaliforniaPrivacyRights = rootView.findViewById(R.id.textViewYourCaliforniaPrivacyRights);
        return new LegalBinding(rootView, toolbar, textViewPrivacyPolicy, textViewYourCaliforniaPrivacyRights);
    }
}
