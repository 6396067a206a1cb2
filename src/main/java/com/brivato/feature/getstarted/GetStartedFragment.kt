/*
 * Shows a get-started screen that forwards its three taps to a view model shared with the host
 * activity, and greets the user that model publishes. Each tap writes a new Resource(Unit) to its
 * own field for the activity side to react to.
 */
package com.brivato.feature.getstarted

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import b7.GetStartedViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import com.brivato.util.onClick
import v5.LayoutIds
import v5.StringIds
import v5.UserSession
import w5.FragmentGetStartedBinding

class GetStartedFragment : Fragment(LayoutIds.fragmentGetStarted) {
    companion object {
        fun create() = GetStartedFragment()
    }

    private val viewModel: GetStartedViewModel by activityViewModels()
    private lateinit var binding: FragmentGetStartedBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentGetStartedBinding.bind(view)

        binding.materialCardViewStartWishing.onClick {
            viewModel.wishClicked.value = Resource(Unit)
        }

        binding.materialCardViewCreateAnExchange.onClick {
            viewModel.createExchangeClicked.value = Resource(Unit)
        }

        binding.textViewSkip.onClick {
            viewModel.skipClicked.value = Resource(Unit)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observing with the fragment as owner delivers updates only once it is started, which is
        // after onViewCreated has set binding for showUser.
        viewModel.user.observe(this) {
            it.data?.let { user ->
                showUser(user)
            }
        }

        // Runs on every creation of this fragment, including recreation.
        UserSession.getInstance().isGetStartedShown = true
    }

    private fun showUser(user: UserModel) {
        binding.textViewWelcome.text = when {
            user.firstName.isNullOrBlank() -> "Welcome to Wishbox!"
            else -> getString(StringIds.welcomeUser, user.firstName)
        }
        // The new-user layout is only ever made visible here; later updates never hide it again.
        if (user.justCreated()) {
            binding.layoutNewUser.visibility = View.VISIBLE
        }
    }
}
