/*
 * Binds the notification settings layout to a toolbar, a ViewAnimator, eight CompoundButton
 * toggles and a groups section with a header and an empty view. bind looks up each of these
 * thirteen views by id and passes them to a constructor that only stores them, so lookups happen
 * once per binding. Both inflate overloads end in bind, and the root stays a plain View.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import com.brivato.elfdroid.R;

public final class FragmentNotificationsBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    /**
     * ViewAnimator is the base class of ViewFlipper and ViewSwitcher and shows one child at a
     * time, so any of those under this id passes the assignment cast.
     */
    @NonNull
    public final ViewAnimator contentView;
    /**
     * Typed as CompoundButton, so a Switch, CheckBox or other checkable button under the id fits;
     * setChecked fires any attached OnCheckedChangeListener, so values set after a listener is
     * attached look the same as user changes.
     */
    @NonNull
    public final CompoundButton subscribeNotifications;
    @NonNull
    public final CompoundButton priceDropNotifications;
    @NonNull
    public final CompoundButton followingNotifications;
    @NonNull
    public final CompoundButton followingBirthdayReminders;
    @NonNull
    public final CompoundButton giftGuideFollowingNotifications;
    @NonNull
    public final CompoundButton canRemindAboutBirthday;
    @NonNull
    public final CompoundButton newsletter;
    @NonNull
    public final CompoundButton exchangeAnniversaryNotifications;
    /**
     * A LinearLayout this class adds no children to; any per-group rows are created and added by
     * callers.
     */
    @NonNull
    public final LinearLayout groupsContainer;
    @NonNull
    public final TextView groupsHeader;
    /**
     * A plain TextView held beside groupsContainer; its visibility is not tied to the container's
     * child count by this binding.
     */
    @NonNull
    public final TextView groupsEmptyView;

    /**
     * Private, so every instance comes from bind; it only stores the references it receives,
     * including any null.
     */
    private FragmentNotificationsBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull ViewAnimator contentView, @NonNull CompoundButton subscribeNotifications, @NonNull CompoundButton priceDropNotifications, @NonNull CompoundButton followingNotifications, @NonNull CompoundButton followingBirthdayReminders, @NonNull CompoundButton giftGuideFollowingNotifications, @NonNull CompoundButton canRemindAboutBirthday, @NonNull CompoundButton newsletter, @NonNull CompoundButton exchangeAnniversaryNotifications, @NonNull LinearLayout groupsContainer, @NonNull TextView groupsHeader, @NonNull TextView groupsEmptyView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.contentView = contentView;
        this.subscribeNotifications = subscribeNotifications;
        this.priceDropNotifications = priceDropNotifications;
        this.followingNotifications = followingNotifications;
        this.followingBirthdayReminders = followingBirthdayReminders;
        this.giftGuideFollowingNotifications = giftGuideFollowingNotifications;
        this.canRemindAboutBirthday = canRemindAboutBirthday;
        this.newsletter = newsletter;
        this.exchangeAnniversaryNotifications = exchangeAnniversaryNotifications;
        this.groupsContainer = groupsContainer;
        this.groupsHeader = groupsHeader;
        this.groupsEmptyView = groupsEmptyView;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNotificationsBinding bind(@NonNull View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ViewAnimator contentView = rootView.findViewById(R.id.contentView);
        CompoundButton subscribeNotifications = rootView.findViewById(R.id.subscribeNotifications);
        CompoundButton priceDropNotifications = rootView.findViewById(R.id.priceDropNotifications);
        CompoundButton followingNotifications = rootView.findViewById(R.id.followingNotifications);
        CompoundButton followingBirthdayReminders = rootView.findViewById(R.id.followingBirthdayReminders);
        CompoundButton giftGuideFollowingNotifications = rootView.findViewById(R.id.giftGuideFollowingNotifications);
        CompoundButton canRemindAboutBirthday = rootView.findViewById(R.id.canRemindAboutBirthday);
        CompoundButton newsletter = rootView.findViewById(R.id.newsletter);
        CompoundButton exchangeAnniversaryNotifications = rootView.findViewById(R.id.exchangeAnniversaryNotifications);
        // Looked up like the toggles; the binding reads nothing from it, so its children are
        // whatever the layout or callers put there.
        LinearLayout groupsContainer = rootView.findViewById(R.id.groupsContainer);
        TextView groupsHeader = rootView.findViewById(R.id.groupsHeader);
        TextView groupsEmptyView = rootView.findViewById(R.id.groupsEmptyView);
        // Arguments must follow the constructor's parameter order; the eight CompoundButtons share
        // a type, so swapping two compiles but wires the wrong toggle.
        return new FragmentNotificationsBinding(rootView, toolbar, contentView, subscribeNotifications, priceDropNotifications, followingNotifications, followingBirthdayReminders, giftGuideFollowingNotifications, canRemindAboutBirthday, newsletter, exchangeAnniversaryNotifications, groupsContainer, groupsHeader, groupsEmptyView);
    }
}
