/*
 * Binds ConversationsLandingFragment's refresh layout and wires the new-conversation button to
 * clickFab, then undoes both on unbind.
 */
package com.brivato.elfdroid.ui.fragments.conversation;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.base.RecyclerFragment_ViewBinding;

public class ConversationsLandingFragment_ViewBinding extends RecyclerFragment_ViewBinding {
  private ConversationsLandingFragment target;

  private View viewFabNewConversation;

  public ConversationsLandingFragment_ViewBinding(final ConversationsLandingFragment target, View source) {
    super(target, source);

    this.target = target;

    target.refresh = Utils.findRequiredViewAsType(source, R.id.conversations_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fab_new_conversation, "method 'clickFab'");
    // The button is kept in a field so unbind can remove its listener later; the debouncing
    // listener swallows rapid repeat taps before calling clickFab.
    viewFabNewConversation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFab();
      }
    });
  }

  @Override
  public void unbind() {
    ConversationsLandingFragment target = this.target;
    // Nulls target first so a repeated unbind throws; the button listener is removed and the
    // refresh field cleared before the base class releases its own bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;

    viewFabNewConversation.setOnClickListener(null);
    viewFabNewConversation = null;

    super.unbind();
  }
}
