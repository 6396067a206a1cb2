/*
 * Butter Knife view binder for AskFragment. After the base binder runs, it stores the suggestion
 * container and the stock-question list in the fragment's fields. It also wires the compose button
 * to onClickComposeQuestion through a debouncing click listener. unbind nulls the two fields,
 * detaches the listener and releases the button before handing off to the base binder. A second
 * unbind call throws because target has already been cleared.
 */
package com.brivato.elfdroid.feature.secretqa.friend;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class AskFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AskFragment target;
  /**
   * The button is kept so unbind can remove the listener it set, since the listener holds a
   * reference to the fragment.
   */
  private View composeButton;

  public AskFragment_ViewBinding(AskFragment target, View source) {
    super(target, source);

    this.target = target;

    target.constraintLayoutMayWeSugest = Utils.findRequiredViewAsType(source, R.id.constraintLayoutMayWeSugest, "field 'constraintLayoutMayWeSugest'", ConstraintLayout.class);
    target.recyclerViewStockQuestions = Utils.findRequiredViewAsType(source, R.id.recyclerViewStockQuestions, "field 'recyclerViewStockQuestions'", RecyclerView.class);
    // The description names the handler method, so a missing button is reported against
    // onClickComposeQuestion.
    composeButton = Utils.findRequiredView(source, R.id.buttonComposeQuestion, "method 'onClickComposeQuestion'");

    // The debouncing listener ignores taps that come in quick succession, so a double tap opens
    // the compose dialog only once.
    composeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickComposeQuestion();
      }
    });
  }

  @Override
  public void unbind() {
    AskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayoutMayWeSugest = null;
    target.recyclerViewStockQuestions = null;

    // Clearing the listener breaks the button's link to the fragment, which the listener
    // references through target.
    composeButton.setOnClickListener(null);
    composeButton = null;

    super.unbind();
  }
}
