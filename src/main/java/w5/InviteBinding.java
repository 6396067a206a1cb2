/*
 * Binds the invite screen: a back image, a container for rows, an add-rows text and a send button.
 * The constructor resolves all four views by id under the root, bind only calls the constructor,
 * and inflate builds the tree from the invite layout first.
 */
package w5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivato.elfdroid.R;

public final class InviteBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.ImageView imageViewBack;
    /**
     * layoutRows is a LinearLayout, so rows added at runtime stack in its orientation. This
     * binding holds only the container, not the rows placed inside it.
     */
    @NonNull
    public final android.widget.LinearLayout layoutRows;
    @NonNull
    public final android.widget.TextView textViewAddRows;
    @NonNull
    public final android.widget.Button buttonSendInvites;

    private InviteBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.imageViewBack = rootView.findViewById(R.id.imageViewBack);
        this.layoutRows = rootView.findViewById(R.id.layoutRows);
        this.textViewAddRows = rootView.findViewById(R.id.textViewAddRows);
        this.buttonSendInvites = rootView.findViewById(R.id.buttonSendInvites);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static InviteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.invite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InviteBinding bind(@NonNull View view) {
        return new InviteBinding(view);
    }
}
