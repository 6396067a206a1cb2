/*
 * Binds one inflated settings layout to typed fields: a toolbar, a ViewFlipper and five on/off
 * switches. Both inflate overloads create the tree and pass its root to bind. bind looks up every
 * id and passes the views to a constructor that only stores them.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.Toolbar;

public final class ExchangePrivacySettingsBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewFlipper content;
    /**
     * All five switches share the android.widget.Switch type, so nothing but their position in
     * bind ties each field to its id.
     */
    @NonNull
    public final Switch contactInfoSwitch;
    @NonNull
    public final Switch birthdayAlertSwitch;
    @NonNull
    public final Switch autoDrawSwitch;
    @NonNull
    public final Switch wallPostEmailSwitch;
    @NonNull
    public final Switch memberListSwitch;

    private ExchangePrivacySettingsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ViewFlipper content, @NonNull Switch contactInfoSwitch, @NonNull Switch birthdayAlertSwitch, @NonNull Switch autoDrawSwitch, @NonNull Switch wallPostEmailSwitch, @NonNull Switch memberListSwitch) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.content = content;
        this.contactInfoSwitch = contactInfoSwitch;
        this.birthdayAlertSwitch = birthdayAlertSwitch;
        this.autoDrawSwitch = autoDrawSwitch;
        this.wallPostEmailSwitch = wallPostEmailSwitch;
        this.memberListSwitch = memberListSwitch;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExchangePrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExchangePrivacySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the new root, which bind casts; true would
        // return the parent instead.
        View root = inflater.inflate(R.layout.exchange_privacy_settings, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExchangePrivacySettingsBinding bind(@NonNull View view) {
        // Swapping two switch ids compiles and runs, leaving a field bound to another setting's
        // switch. A root that is not a LinearLayout throws ClassCastException.
        return new ExchangePrivacySettingsBinding((LinearLayout) view, view.findViewById(R.id.toolbar), view.findViewById(R.id.content), view.findViewById(R.id.contactInfoSwitch), view.findViewById(R.id.birthdayAlertSwitch), view.findViewById(R.id.autoDrawSwitch), view.findViewById(R.id.wallPostEmailSwitch), view.findViewById(R.id.memberListSwitch));
    }
}
