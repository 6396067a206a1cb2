/*
 * Binds the participant name view into the fragment when created and clears it on unbind, chaining
 * to the base binding each time.
 */
package com.brivato.elfdroid.feature.participantdetails;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ParticipantDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ParticipantDetailsFragment target;

    public ParticipantDetailsFragment_ViewBinding(ParticipantDetailsFragment target, View source) {
        super(target, source);
        this.target = target;
        // Throws if the layout has no such view or if that view isn't a TextView.
        target.textViewParticipantName = Utils.findRequiredViewAsType(source, R.id.textViewParticipantName,
                "field 'textViewParticipantName'", TextView.class);
    }

    @Override
    public void unbind() {
        ParticipantDetailsFragment target = this.target;
        // A second unbind fails here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.textViewParticipantName = null;
        super.unbind();
    }
}
