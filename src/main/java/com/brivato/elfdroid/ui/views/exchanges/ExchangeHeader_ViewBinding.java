/*
 * ButterKnife binding for ExchangeHeader. The constructor looks up each annotated id in source and
 * stores the typed view in the matching field of target; unbind sets those fields back to null.
 */
package com.brivato.elfdroid.ui.views.exchanges;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;

public class ExchangeHeader_ViewBinding implements Unbinder {
  private ExchangeHeader target;

  public ExchangeHeader_ViewBinding(ExchangeHeader target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different class, and the
    // quoted field name appears in that error.
    target.joinedCount = Utils.findRequiredViewAsType(source, R.id.exchange_header_joined, "field 'joinedCount'", TextView.class);
    target.pendingCount = Utils.findRequiredViewAsType(source, R.id.exchange_header_pending, "field 'pendingCount'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.exchange_header_text, "field 'text'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.exchange_header_title, "field 'title'", TextView.class);
    target.alterTitle = Utils.findRequiredViewAsType(source, R.id.exchange_header_alter_title, "field 'alterTitle'", TextView.class);
    target.mainImage = Utils.findRequiredViewAsType(source, R.id.exchange_header_image, "field 'mainImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExchangeHeader target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.joinedCount = null;
    target.pendingCount = null;
    target.text = null;
    target.title = null;
    target.alterTitle = null;
    target.mainImage = null;
  }
}
