/*
 * Hosts the code-verification Compose screen in a fragment and turns its callbacks into view model
 * requests. The arguments from newInstance seed the fragment-scoped verification view model in
 * onCreate. The resend and next callbacks each start a LiveData request that is observed with the
 * view lifecycle owner. Verification results are published through the activity-scoped navigation
 * view model instead of navigating from here.
 */
package com.brivato.feature.welcome.codeverification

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
import com.brivato.util.Resource
import v5.LayoutIds
import i6.DialogHelper
import com.brivato.util.ViewUtils
import verification.CodeVerificationScreen
import verification.NavigationViewModel
import verification.VerificationViewModel

class CodeVerificationFragment : Fragment() {
    private val verificationViewModel: VerificationViewModel by viewModels()

    private val navigationViewModel: NavigationViewModel by activityViewModels()

    private fun resendCode() {
        DialogHelper.showProgress(context)
        verificationViewModel.resendCode(requireContext()).observe(viewLifecycleOwner) { res ->
            DialogHelper.hideProgress()
            // A response with no data only hides the progress indicator, and nothing else changes.
            res.data?.let {
                // The returned value replaces the stored request id, and the entered code is reset
                // to empty.
                verificationViewModel.requestId.value = it
                ViewUtils.showToast(context, null, "Resent!")
                verificationViewModel.setCode("")
            }
        }
    }

    private fun observeVerification() {
        DialogHelper.showProgress(context)
        verificationViewModel.verify(requireContext()).observe(
            viewLifecycleOwner
        ) { res ->
            DialogHelper.hideProgress()
            res.data?.let { model ->
                // Users with alternate accounts pick one first; everyone else goes straight on
                if (!model.alternateUsers.isNullOrEmpty()) {
                    navigationViewModel.gotoAlternates.value = Resource(model)
                } else {
                    navigationViewModel.gotoVerified.value = Resource(model)
                }
            }
        }
    }

    companion object Factory {
        fun newInstance(
            email: String,
            requestId: String
        ): Fragment = CodeVerificationFragment().also {
            // These keys must match the ones read back in onCreate.
            it.arguments = bundleOf(
                "email" to email,
                "requestId" to requestId
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireArguments().let {
            verificationViewModel.email.value = it.getString("email")
            // The view model outlives configuration changes, so the request id from the arguments
            // is only used when none is stored yet. Without this check, recreation would bring
            // back the original id after a resend. The email is overwritten every time.
            if (verificationViewModel.requestId.value == null) {
                verificationViewModel.requestId.value = it.getString("requestId")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            LayoutIds.composeFragment,
            container,
            false
        ).also {
            // If the inflated root is not a ComposeView, the view is returned with no content.
            if (it is ComposeView) {
                // This ties disposal of the composition to the view's lifecycle, not the
                // fragment's.
                it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                it.setContent {
                    CodeVerificationScreen(
                        verificationViewModel,
                        goBack = {
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        },
                        resendCode = ::resendCode,
                        next = ::observeVerification
                    )
                }
            }
        }
    }
}
