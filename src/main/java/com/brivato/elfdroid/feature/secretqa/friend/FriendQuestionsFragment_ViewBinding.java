/*
 * Binds the question fragment's view switcher, person-questions text and answers list from the
 * inflated view into its fields, then clears them on unbind before the base binding releases its
 * own views.
 */
package com.brivato.elfdroid.feature.secretqa.friend;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class FriendQuestionsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held only until unbind; a null value here marks that the bindings were already cleared.
   */
  private FriendQuestionsFragment fragment;

  public FriendQuestionsFragment_ViewBinding(FriendQuestionsFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    // Each lookup fails if the id is absent or the view has another type, so the layout must
    // contain all three.
    fragment.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    fragment.textViewPersonQuestions = Utils.findRequiredViewAsType(source, R.id.textViewPersonQuestions, "field 'textViewPersonQuestions'", TextView.class);
    fragment.recyclerViewQuestionsAnswers = Utils.findRequiredViewAsType(source, R.id.recyclerViewQuestionsAnswers, "field 'recyclerViewQuestionsAnswers'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FriendQuestionsFragment target = this.fragment;
    // A second unbind throws here instead of clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.viewSwitcher = null;
    target.textViewPersonQuestions = null;
    target.recyclerViewQuestionsAnswers = null;

    super.unbind();
  }
}
