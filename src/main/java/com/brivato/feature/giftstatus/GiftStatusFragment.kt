/*
 * Shows the state of one gift exchange: whether the other person shipped their gift, sent a
 * thank-you note, and received the user's gift. The exchange id arrives in the fragment arguments
 * and is pushed into an activity-scoped GiftStatusViewModel in onCreate. The view model's exchange
 * and loading LiveData then drive rendering and the swipe-refresh indicator. Avatar taps write the
 * draw user into profileClick, and pull-to-refresh calls refresh().
 */
package com.brivato.feature.giftstatus

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.util.Resource
import com.brivato.util.onClick
import com.squareup.picasso.Picasso
import f7.GiftStatusViewModel
import helpers.showState
import helpers.hide
import com.brivato.util.ViewUtils.loadAvatar
import helpers.show
import v5.LayoutIds
import w5.GiftStatusBinding

class GiftStatusFragment : Fragment(LayoutIds.GIFT_STATUS) {

  /**
   * Scoped to the activity, so the exchange id, the loaded exchange and profileClick are shared
   * with the host activity and with anything else bound to it.
   */
  private val viewModel by activityViewModels<GiftStatusViewModel>()

  /**
   * Set in onViewCreated; renderExchange and the loading observer read it, so they rely on the
   * view existing by the time LiveData delivers.
   */
  private lateinit var binding: GiftStatusBinding

  /**
   * Fills every section from one exchange and runs again on each emission, so each branch sets
   * both shown and hidden states and a later exchange can undo an earlier layout.
   */
  private fun renderExchange(exchange: ExchangeObjectsModel) {
    // Shipping

    if (exchange.haveTheySentGift()) {
      // Without shipping info the form replaces the pending panel; with it, company, tracking code
      // and sender message each appear with their label only when non-blank.
      if (exchange.haveTheyAddedShippingInfo()) {
        if (exchange.giftStatus.receivingGiftStatus.shipCompany.isNullOrBlank().not()) {
          binding.shipCompanyValue.text = exchange.giftStatus.receivingGiftStatus.shipCompany
          binding.shipCompanyLabel.show()
          binding.shipCompanyValue.show()
        } else {
          binding.shipCompanyLabel.hide()
          binding.shipCompanyValue.hide()
        }
        if (exchange.giftStatus.receivingGiftStatus.shipTrackingCode.isNullOrBlank().not()) {
          binding.trackingCodeValue.text = exchange.giftStatus.receivingGiftStatus.shipTrackingCode
          binding.trackingCodeLabel.show()
          binding.trackingCodeValue.show()
        } else {
          binding.trackingCodeLabel.hide()
          binding.trackingCodeValue.hide()
        }
        if (exchange.giftStatus.receivingGiftStatus.senderMessage.isNullOrBlank().not()) {
          binding.senderMessageValue.text = exchange.giftStatus.receivingGiftStatus.senderMessage
          binding.senderMessageLabel.show()
          binding.senderMessageValue.show()
        } else {
          binding.senderMessageLabel.hide()
          binding.senderMessageValue.hide()
        }
        binding.shippingForm.hide()
        binding.shippingPending.show()
      } else {
        binding.shippingForm.show()
        binding.shippingPending.hide()
      }
      binding.shippingSection.show()
    } else {
      binding.shippingSection.hide()
    }

    // Thank you

    if (exchange.haveTheySaidThankYou()) {
      loadAvatar(exchange.drawUser, binding.imageViewHaveTheySaidThankYouAvatar, binding.thankYouPlaceholder)
      // The listener is attached only while the avatar has none, so later renders keep the first
      // listener rather than adding another.
      if (binding.imageViewHaveTheySaidThankYouAvatar.hasOnClickListeners().not()) {
        binding.imageViewHaveTheySaidThankYouAvatar.onClick(object : DebouncingOnClickListener() {
          override fun doClick(v: View) {
            viewModel.profileClick.value = Resource(exchange.drawUser)
          }
        })
      }
      binding.thankYouTitle.text = "${exchange.drawUser.buildNameWithLastNameLetter()} sent you a thank you note."
      if (exchange.giftStatus.givingGiftStatus.thankYouImageUrl.isNullOrBlank().not()) {
        Picasso.get().load(exchange.giftStatus.givingGiftStatus.thankYouImageUrl()).into(binding.thankYouImage)
        binding.thankYouImage.show()
      } else {
        binding.thankYouImage.hide()
      }
      if (exchange.giftStatus.givingGiftStatus.thankYouMessage.isNullOrBlank().not()) {
        // Wraps the note in typographic double quotes.
        binding.thankYouMessage.text = "\u201c${exchange.giftStatus.givingGiftStatus.thankYouMessage}\u201d"
        binding.thankYouMessage.show()
      } else {
        binding.thankYouMessage.hide()
      }
      binding.thankYouSection.show()
    } else {
      binding.thankYouSection.hide()
    }

    // Received

    if (exchange.haveTheyReceivedGift()) {
      loadAvatar(exchange.drawUser, binding.imageViewHaveTheyReceivedGiftAvatar, binding.receivedPlaceholder)
      if (binding.imageViewHaveTheyReceivedGiftAvatar.hasOnClickListeners().not()) {
        binding.imageViewHaveTheyReceivedGiftAvatar.onClick(object : DebouncingOnClickListener() {
          override fun doClick(v: View) {
            viewModel.profileClick.value = Resource(exchange.drawUser)
          }
        })
      }
      binding.receivedTitle.text = "${exchange.drawUser.buildNameWithLastNameLetter()} received your gift!"
      binding.receivedSection.show()
    } else {
      binding.receivedSection.hide()
    }

    // Reassigned on each render; Done and the toolbar's navigation both act as a back press.
    binding.buttonDone.onClick(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        requireActivity().onBackPressed()
      }
    })

    binding.contentContainer.showState(1)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Both observers use the fragment as owner and are registered once here rather than per view;
    // null data leaves the refresh indicator as it was.
    viewModel.loading.observe(this) { resource ->
      resource.data?.let {
        binding.swipeRefresh.isRefreshing = it
      }
    }
    viewModel.exchange.observe(this) { resource ->
      resource.data?.let(::renderExchange)
    }
    // requireArguments throws if the fragment was created without arguments; newInstance supplies
    // the exchangeId key read here.
    viewModel.exchangeId.value = requireArguments().getString("exchangeId")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding = GiftStatusBinding.bind(view)
    binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        requireActivity().onBackPressed()
      }
    })
    binding.swipeRefresh.setOnRefreshListener { viewModel.refresh() }
  }

  companion object {

    /**
     * Stores the id under the same key that onCreate reads back.
     */
    fun newInstance(exchangeId: String): Fragment = GiftStatusFragment().apply {
      arguments = bundleOf("exchangeId" to exchangeId)
    }

  }

}
