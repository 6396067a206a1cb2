/*
 * Adds a binding for FriendsFragment's invite button on top of the superclass bindings. unbind
 * clears that field and then runs super.unbind. Calling it twice throws.
 */
package com.brivato.elfdroid.ui.fragments.friends;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragmentWithSearch_ViewBinding;

public class FriendsFragment_ViewBinding extends RecyclerFragmentWithSearch_ViewBinding
{
    private FriendsFragment fragment;

    public FriendsFragment_ViewBinding(FriendsFragment frag, View source) {
        super(frag, source);

        this.fragment = frag;

        // Fails at bind time if the layout has no button with this id.
        frag.buttonInviteAFriend =
                Utils.findRequiredViewAsType(source, R.id.buttonInviteAFriend, "field 'buttonInviteAFriend'", Button.class);
    }

    @Override
    public void unbind() {
        FriendsFragment target = this.fragment;
        // A null fragment means the bindings were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.fragment = null;
            target.buttonInviteAFriend = null;
            super.unbind();
        }
    }
}
