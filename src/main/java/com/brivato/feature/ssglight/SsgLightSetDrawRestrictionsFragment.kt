/*
 * Hosts a Compose screen that asks whether draw restrictions apply and reports the answer through
 * events on the activity-scoped SsgLightCheckViewModel. It writes no fields and only posts one of
 * two events, leaving navigation to their observers.
 */
package com.brivato.feature.ssglight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.brivato.util.Resource
import v5.LayoutIds
import v7.SsgLightCheckViewModel
import v7.SsgLightSetDrawRestrictionsScreen

class SsgLightSetDrawRestrictionsFragment : Fragment() {
    private val sharedViewModel: SsgLightCheckViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutIds.composeView, container, false)
        if (view is ComposeView) {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it follows
            // the fragment's view rather than the fragment itself.
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            view.setContent {
                SsgLightSetDrawRestrictionsScreen(
                    onBack = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                    setDrawRestrictions = {
                        if (it) {
                            // A true answer leads here; postValue delivers the event later on the
                            // main thread.
                            sharedViewModel.restrictionsEnabledEvent.postValue(Resource(Unit))
                        } else {
                            // This is the same event the exchange screen posts for counts above
                            // 25, but here allowed is not touched.
                            sharedViewModel.restrictionsDisabledEvent.postValue(Resource(Unit))
                        }
                    }
                )
            }
        }

        return view
    }

    companion object {
        fun newInstance(): SsgLightSetDrawRestrictionsFragment {
            return SsgLightSetDrawRestrictionsFragment()
        }
    }

}
