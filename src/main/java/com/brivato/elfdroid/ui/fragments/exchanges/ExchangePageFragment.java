/*
 * Base class for exchange pages. It holds an integer page state and notifies subclasses only when
 * that state changes. It also provides a helper that replaces the inherited exchange model, keeps
 * dataJson in step with it, and posts an ExchangeUpdatedEvent on the default EventBus.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;

import core.ExchangeEvents;

import org.greenrobot.eventbus.EventBus;

import utils.JsonHelper;

public abstract class ExchangePageFragment extends ExchangeBaseFragment {

  private int state;
  @BindView(R.id.side_bar_wrapper) View sideBarWrapper;

  protected int getState() {
    return state;
  }

  public void setState(int state) {
    // Setting the current value again is ignored, so onStateChanged never fires for a repeat.
    // Because the initial state is 0, setState(0) on a fresh page does nothing.
    if (state == this.state) {
      return;
    }
    this.state = state;
    onStateChanged(state);
  }

  protected abstract void onStateChanged(int state);

  protected void updateExchangeDetails(ExchangeObjectsModel exchangeObjectsModel) {
    exchange = exchangeObjectsModel;
    // Re-serialized here so dataJson always matches the model that was just set.
    dataJson = JsonHelper.converter.toJson(exchangeObjectsModel);
    Log.d("tag", "!!!!!!!!!!!!!!!!!!!! detail changed");
    EventBus.getDefault().post(new ExchangeEvents.ExchangeUpdatedEvent(exchangeObjectsModel, false));
  }

}
