/*
 * Shows a Compose email screen in a fragment and sends the entered email off for checking. A
 * progress dialog stays up while EmailViewModel checks the address. The email, paired with the
 * result, then goes to the activity-scoped AccountViewModel, and back presses go to the activity's
 * dispatcher.
 */
package com.brivato.feature.welcome.whatisyouremail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.brivato.util.Resource
import i6.DialogHelper
import kotlin.Pair
import email.AccountViewModel
import email.EmailScreen
import email.EmailViewModel
import v5.LayoutIds

class WhatIsYourEmailFragment : Fragment() {

    companion object {

        fun create() = WhatIsYourEmailFragment()
    }

    // Shared with the hosting activity, which receives the checked email.
    private val accountViewModel: AccountViewModel by activityViewModels()

    /**
     * Scoped to this fragment, unlike accountViewModel.
     */
    private val emailViewModel: EmailViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutIds.fragment_compose, container, false)
        // If the inflated root is not a ComposeView, the view is returned with no content.
        if (view is ComposeView) {
            // Disposes the composition with the fragment's view lifecycle rather than the window.
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            view.setContent {
                EmailScreen(
                    emailViewModel,
                    { requireActivity().onBackPressedDispatcher.onBackPressed() },
                    { emailOrUsername -> checkEmail(emailOrUsername) }
                )
            }
        }

        return view
    }

    private fun checkEmail(email: String) {
        DialogHelper.showProgress(context)
        emailViewModel.checkEmail(requireContext(), email).run {
            // Each call adds an observer, and it stops once the view is destroyed.
            observe(viewLifecycleOwner) { resource ->
                DialogHelper.hideProgress()
                // When getContentIfNotHandled returns null, the dialog is still hidden but nothing
                // is posted.
                resource.getContentIfNotHandled()?.let { accountViewModel.emailResult.setValue(Resource(Pair(email, it))) }
            }
        }
    }

}
