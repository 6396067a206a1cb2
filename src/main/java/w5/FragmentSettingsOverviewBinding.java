/*
 * Binds the fragment_settings_overview layout to a toolbar, eleven TextView entries and a logout
 * Button, keeping the root as a plain View. bind finds all thirteen children in one pass into
 * locals and passes them to the private constructor, which only stores them. inflate creates the
 * tree and then defers to bind, so every instance comes from bind. The fields are final, so the
 * references found at bind time stay fixed even if the tree changes later.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import com.brivato.elfdroid.R;

public final class FragmentSettingsOverviewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView textViewPersonalInformation;
    @NonNull
    public final TextView textViewAccountSettings;
    @NonNull
    public final TextView textViewPrivacySettings;
    @NonNull
    public final TextView textViewNotifications;
    @NonNull
    public final TextView textViewChildAccounts;
    @NonNull
    public final TextView textViewBlockedAccounts;
    @NonNull
    public final TextView textViewContactUs;
    @NonNull
    public final TextView textViewGoToPlayStore;
    @NonNull
    public final TextView textViewLegal;
    @NonNull
    public final TextView textViewVisitOurWebsite;
    @NonNull
    public final TextView textViewVersion;
    @NonNull
    public final Button buttonLogout;

    private FragmentSettingsOverviewBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull TextView textViewPersonalInformation, @NonNull TextView textViewAccountSettings, @NonNull TextView textViewPrivacySettings, @NonNull TextView textViewNotifications, @NonNull TextView textViewChildAccounts, @NonNull TextView textViewBlockedAccounts, @NonNull TextView textViewContactUs, @NonNull TextView textViewGoToPlayStore, @NonNull TextView textViewLegal, @NonNull TextView textViewVisitOurWebsite, @NonNull TextView textViewVersion, @NonNull Button buttonLogout) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.textViewPersonalInformation = textViewPersonalInformation;
        this.textViewAccountSettings = textViewAccountSettings;
        this.textViewPrivacySettings = textViewPrivacySettings;
        this.textViewNotifications = textViewNotifications;
        this.textViewChildAccounts = textViewChildAccounts;
        this.textViewBlockedAccounts = textViewBlockedAccounts;
        this.textViewContactUs = textViewContactUs;
        this.textViewGoToPlayStore = textViewGoToPlayStore;
        this.textViewLegal = textViewLegal;
        this.textViewVisitOurWebsite = textViewVisitOurWebsite;
        this.textViewVersion = textViewVersion;
        this.buttonLogout = buttonLogout;
    }

    @NonNull
    public View getRoot() {
        // Returns the same object that was passed to bind, the tree in which all thirteen children
        // were found.
        return rootView;
    }

    @NonNull
    public static FragmentSettingsOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is handed to the inflater only for layout parameters, with attach false, so the
        // new root joins parent solely through the addView call below. A true attachToParent with
        // a null parent fails there.
        View root = inflater.inflate(R.layout.fragment_settings_overview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsOverviewBinding bind(@NonNull View rootView) {
        // None of the lookups is checked, so an id the layout lacks yields a null field that fails
        // only when first used.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // The eleven entries are all typed TextView, so the view under each id may be any TextView
        // subclass, a Button included, and still bind.
        TextView textViewPersonalInformation = rootView.findViewById(R.id.textViewPersonalInformation);
        TextView textViewAccountSettings = rootView.findViewById(R.id.textViewAccountSettings);
        TextView textViewPrivacySettings = rootView.findViewById(R.id.textViewPrivacySettings);
        TextView textViewNotifications = rootView.findViewById(R.id.textViewNotifications);
        TextView textViewChildAccounts = rootView.findViewById(R.id.textViewChildAccounts);
        TextView textViewBlockedAccounts = rootView.findViewById(R.id.textViewBlockedAccounts);
        TextView textViewContactUs = rootView.findViewById(R.id.textViewContactUs);
        TextView textViewGoToPlayStore = rootView.findViewById(R.id.textViewGoToPlayStore);
        TextView textViewLegal = rootView.findViewById(R.id.textViewLegal);
        TextView textViewVisitOurWebsite = rootView.findViewById(R.id.textViewVisitOurWebsite);
        TextView textViewVersion = rootView.findViewById(R.id.textViewVersion);
        Button buttonLogout = rootView.findViewById(R.id.buttonLogout);
        // Eleven consecutive arguments share the TextView type, so swapping two of them still
        // compiles and binds the wrong views without any error. The order here must match the
        // constructor's parameter list exactly.
        return new FragmentSettingsOverviewBinding(rootView, toolbar, textViewPersonalInformation, textViewAccountSettings, textViewPrivacySettings, textViewNotifications, textViewChildAccounts, textViewBlockedAccounts, textViewContactUs, textViewGoToPlayStore, textViewLegal, textViewVisitOurWebsite, textViewVersion, buttonLogout);
    }
}
