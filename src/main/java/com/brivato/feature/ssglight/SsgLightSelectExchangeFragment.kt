/*
 * Hosts a Compose screen for picking an exchange and turns the pick into state and events on an
 * activity-scoped view model. The choice is stored on that model, and then one of two one-shot
 * events is posted, depending on the item's count, for whoever observes them.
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
import androidx.fragment.app.viewModels
import com.brivato.util.Resource
import v5.LayoutIds
import v7.SsgLightCheckViewModel
import v7.SsgLightSelectExchangeScreen
import v7.SsgLightSelectExchangeViewModel

class SsgLightSelectExchangeFragment : Fragment() {
    /**
     * Fragment-scoped, so its state is dropped when this fragment is removed.
     */
    private val exchangeViewModel: SsgLightSelectExchangeViewModel by viewModels()
    /**
     * Activity-scoped, so values written here stay readable by other fragments in the same
     * activity that use this model.
     */
    private val sharedViewModel: SsgLightCheckViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If the inflated view is not a ComposeView, it is returned with no content set.
        val view = inflater.inflate(LayoutIds.composeView, container, false)
        if (view is ComposeView) {
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            view.setContent {
                SsgLightSelectExchangeScreen(
                    exchangeViewModel,
                    onBack = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                    onClick = {
                        sharedViewModel.selectExchange(it)
                        sharedViewModel.exchangeId = it.id
                        if (25 < it.count) {
                            // Counts above 25 take this branch. For example, a count of 26 sets
                            // allowed to false and posts the restrictions-disabled event, while a
                            // count of 25 goes to the else branch.
                            sharedViewModel.allowed = false
                            sharedViewModel.restrictionsDisabledEvent.postValue(Resource(Unit))
                        } else {
                            // Posted only for counts of 25 or less, and allowed is left unchanged.
                            sharedViewModel.exchangeSelectedEvent.postValue(Resource(Unit))
                        }
                    }
                )
            }
        }

        return view
    }

    companion object {
        fun newInstance(): SsgLightSelectExchangeFragment {
            return SsgLightSelectExchangeFragment()
        }
    }

}
