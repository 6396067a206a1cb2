/*
 * Holds the views of the fragment_privacy_settings layout: the toolbar, the two switches and the
 * ViewAnimator named content. inflate builds the layout and passes its root to bind, which looks
 * each view up by id once and stores it in a final field. getRoot returns that root.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import com.brivato.elfdroid.R;

public final class FragmentPrivacySettingsBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final CompoundButton privateSwitch;
    @NonNull
    public final CompoundButton anonymizeSwitch;
    @NonNull
    public final ViewAnimator content;

    private FragmentPrivacySettingsBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull CompoundButton privateSwitch, @NonNull CompoundButton anonymizeSwitch, @NonNull ViewAnimator content) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.privateSwitch = privateSwitch;
        this.anonymizeSwitch = anonymizeSwitch;
        this.content = content;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated without attaching. When attachToParent is true it is added to the
        // parent by hand afterwards, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_privacy_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPrivacySettingsBinding bind(@NonNull View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // The switches are typed as CompoundButton, so any checkable button in the layout fits
        // them.
        CompoundButton privateSwitch = rootView.findViewById(R.id.privateSwitch);
        CompoundButton anonymizeSwitch = rootView.findViewById(R.id.anonymizeSwitch);
        ViewAnimator content = rootView.findViewById(R.id.content);
        return new FragmentPrivacySettingsBinding(rootView, toolbar, privateSwitch, anonymizeSwitch, content);
    }
}
