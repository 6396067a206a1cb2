/*
 * Shows the welcome screen: a pager backed by WelcomePagerAdapter with tabs that mirror its pages,
 * plus a sign-in button whose press posts a Resource to the activity-scoped WelcomeViewModel, so
 * the host reacts to sign-in rather than this fragment.
 */
package com.brivato.feature.welcome

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.brivato.util.Resource
import com.brivato.util.onClick
import com.google.android.material.tabs.TabLayoutMediator
import databinding.WelcomeBinding
import onboarding.WelcomePagerAdapter
import onboarding.WelcomeViewModel
import v5.LayoutIds

class WelcomeFragment : Fragment(LayoutIds.fragment_welcome) {

    companion object {

        fun create() = WelcomeFragment()
    }

    private lateinit var binding: WelcomeBinding

    /**
     * Scoped to the activity, so observers outside this fragment see the signIn value it posts.
     */
    private val viewModel: WelcomeViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set here because the layout is inflated from the layout id given to the Fragment
        // constructor; reading binding before this point throws.
        binding = WelcomeBinding.bind(view)

        // Bind adapter to view pager
        val adapter = WelcomePagerAdapter()
        binding.pager.adapter = adapter

        // Bind view pager to tabs; the tabs need no configuration
        TabLayoutMediator(
            binding.tabs, binding.pager
        ) { _, _ ->
        }.attach()

        // Bind click handlers
        binding.buttonSignIn.onClick {
            viewModel.signIn.value = Resource(Unit)
        }
    }
}
