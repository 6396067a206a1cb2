/*
 * Hosts the received-gifts Compose screen in a fragment and turns its callbacks into analytics
 * events, dialogs and navigation requests. The fragment-scoped ListViewModel holds the source
 * wishlist id and a refresh tick, while the activity-scoped ActionsViewModel receives
 * Resource-wrapped requests (open item, user, exchange or wishlist, and moved back) for the host
 * to act on. The fragment must be built through newInstance so that onCreate can read
 * "sourceWishlistId" from its arguments. The notes dialog is shown on the child fragment manager
 * under the same key the result listener uses, so a result from it bumps the refresh tick.
 */
package com.brivato.feature.giftsireceived

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.feature.giftsireceived.notes.AddEditNotesDialogFragment
import com.brivato.util.Resource
import giftsreceived.ActionsViewModel
import giftsreceived.GiftsIReceivedScreen
import giftsreceived.ListViewModel
import i6.DialogHelper
import helpers.ErrorLogger
import com.brivato.util.ViewUtils
import analytics.Analytics

class GiftsIReceivedFragment : Fragment() {
    private val listViewModel: ListViewModel by viewModels()
    /**
     * Shared with the activity, so the requests set here are visible to the activity and its other
     * fragments, not just this one.
     */
    private val actionsViewModel: ActionsViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Refresh the list once the notes dialog reports a result
        childFragmentManager.setFragmentResultListener(
            "AddEditNotesDialogFragment", this
        ) { _, _ ->
            listViewModel.refreshTick.value = SystemClock.elapsedRealtime()
        }
        // requireArguments throws if the fragment was created without arguments, which is why
        // creation goes through newInstance.
        listViewModel.sourceWishlistId.value = requireArguments().getString("sourceWishlistId")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        // The composition is disposed when the view's lifecycle is destroyed, so it follows the
        // fragment's view rather than the fragment itself.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            GiftsIReceivedScreen(
                viewModel = listViewModel,
                onBackClick = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                onOpenMapUrl = { item ->
                    val externalUrl = item.url
                    if (!externalUrl.isNullOrBlank()) {
                        // A failure while logging the analytics event is caught and logged so that
                        // the URL is still opened.
                        try {
                            Analytics.getInstance().logEvent(
                                "view_buy",
                                bundleOf(
                                    "source" to "gifts_i_received",
                                    "url" to externalUrl,
                                    "title" to item.title
                                )
                            )
                        } catch (error: Exception) {
                            ErrorLogger.log(error)
                        }
                        ViewUtils.openUrl(composeView.context, externalUrl, "Failed to open the item")
                    } else {
                        // With no usable URL, the item title goes to the activity instead. The !!
                        // throws if the title is null.
                        actionsViewModel.openItem.value = Resource(item.title!!)
                    }
                },
                onEditUserWishlistNote = { wishReceivedInfo ->
                    AddEditNotesDialogFragment.newInstance(
                        if (!wishReceivedInfo.notes.isNullOrBlank()) "Edit your note" else "Add a note",
                        wishReceivedInfo.wishlistItemReceivedId,
                        wishReceivedInfo.notes,
                        "Saved!"
                    ).show(childFragmentManager, "AddEditNotesDialogFragment")
                },
                onMoveBack = { wishReceivedInfo ->
                    DialogHelper.showConfirmDialog(
                        composeView.context,
                        null,
                        "Are you sure you want to move back this item to the wishlist?",
                        null,
                        "move",
                        null
                    ) { _, _ ->
                        DialogHelper.showProgress(composeView.context)
                        // The returned LiveData is observed with the view lifecycle owner. Every
                        // emission hides the progress dialog, whatever data it carries.
                        listViewModel.moveBackToWishlist(
                            composeView.context,
                            wishReceivedInfo
                        ).observe(viewLifecycleOwner) {
                            DialogHelper.hideProgress()
                            val result = it.data
                            // Null data or a false result gives no toast and no navigation. Only
                            // true confirms the move.
                            if (result != null) {
                                if (result) {
                                    actionsViewModel.movedBack.value = Resource(Unit)
                                    ViewUtils.showToast(
                                        composeView.context,
                                        null,
                                        wishReceivedInfo.title + " was moved back to wishlist!"
                                    )
                                    // If the item came from the wishlist this screen was opened
                                    // from, going back returns there. For example, with source
                                    // "w1", an item from "w1" pops back, while an item from "w2"
                                    // asks the activity to open "w2".
                                    if (listViewModel.sourceWishlistId.value == wishReceivedInfo.wishlistId) {
                                        requireActivity().onBackPressedDispatcher.onBackPressed()
                                    } else {
                                        actionsViewModel.openWishlist.value =
                                            Resource(wishReceivedInfo.wishlistId)
                                    }
                                }
                            }
                        }
                    }
                },
                onOpenUser = { userId ->
                    actionsViewModel.openUser.value = Resource(UserModel(userId))
                },
                onOpenExchange = { exchangeId ->
                    actionsViewModel.openExchange.value = Resource(ExchangeModel().apply {
                        // Only the exchange id is set on the new model before it is handed to the
                        // activity.
                        this.exchangeId = exchangeId
                    })
                }
            )
        }
        return composeView
    }

    companion object {
        /**
         * The id is stored in the arguments bundle under the key that onCreate reads back.
         */
        fun newInstance(sourceWishlistId: String): Fragment = GiftsIReceivedFragment().apply {
            arguments = bundleOf("sourceWishlistId" to sourceWishlistId)
        }
    }
}
