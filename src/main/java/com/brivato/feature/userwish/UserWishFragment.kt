/*
 * Shows one wish from a wishlist and lets the user mark it bought, change how many they bought,
 * open its buy link, add it to their own wishlist and copy the shipping address. onCreate passes
 * the ids from the arguments into the fragment-scoped view model. onViewCreated observes its wish
 * and hands each one to bindWish, which fills the views and installs the handlers. Each purchase
 * request goes through startPurchase, which updates the wrapper in place and posts it to the
 * activity-scoped view model. A first purchase made from the checkbox can open a follow prompt,
 * whose answer returns under "keySuggestFollowing".
 */
package com.brivato.feature.userwish

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.WishPurchaseModel
import com.brivato.elfdroid.models.http.v1.WishWrapper
import com.brivato.feature.clicktracking.ClickStreamDataObject
import com.brivato.feature.closingprompt.ClosingPromptFragment

import com.brivato.util.DateFormatter
import com.brivato.util.Resource
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso
import d8.UserWishViewModel
import d8.WishlistViewModel
import i6.DialogHelper
import helpers.ErrorLogger
import i6.KeyboardUtils
import com.brivato.util.ViewUtils
import tracking.ClickStreamTracker
import v5.LayoutIds
import v5.StringIds
import v5.UserSession
import w5.FragmentUserWishBinding

class UserWishFragment : Fragment(LayoutIds.fragment_user_wish) {

  private lateinit var binding: FragmentUserWishBinding

  private val userWishViewModel: UserWishViewModel by viewModels()

  /**
   * Scoped to the host activity, so the events posted here reach whatever else in that activity
   * observes this view model.
   */
  private val wishlistViewModel: WishlistViewModel by activityViewModels()

  companion object {
    // The argument keys must match the ones read back in onCreate.
    fun newInstance(wishlistId: String, wishId: String): Fragment =
      UserWishFragment().apply {
        arguments = bundleOf(
          Pair("wishlistId", wishlistId),
          Pair("wishId", wishId)
        )
      }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Registered in onCreate, before observeFollowPrompt can show the prompt under the same key. A
    // true "result" starts a follow request, and only an accepted follow posts followedEvent and
    // shows the success toast.
    childFragmentManager.setFragmentResultListener("keySuggestFollowing", this) { _, result ->
      if (result.getBoolean("result")) {
        DialogHelper.showProgress(context)
        userWishViewModel.follow().observe(viewLifecycleOwner) {
          DialogHelper.hideProgress()
          val followAccepted = it.getContentIfNotHandled() ?: return@observe
          if (followAccepted) {
            wishlistViewModel.followedEvent().setValue(Resource(Unit))
            ViewUtils.showToast(context, StringIds.USER_FOLLOW_SUCCESS)
          }
        }
      }
    }

    // Each unhandled loading value drives the swipe-refresh spinner.
    userWishViewModel.loading().observe(this) {
      it.getContentIfNotHandled()?.let { refreshing ->
        binding.swipeRefreshLayout.isRefreshing = refreshing
      }
    }

    // The loading observer is attached before the ids are set, so values produced from them are
    // observed. The wish observer is attached with each view and receives the latest wish.
    val arguments = requireArguments()
    userWishViewModel.wishlistId().setValue(arguments.getString("wishlistId"))
    userWishViewModel.wishId().setValue(arguments.getString("wishId"))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding = FragmentUserWishBinding.bind(view)
    // peekContent is used instead of getContentIfNotHandled, so the wish can be bound to a new
    // view even after another observer has consumed it.
    userWishViewModel.wish().observe(viewLifecycleOwner) {
      it.peekContent()?.let { wish ->
        bindWish(wish)
      }
    }
    binding.toolbar.setNavigationOnClickListener(object :
      DebouncingOnClickListener() {
      override fun doClick(v: View) {
        KeyboardUtils.hideKeyboard(activity)
        requireActivity().onBackPressed()
      }
    })
    // LiveData emits on every setValue, even with an unchanged value, so setting wishId to itself
    // re-emits it for a pull-to-refresh.
    binding.swipeRefreshLayout.setOnRefreshListener {
      userWishViewModel.wishId().setValue(userWishViewModel.wishId().value)
    }
  }

  /**
   * Fills every wish view and installs the handlers. Each handler captures this wrapper, and
   * startPurchase later changes that same object.
   */
  private fun bindWish(wrapper: WishWrapper) {
    val picasso = Picasso.get()
    val requestCreator = picasso.load(wrapper.wish.imageUriOrDefault())
    requestCreator.into(binding.imageViewWish)
    binding.textViewMerchant.setText(wrapper.wish.merchant().title)
    binding.textViewTitle.setText(wrapper.wish.title)
    updateQuantityText(wrapper)

    // A null purchase record, or one with a count of zero, means this user has not bought the
    // item.
    val hasPurchased = wrapper.wishPurchase?.let { it.purchasedCount > 0 } ?: false
    // When every unit is bought and none by this user (for example quantity 2 and
    // quantityPurchased 2), the checkbox is made INVISIBLE, keeping its space, and the purchased
    // label takes its place.
    if (wrapper.wish.quantity == wrapper.wish.quantityPurchased && !hasPurchased) {
      binding.checkBoxYouBoughtThis.visibility = View.INVISIBLE
      binding.textViewPurchased.visibility = View.VISIBLE
    } else {
      binding.checkBoxYouBoughtThis.isChecked = hasPurchased
      binding.checkBoxYouBoughtThis.visibility = View.VISIBLE

      // The quantity editor appears only for multi-unit wishes this user already bought. For
      // example, quantity 3 with purchasedCount 2 shows "2".
      if (wrapper.wish.quantity > 1) {
        if (hasPurchased) {
          binding.editTextQuantity.setText(wrapper.wishPurchase!!.purchasedCount.toString())
          binding.layoutQuantity.visibility = View.VISIBLE
        }
      }
      binding.textViewPurchased.visibility = View.INVISIBLE
    }

    wrapper.wish.price?.let {
      binding.textViewPrice.setText(it.priceToUi())
      // The as-of date is formatted only when present, so a price without a date leaves the date
      // view as the layout had it.
      if (!TextUtils.isEmpty(it.asOfDate)) {
        binding.textViewPriceDate.text = DateFormatter.format(it.asOfDate)
      }
    }

    // The description is wrapped in curly quotes and followed by "-" and the owner's first name.
    // With no description, these views keep their layout visibility.
    if (!wrapper.wish.description.isNullOrEmpty()) {
      binding.viewSeparator1.visibility = View.VISIBLE
      binding.textViewDescription.setText("“${wrapper.wish.description!!}”")
      binding.textViewDescription.visibility = View.VISIBLE
      binding.textViewDescriptionAuthor.setText("-" + wrapper.user?.firstName)
      binding.textViewDescriptionAuthor.visibility = View.VISIBLE
    }

    ViewUtils.setOnClick(binding.materialButtonViewBuy) {
      val url = wrapper.wish.url
      // Without a link, the title is posted for the activity to handle, and no analytics, tracking
      // or browser launch happens.
      if (url.isNullOrBlank()) {
        wishlistViewModel.buyTitleEvent().setValue(Resource(wrapper.wish.title))
      } else {
        // An analytics failure is only logged, so the click-stream tracking and the URL opening
        // still run.
        try {
          val firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
          val bundle = Bundle().apply {
            putString("source", "wishlist")
            putString("url", url)
            putString("title", wrapper.wish.title)
          }
          firebaseAnalytics.logEvent("view_buy", bundle)
        } catch (e: Exception) {
          ErrorLogger.log(e)
        }
        ClickStreamTracker.track(
          ClickStreamDataObject(
            entityType = "Wish",
            entityId = wrapper.wish.wishId,
            entityParentId = wrapper.wish.wishlistId,
            targetUrl = url,
            userId = UserSession.getInstance().userId
          )
        )
        ViewUtils.openUrl(context, url, "You don't have any browser")
      }
    }

    // Acts as a toggle. A positive own purchasedCount requests 0, which unmarks the item;
    // otherwise it requests 1. Only that first purchase of 1 asks startPurchase to offer
    // following.
    ViewUtils.setOnClick(binding.checkBoxYouBoughtThis) {
      DialogHelper.showProgress(context)
      var count = wrapper.wishPurchase?.let {
        if (it.purchasedCount > 0) 0 else 1
      } ?: 1
      startPurchase(wrapper, count, count > 0)
    }

    // An empty field counts as 1, and counts of 1 or less return before any request. Minus
    // therefore never requests 0; 3 becomes a request for 2.
    ViewUtils.setOnClick(binding.textViewQuantityMinus) {
      var count = if (TextUtils.isEmpty(binding.editTextQuantity.text)) {
        1
      } else {
        binding.editTextQuantity.text.toString().toInt()
      }
      if (count <= 1) {
        return@setOnClick
      }
      DialogHelper.showProgress(context)
      count -= 1
      startPurchase(wrapper, count)
    }

    // Caps the typed amount so that own units plus others' units never exceed the wish quantity.
    // With quantity 5, 2 bought by others and 4 typed, 6 > 5, so the text becomes 3. The resulting
    // recheck gives 3 + 2 = 5, which is not over, so it stops.
    binding.editTextQuantity.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

      override fun afterTextChanged(s: Editable?) {
        if (!TextUtils.isEmpty(s)) {
          val purchasing = s.toString().toInt()
          if (purchasing + (wrapper.wishPurchase?.purchasedByOthersCount ?: 0) > wrapper.wish.quantity) {
            binding.editTextQuantity.setText((wrapper.wish.quantity - (wrapper.wishPurchase?.purchasedByOthersCount ?: 0)).toString())
          }
        }
      }
    })
    // Done sends the typed count, with an empty field counting as 1. Returning false leaves the
    // action unconsumed.
    binding.editTextQuantity.setOnEditorActionListener { _, actionId, _ ->
      if (EditorInfo.IME_ACTION_DONE == actionId) {
        var count = if (TextUtils.isEmpty(binding.editTextQuantity.text)) {
          1
        } else {
          binding.editTextQuantity.text.toString().toInt()
        }
        DialogHelper.showProgress(context)
        startPurchase(wrapper, count)
      }
      false
    }

    ViewUtils.setOnClick(binding.textViewQuantityPlus) {
      // An empty field counts as 0, so the first plus requests 1.
      var count = if (TextUtils.isEmpty(binding.editTextQuantity.text)) {
        0
      } else {
        binding.editTextQuantity.text.toString().toInt()
      }

      // Increments only while units remain. With quantity 4, 1 bought by others and 3 in the
      // field, 3 + 1 = 4 is not below 4, so no request is made.
      if (count + (wrapper.wishPurchase?.purchasedByOthersCount ?: 0) < wrapper.wish.quantity ) {
        DialogHelper.showProgress(context)
        count += 1
        startPurchase(wrapper, count)
      }
    }

    ViewUtils.setOnClick(binding.textViewAddToMyWishlist) {
      wishlistViewModel.addToWishlistEvent().setValue(Resource(wrapper.wish))
    }

    // Without an address, the separator and the ship-to label are hidden. Otherwise, tapping the
    // address copies its shown text to the clipboard.
    if (wrapper.address == null) {
      binding.viewSeparator2.visibility = View.GONE
      binding.textViewShipTo.visibility = View.GONE
    } else {
      binding.textViewAddress.text = wrapper.address.block(context)

      ViewUtils.setOnClick(binding.textViewAddress) {
        val clipboard: ClipboardManager =
          requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("address", binding.textViewAddress.text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
      }
    }
    // Switches layoutContent to its child at index 1 once every view has been filled.
    ViewUtils.setDisplayedChild(binding.layoutContent, 1)
  }

  /**
   * Called on bind and after each successful purchase, so the text follows the recomputed
   * quantityPurchased.
   */
  private fun updateQuantityText(wrapper: WishWrapper) {
    binding.textViewQuantityNeeded.text = wrapper.wish.qtyNeeded()
  }

  /**
   * Shows the prompt only when the user does not already follow the wish's owner. The owner's
   * first name is read from the wish LiveData's current value.
   */
  private fun observeFollowPrompt() {
    userWishViewModel.isFollowing().observe(viewLifecycleOwner) {
      val followingStatus = it.getContentIfNotHandled() ?: return@observe
      if (!followingStatus) {
        val wrapper = (userWishViewModel.wish().value as Resource<WishWrapper>).peekContent()
        val firstName = wrapper!!.user!!.firstName

        ClosingPromptFragment.newInstance(
          "keySuggestFollowing",
          "Would you like to follow " + firstName + "?",
          "By following " + firstName + ", you’ll be notified when they add items to their Wishlist.",
          "yes, follow",
          "no thank you",
          true,
          null,
          -1,
          false
        ).show(childFragmentManager, "ClosingPromptFragment")
      }
    }
  }

  /**
   * Callers show the progress dialog first, and every response hides it. Each call observes a new
   * LiveData returned by purchase.
   */
  private fun startPurchase(wish: WishWrapper, count: Int, suggestFollowing: Boolean = false) {
    userWishViewModel.purchase(requireContext(), count).observe(viewLifecycleOwner) {
      DialogHelper.hideProgress()
      // getContentIfNotHandled returns null for a response another observer already consumed, and
      // such a response is ignored.
      val (status, wishPurchase) = it.getContentIfNotHandled() ?: return@observe
      if (status) {
        wish.wishPurchase = wishPurchase as WishPurchaseModel?
        wish.wish.quantityPurchased = wish.wishPurchase!!.purchasedCount + wish.wishPurchase!!.purchasedByOthersCount
        updateQuantityText(wish)
        // A count of 0 means the purchase was undone, so the checkbox clears and the quantity
        // editor hides. Otherwise, the editor shows the count only for multi-unit wishes.
        if (count == 0) {
          binding.checkBoxYouBoughtThis.isChecked = false
          ViewUtils.hide(binding.layoutQuantity)
        } else {
          binding.checkBoxYouBoughtThis.isChecked = true
          if (wish.wish.quantity > 1) {
            binding.editTextQuantity.setText(count.toString())
            ViewUtils.show(binding.layoutQuantity)
          }
        }
        // The changed wrapper is posted so other observers of the activity view model see the new
        // purchase state.
        wishlistViewModel.wishUpdatedEvent().setValue(Resource(wish))
        if (suggestFollowing) {
          observeFollowPrompt()
        }
      } else {
        ViewUtils.showToast(context, null, "This item has already been purchased")
      }
    }
  }
}
