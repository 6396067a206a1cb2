/*
 * Hosts a Compose gifts screen inside a fragment and turns the screen's callbacks into analytics,
 * link opening, dialogs and shared events. onCreateView builds a ComposeView that shows
 * GiftsIGaveScreen, backed by a fragment-scoped GiftsViewModel. Item-title and user events go to
 * an activity-scoped SharedViewModel, where any observer in the same activity can pick them up.
 * onViewCreated then shows a one-time intro prompt, gated by a flag kept in UserSession.
 */
package com.brivato.feature.giftsigave

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import analytics.Analytics
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.feature.closingprompt.ClosingPromptFragment
import com.brivato.util.Resource
import v5.StringIds2
import v5.UserSession
import gifts.GiftsIGaveScreen
import gifts.GiftsViewModel
import gifts.SharedViewModel
import i6.DialogHelper
import helpers.ErrorLogger
import com.brivato.util.ViewUtils

class GiftsIGaveFragment : Fragment() {

    /**
     * Scoped to this fragment, so the screen's state and the un-mark request share one instance
     * for the fragment's lifetime.
     */
    private val giftsViewModel by viewModels<GiftsViewModel>()
    /**
     * Scoped to the activity, so values set here reach observers outside this fragment.
     */
    private val sharedViewModel by activityViewModels<SharedViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so the screen is
            // torn down with the view rather than with the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                GiftsIGaveScreen(
                    viewModel = giftsViewModel,
                    onBackClick = {
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    },
                    onItemClick = { item ->
                        val url = item.url
                        if (!url.isNullOrBlank()) {
                            // Log view_buy event for link clicks in Gifts I Gave
                            try {
                                // Wrapped in try/catch so an analytics failure is only logged and
                                // the link below still opens.
                                Analytics.getInstance().logEvent(
                                    "view_buy",
                                    bundleOf(
                                        "source" to "gifts_i_gave",
                                        "url" to url,
                                        "title" to item.title
                                    )
                                )
                            } catch (e: Exception) {
                                ErrorLogger.log(e)
                            }

                            // Open the item's link
                            ViewUtils.openUrl(this.context, url, "Failed to open the item")
                        } else {
                            // No link: hand the item's title to the shared view model
                            sharedViewModel.itemTitleEvent().setValue(Resource(item.title!!))
                        }
                    },
                    onItemOptions = { wishId ->
                        // Confirm before un-marking the gift as purchased
                        DialogHelper.showConfirmDialog(context, null, "Are you sure you want to un-mark this gift as purchased?", StringIds2.confirm) { _, _ ->
                            DialogHelper.showProgress(context)
                            // The progress dialog shown above is hidden on each value this call
                            // emits, and the observer ends with the fragment's view.
                            giftsViewModel.unmarkPurchased(context, wishId).observe(viewLifecycleOwner) {
                                DialogHelper.hideProgress()
                            }
                        }
                    },
                    onUserClick = { userId ->
                        sharedViewModel.userEvent().setValue(Resource(UserModel(userId)))
                    }
                )
            }
        }
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Gate for the intro prompt, so it shows once per stored session flag rather than on every
        // visit.
        if (!UserSession.getInstance().hasSeenGiftsIGavePrompt()) {
            val dialog = ClosingPromptFragment.newInstance(
                "keyGiftsIGave",
                "Now you can see all the gifts you’ve given!",
                "Whenever you mark an item as purchased, it will start to show up on this page. Look back on all the things you’ve given your Brivato friends.",
                "got it",
                dismissOnClick = true
            )
            dialog.show(childFragmentManager, "ClosingPromptFragment")
            // The flag is set as soon as the dialog is shown, not when it is dismissed, so leaving
            // without tapping still counts as seen.
            UserSession.getInstance().setHasSeenGiftsIGavePrompt(true)
        }
    }

    companion object {
        /**
         * Takes no arguments, so the fragment is created without an arguments bundle.
         */
        fun create() = GiftsIGaveFragment()
    }
}
