/*
 * Binds TourActivity's pager and skip link from the inflated view and sends debounced skip clicks
 * to onClick. unbind clears these bindings first and then lets the base binding clear its own.
 */
package com.brivato.elfdroid.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class TourActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TourActivity target;

  private View skipLinkView;

  public TourActivity_ViewBinding(final TourActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.tour_view_pager, "field 'viewPager'", ViewPager.class);
    // The description names both the field and the click method; findRequiredView fails if
    // tour_skip_link is missing from the view.
    view = Utils.findRequiredView(source, R.id.tour_skip_link, "field 'skipLink' and method 'onClick'");
    target.skipLink = view;
    skipLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TourActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.skipLink = null;

    skipLinkView.setOnClickListener(null);
    skipLinkView = null;

    super.unbind();
  }
}
