/*
 * Shows a Compose screen built from a first name passed in the fragment arguments and keeps the
 * user from leaving it with the back button. onCreate registers the back callback and copies the
 * name into the screen-scoped view model before any view exists. Data emitted by the content is
 * wrapped in Resource and placed in the activity-scoped view model.
 */
package com.brivato.feature.welcome.justcreated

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
import com.brivato.util.Resource
import v5.LayoutIds
import screen.ActivityViewModel
import screen.JustCreatedContent
import screen.JustCreatedViewModel

class JustCreatedFragment : Fragment() {

    // Swallows back presses while this screen is shown.
    private val backPressedCallback = BackPressedCallback()

    companion object {
        fun newInstance(firstName: String): Fragment = JustCreatedFragment().apply {
            // The key must match the one read in onCreate; a fragment created without this factory
            // has no arguments, so requireArguments throws there.
            arguments = bundleOf("firstName" to firstName)
        }
    }

    private val justCreatedViewModel: JustCreatedViewModel by viewModels()

    private val activityViewModel: ActivityViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing owner = this removes the callback automatically when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            owner = this,
            onBackPressedCallback = backPressedCallback,
        )
        // Seeding the state here means the first composition already sees the name.
        justCreatedViewModel.state.value = requireArguments().getString("firstName")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(
        LayoutIds.justCreatedFragment,
        container,
        /* attachToRoot = */ false,
    ).also { view ->
        if (view !is ComposeView) return@also
        // Disposes the composition when the view tree's lifecycle is destroyed.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            JustCreatedContent(
                justCreatedViewModel,
                { data ->
                    activityViewModel.state.value = Resource(data)
                },
            )
        }
    }

    /**
     * Constructed enabled, so it intercepts back presses from the moment it is registered.
     */
    class BackPressedCallback internal constructor() : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = Unit
    }
}
