/*
 * Hosts a Compose login screen in a fragment and, after a successful login, loads the user and
 * publishes it to an activity-scoped navigation view model. onCreateView inflates the layout, and
 * when it is a ComposeView, wires the screen's callbacks. The success callback runs observeLogin,
 * which observes the login result and then chains a user load. Sign-up and logged-in signals both
 * go through the shared NavigationViewModel for the host activity to act on.
 */
package com.brivato.feature.welcome.loginwithpassword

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
import login.LoginViewModel
import login.LoginWithPasswordScreen
import login.NavigationViewModel
import v5.LayoutIds

class LoginWithPasswordFragment : Fragment() {

    private val loginViewModel: LoginViewModel by viewModels()

    /**
     * Scoped to the activity, so values set here reach the host activity and other fragments that
     * share it.
     */
    private val navigationViewModel: NavigationViewModel by activityViewModels()

    private fun observeLogin() {
        // Hidden once a login response arrives with no error, and again when the user load
        // responds.
        DialogHelper.showProgress(context)
        loginViewModel
            .loginSuccess(requireContext())
            .observe(viewLifecycleOwner) { response ->
                if (response.error == null) {
                    DialogHelper.hideProgress()
                }
                response.data?.run {
                    // Only a true result starts the user load; false or null data leaves the
                    // progress state as set above.
                    if (this) {
                        // Once logged in, load the user and hand it to the activity.
                        loginViewModel
                            .loadUser(requireContext())
                            .observe(viewLifecycleOwner) { loginResponse ->
                                DialogHelper.hideProgress()
                                loginResponse.data?.run {
                                    navigationViewModel.loggedInUser().value = Resource(this)
                                }
                            }
                    }
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(LayoutIds.loginWithPassword, container, false)
        // The inflated layout hosts the Compose screen.
        if (view is ComposeView) {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // fragment itself.
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            view.setContent {
                LoginWithPasswordScreen(
                    loginViewModel = loginViewModel,
                    onBackClicked = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                    onLoginSuccess = { observeLogin() },
                    navigateToSignUp = {
                        navigationViewModel.requestLogin().value = Resource(Unit)
                    },
                )
            }
        }
        // If the layout is not a ComposeView, it is returned with no screen content.
        return view
    }

    companion object {
        fun newInstance() = LoginWithPasswordFragment()
    }
}
