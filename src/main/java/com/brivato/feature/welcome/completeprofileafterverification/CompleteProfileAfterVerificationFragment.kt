/*
 * Shows a Compose screen in a fragment that takes an email from its arguments, blocks back
 * navigation and runs an email verification check when the screen asks. onCreate puts the email
 * into a fragment-scoped view model. The screen's callback calls observeVerificationResult, which
 * shows progress, observes the check and, on a true result, publishes the profile to an
 * activity-scoped view model.
 */
package com.brivato.feature.welcome.completeprofileafterverification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.brivato.util.Resource
import completeprofile.CompleteProfileAfterVerificationScreen
import completeprofile.EmailViewModel
import completeprofile.ProfileViewModel
import i6.DialogHelper
import com.brivato.elfdroid.R

class CompleteProfileAfterVerificationFragment : Fragment() {

    companion object {
        /**
         * The argument key "email" must match the key that onCreate reads back.
         */
        fun newInstance(email: String): Fragment {
            return CompleteProfileAfterVerificationFragment().apply {
                arguments = bundleOf(
                    "email" to email
                )
            }
        }
    }

    private val emailViewModel by viewModels<EmailViewModel>()
    /**
     * Activity scope lets the verified profile outlive this fragment and reach the host activity's
     * other fragments.
     */
    private val profileViewModel by activityViewModels<ProfileViewModel>()

    // Swallows back presses so the user cannot leave this screen.
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {}
    }

    private fun observeVerificationResult() {
        DialogHelper.showProgress(context)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, and each
        // call registers another observer.
        emailViewModel.checkVerification(requireContext()).observe(viewLifecycleOwner, Observer { resource ->
            DialogHelper.hideProgress()

            val isVerified = resource.data
            // Null data counts as not verified, so nothing is published.
            if (isVerified != null && isVerified) {
                profileViewModel.verifiedProfile.setValue(Resource(emailViewModel.profile))
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tying the callback to this fragment means back presses are swallowed only while it is
        // active.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // requireArguments throws if the fragment was created without arguments, as can happen
        // without newInstance.
        emailViewModel.email.setValue(requireArguments().getString("email"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = inflater.inflate(
            /* resource = */ R.layout.compose_view,
            /* root = */ container,
            /* attachToRoot = */ false
        )

        // If the inflated root is not a ComposeView, it is returned with no content.
        if (composeView is ComposeView) {
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setContent {
                CompleteProfileAfterVerificationScreen(emailViewModel, { observeVerificationResult() })
            }
        }

        return composeView
    }
}
