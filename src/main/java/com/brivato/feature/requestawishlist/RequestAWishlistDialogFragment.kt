/*
 * Shows a full-width dialog where the user requests a wishlist, with Compose content bound to a
 * fragment-scoped WishlistViewModel. Cancel dismisses the dialog. Send shows a progress indicator,
 * calls requestWishlist and observes the result with the view lifecycle owner. The indicator is
 * hidden on every emitted result. Only a result whose data is true dismisses this dialog and opens
 * a ClosingPromptFragment with localized success text.
 */
package com.brivato.feature.requestawishlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.brivato.feature.closingprompt.ClosingPromptFragment
import localization.LocalizedStrings
import i6.DialogHelper
import v5.AppResourceIds
import v5.LayoutIds
import com.brivato.feature.requestawishlist.WishlistContent
import wishlistrequest.WishlistViewModel

class RequestAWishlistDialogFragment : AppCompatDialogFragment() {

    companion object {
        fun newInstance(): RequestAWishlistDialogFragment {
            return RequestAWishlistDialogFragment()
        }
    }

    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes
     * but is cleared when the fragment is finally destroyed.
     */
    private val viewModel by viewModels<WishlistViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.requestAWishlistDialog, container, false).apply {
            if (this is ComposeView) {
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    WishlistContent(
                        viewModel = viewModel,
                        onCancelClick = {
                            this@RequestAWishlistDialogFragment.dismiss()
                        },
                        onSendClick = {
                            DialogHelper.showProgress(this@apply.context)
                            viewModel.requestWishlist(requireContext()).observe(viewLifecycleOwner) { result ->
                                DialogHelper.hideProgress()
                                // Null and false are handled alike: the dialog stays open with
                                // nothing further shown, so the user can send again or cancel.
                                if (result.data == true) {
                                    this@RequestAWishlistDialogFragment.dismiss()

                                    // The prompt goes on parentFragmentManager, the manager that
                                    // hosted this dialog, so it is not removed along with the
                                    // dismissed dialog. Each localized lookup falls back to the
                                    // inline English text when getString returns null.
                                    ClosingPromptFragment.newInstance(
                                        key = "keyRequestAWishlist",
                                        title = LocalizedStrings.getString(
                                            "Dashboard",
                                            "RequestWishlistModal",
                                            "success-title"
                                        ) ?: "Awesome! Our elves have sent your request.  We'll let you know when they start their wishlist.",
                                        text = null,
                                        buttonPositive = LocalizedStrings.getString(
                                            "Dashboard",
                                            "RequestWishlistModal",
                                            "success-confirm-button"
                                        ) ?: "done",
                                        iconResId = AppResourceIds.successIcon
                                    ).show(parentFragmentManager, "ClosingPromptFragment")
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Stretch the dialog to the full screen width
        dialog?.window?.let { window ->
            val attributes = window.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            // This runs on every resume, so the width is set again after the dialog returns from
            // the background.
            window.attributes = attributes
        }
    }
}
