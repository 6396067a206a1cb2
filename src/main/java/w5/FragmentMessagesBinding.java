/*
 * Binds the fragment_messages layout to seven children: a Toolbar, the contentView ViewAnimator, a
 * RecyclerView, the anonymous ConstraintLayout and CheckBox, the message EditText and the send
 * ImageView. bind performs every lookup into locals and passes them, with the untyped root, to the
 * private constructor, which only stores them. inflate creates the tree and then defers to bind,
 * so both paths build objects the same way.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.brivato.elfdroid.R;

public final class FragmentMessagesBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewAnimator contentView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout constraintLayoutAnonymous;
    @NonNull
    public final CheckBox checkBoxAnonymous;
    @NonNull
    public final EditText editTextMessage;
    @NonNull
    public final ImageView imageViewSend;

    private FragmentMessagesBinding(@NonNull View rootView, @NonNull Toolbar toolbar, @NonNull ViewAnimator contentView, @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout constraintLayoutAnonymous, @NonNull CheckBox checkBoxAnonymous, @NonNull EditText editTextMessage, @NonNull ImageView imageViewSend) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.contentView = contentView;
        this.recyclerView = recyclerView;
        this.constraintLayoutAnonymous = constraintLayoutAnonymous;
        this.checkBoxAnonymous = checkBoxAnonymous;
        this.editTextMessage = editTextMessage;
        this.imageViewSend = imageViewSend;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is created with attach false even when attachToParent is true, so it is added
        // exactly once, by the addView call below. That call needs parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_messages, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMessagesBinding bind(@NonNull View rootView) {
        // Lookups are not null-checked, so any id absent from the inflated tree becomes a null
        // field. The root itself is stored without a cast, so a root of any View type is accepted.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ViewAnimator contentView = rootView.findViewById(R.id.contentView);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        ConstraintLayout constraintLayoutAnonymous = rootView.findViewById(R.id.constraintLayoutAnonymous);
        CheckBox checkBoxAnonymous = rootView.findViewById(R.id.checkBoxAnonymous);
        EditText editTextMessage = rootView.findViewById(R.id.editTextMessage);
        ImageView imageViewSend = rootView.findViewById(R.id.imageViewSend);
        // Every parameter here has a distinct type, so putting the arguments out of order fails to
        // compile instead of binding the wrong view.
        return new FragmentMessagesBinding(rootView, toolbar, contentView, recyclerView, constraintLayoutAnonymous, checkBoxAnonymous, editTextMessage, imageViewSend);
    }
}
