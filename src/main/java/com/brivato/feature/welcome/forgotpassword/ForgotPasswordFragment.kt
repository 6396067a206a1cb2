/*
 * Hosts the forgot-password Compose screen in a fragment, filling the inflated layout only when
 * its root is a ComposeView. The screen's send action runs observeResetResult, which shows
 * progress, observes sendResetLink with the view lifecycle, hides progress on each emission, and
 * on a true result shows a toast and goes back.
 */
package com.brivato.feature.welcome.forgotpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.brivato.elfdroid.R
import resetpassword.ForgotPasswordScreen
import resetpassword.ForgotPasswordViewModel
import resetpassword.WelcomeViewModel
import i6.DialogHelper
import com.brivato.util.ViewUtils

class ForgotPasswordFragment : Fragment() {
    private val forgotViewModel: ForgotPasswordViewModel by viewModels()
    private val resetViewModel: WelcomeViewModel by activityViewModels()

    companion object {
        fun create() = ForgotPasswordFragment()
    }

    private fun observeResetResult() {
        DialogHelper.showProgress(context)
        // Observing with viewLifecycleOwner drops the observer once the view is destroyed; each
        // click starts a new observation.
        forgotViewModel.sendResetLink(requireContext()).observe(viewLifecycleOwner) {
            DialogHelper.hideProgress()
            // Null content is ignored, and a false result leaves the user on this screen with no
            // message from here.
            it.getContent()?.let { sent ->
                if (sent) {
                    ViewUtils.showToast(
                        context,
                        null,
                        "A password reset link has been sent to your email address.",
                        1
                    )
                    // Going back through the dispatcher runs any registered callbacks, as a system
                    // back press would.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_compose, container, false).apply {
            if (this is ComposeView) {
                // Strategy deciding when the composition is disposed
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    ForgotPasswordScreen(forgotViewModel,
                        onBack = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                        onSendClicked = { observeResetResult() })
                }
            }
        }
    }
}
