/*
 * Sets ParticipantListFragment's recyclerView from the view with id recycler_view, throwing if
 * that view is missing. On unbind it clears that field before the base unbinding, and a second
 * unbind throws.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class ParticipantListFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ParticipantListFragment target;

    public ParticipantListFragment_ViewBinding(ParticipantListFragment target, View source) {
        super(target, source);
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ParticipantListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        super.unbind();
    }
}
