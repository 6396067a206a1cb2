/*
 * Wraps one item_group_notification row, holding its group name text and two CompoundButton
 * toggles. Unlike bindings that look children up in their constructors, bind here finds the three
 * views first and hands them to the private constructor, which only stores them. Both inflate
 * overloads route through bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.brivato.elfdroid.R;

public final class ItemGroupNotificationBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView groupName;
    /**
     * Typed as CompoundButton, so any subclass such as a Switch or CheckBox fits; a view of
     * another class with this id makes the assignment in bind throw ClassCastException.
     */
    @NonNull
    public final CompoundButton topicSwitch;
    @NonNull
    public final CompoundButton birthdaySwitch;

    private ItemGroupNotificationBinding(@NonNull View rootView, @NonNull TextView groupName, @NonNull CompoundButton topicSwitch, @NonNull CompoundButton birthdaySwitch) {
        this.rootView = rootView;
        this.groupName = groupName;
        this.topicSwitch = topicSwitch;
        this.birthdaySwitch = birthdaySwitch;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGroupNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGroupNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_group_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGroupNotificationBinding bind(@NonNull View rootView) {
        // Each lookup returns null if its id is absent, and that null is stored as is, because the
        // NonNull annotations on the constructor are not checked at runtime.
        TextView groupName = rootView.findViewById(R.id.groupName);
        CompoundButton topicSwitch = rootView.findViewById(R.id.topicSwitch);
        CompoundButton birthdaySwitch = rootView.findViewById(R.id.birthdaySwitch);
        return new ItemGroupNotificationBinding(rootView, groupName, topicSwitch, birthdaySwitch);
    }
}
