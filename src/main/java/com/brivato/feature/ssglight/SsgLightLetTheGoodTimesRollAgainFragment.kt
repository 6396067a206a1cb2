/*
 * Shows a Compose screen inside a fragment and turns its two callbacks into back navigation or
 * events on the view model it shares with the activity. On success it clears the pending value,
 * then posts one of two navigation events depending on the selection type. On failure it posts an
 * error event. Each event is set as a Resource(Unit) value on a holder the view model exposes.
 */
package com.brivato.feature.ssglight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.brivato.util.Resource
import v5.LayoutIds
import v7.LetTheGoodTimesRollAgainScreen
import v7.SelectionType
import v7.SsgLightCheckViewModel

class SsgLightLetTheGoodTimesRollAgainFragment : Fragment() {

    // Shared with the hosting activity
    private val viewModel: SsgLightCheckViewModel by activityViewModels()

    companion object {
        fun create(): SsgLightLetTheGoodTimesRollAgainFragment {
            return SsgLightLetTheGoodTimesRollAgainFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutIds.composeView, container, false)
        // If the inflated layout is not a ComposeView, the view is returned as is, with no screen
        // content.
        if (view is ComposeView) {
            // Ties the composition to the view tree lifecycle, so it is disposed together with the
            // fragment's view rather than the fragment itself.
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            view.setContent {
                LetTheGoodTimesRollAgainScreen(
                    { requireActivity().onBackPressedDispatcher.onBackPressed() },
                    { success ->
                        if (success) {
                            // The pending value is cleared before either navigation event is set.
                            viewModel.setPending(null)
                            // Only this exact selection type leads to the selection route, and any
                            // other result leads to the other route.
                            if (viewModel.getSelectionType() == SelectionType.HAS_ORGANIZED_EXCHANGES_AND_FRIENDS_OR_CHILD_ACCOUNTS) {
                                viewModel.getNavigateSelection().value = Resource(Unit)
                            } else {
                                viewModel.getNavigateOther().value = Resource(Unit)
                            }
                        } else {
                            viewModel.getShowError().value = Resource(Unit)
                        }
                    }
                )
            }
        }
        return view
    }
}
