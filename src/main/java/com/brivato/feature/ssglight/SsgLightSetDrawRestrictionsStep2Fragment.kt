/*
 * Hosts a Compose screen for the second step of setting draw restrictions, inside an inflated
 * layout that is used only if it is a ComposeView. The screen reads the exchange id, selected
 * draws and flags from an activity-scoped view model, and keeps its own saved choices in a
 * fragment-scoped one. Its callbacks write the chosen user and the final allowed and blocked draws
 * back to the activity-scoped model, then post a result for other observers in the activity.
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
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import v5.LayoutIds
import v7.SharedRestrictionsViewModel
import v7.SsgLightCheckViewModel
import v7.SsgLightDrawRestrictionsStep2Screen

class SsgLightSetDrawRestrictionsStep2Fragment : Fragment() {
    /**
     * Scoped to this fragment, so its saved draws last only as long as the fragment does.
     */
    private val sharedViewModel by viewModels<SharedRestrictionsViewModel>()
    /**
     * Scoped to the activity, so values written here stay visible after this fragment is gone.
     */
    private val restrictionsViewModel by activityViewModels<SsgLightCheckViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(
            LayoutIds.ssgLightSetDrawRestrictionsStep2,
            container,
            false
        )

        (view as? ComposeView)?.run {
            // Ties the composition to the fragment's view lifecycle rather than to the fragment
            // itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SsgLightDrawRestrictionsStep2Screen(
                    viewModel = sharedViewModel,
                    exchangeId = restrictionsViewModel.exchange()?.exchangeId,
                    selectedDraws = restrictionsViewModel.selectedDraws,
                    isEditable = restrictionsViewModel.isEditable,
                    isLoading = restrictionsViewModel.isLoading,
                    goBack = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                    selectUser = { userId ->
                        restrictionsViewModel.selectedUser.value = Resource(UserModel(userId))
                    },
                    applyRestrictions = { cleared ->
                        restrictionsViewModel.allowedDraws.clear()
                        restrictionsViewModel.blockedDraws.clear()
                        if (!cleared) {
                            // Both maps were cleared first, so a cleared call leaves them empty,
                            // and otherwise they hold only the saved entries.
                            restrictionsViewModel.allowedDraws.putAll(sharedViewModel.savedAllowedDraws)
                            restrictionsViewModel.blockedDraws.putAll(sharedViewModel.savedBlockedDraws)
                        }
                        restrictionsViewModel.result.value = Resource(Unit)
                    }
                )
            }
        }

        // If the layout is not a ComposeView, the view is returned with no content set.
        return view
    }

    companion object Factory {
        fun create(): SsgLightSetDrawRestrictionsStep2Fragment {
            return SsgLightSetDrawRestrictionsStep2Fragment()
        }
    }
}
