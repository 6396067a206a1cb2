/*
 * Shows a Compose screen inside a fragment and wires its three callbacks to back navigation and to
 * two events on the view model shared with the activity. The submit callback wraps an
 * ExchangeRequest in a Resource and sets it on the submit holder. The proceed callback sets a bare
 * Resource(Unit) on a separate holder, so the two actions stay distinct.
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
import t7.ExchangeRequest
import v5.LayoutIds
import v5.StringIds2
import v7.ReadySetWishScreen
import v7.SsgLightCheckViewModel

class SsgLightReadySetWishFragment : Fragment() {

    // Shared with the hosting activity
    private val viewModel: SsgLightCheckViewModel by activityViewModels()

    companion object {
        fun create(): SsgLightReadySetWishFragment {
            return SsgLightReadySetWishFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutIds.composeView, container, false)
        // If the inflated layout is not a ComposeView, it is returned unchanged and shows no
        // screen.
        if (view is ComposeView) {
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            view.setContent {
                ReadySetWishScreen(
                    { requireActivity().onBackPressedDispatcher.onBackPressed() },
                    {
                        // The request is built from the current exchange's id, a fixed string id
                        // and the referral source. If either the exchange or its id is null, an
                        // empty string is used instead.
                        viewModel.getSubmitEvent().value = Resource(
                            ExchangeRequest(
                                viewModel.exchange()?.exchangeId ?: "",
                                StringIds2.readySetWish,
                                viewModel.getReferralSource(),
                            )
                        )
                    },
                    {
                        viewModel.getProceedEvent().value = Resource(Unit)
                    }
                )
            }
        }
        return view
    }
}
