/*
 * Collects participant names and turns them into invitees on the activity-scoped
 * SsgLightCheckViewModel. Names live in a WishlistViewModel owned by this fragment. The
 * gift-yourself flag, invitee list, participant check and navigation events go to the shared
 * model. Both skip and continue store the flag first, then fire skipEvent or continueEvent for an
 * observer.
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
import com.brivato.elfdroid.models.http.v1.InvitePersonModel
import com.brivato.util.Resource
import v5.LayoutIds
import v7.SsgLightCheckViewModel
import screens.SsgLightEnterNamesScreen
import screens.WishlistViewModel

class SsgLightEnterNamesFragment : Fragment() {
    companion object {
        fun newInstance(): SsgLightEnterNamesFragment = SsgLightEnterNamesFragment()
    }

    /**
     * Owned by this fragment rather than the activity, so the entered names are not shared with
     * other fragments.
     */
    private val namesViewModel: WishlistViewModel by viewModels(ownerProducer = { this })
    private val exchangeViewModel: SsgLightCheckViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(LayoutIds.composeView, container, false)
        if (v is ComposeView) {
            v.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            v.setContent {
                SsgLightEnterNamesScreen(
                    viewModel = namesViewModel,
                    giftYourself = exchangeViewModel.giftYourself(),
                    onBackClick = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                    onSkip = {
                        exchangeViewModel.updateGiftYourself(it)
                        exchangeViewModel.setHasEnoughParticipants(false)
                        exchangeViewModel.skipEvent().setValue(Resource(Unit))
                    },
                    onContinue = {
                        exchangeViewModel.updateGiftYourself(it)
                        exchangeViewModel.invitees().clear()

                        // Add ssg light people; the email field holds the entry's position
                        var index = 0

                        namesViewModel.names().forEach { name ->
                            if (!name.isBlank()) {
                                val invitee = InvitePersonModel()
                                invitee.email = index.toString()
                                invitee.firstName = name
                                exchangeViewModel.invitees().add(invitee)
                            }
                            // The index also counts blank entries, so each email keeps the name's
                            // position in the full list. For example, the names Ann, blank, Bo
                            // give emails 0 and 2.
                            index += 1
                        }

                        if (exchangeViewModel.invitees().isNotEmpty()) {
                            // One is added to the invitee count when the flag is false, and the
                            // total must exceed two. Two invitees with false give 3 > 2, which is
                            // true; with true they give 2 > 2, which is false.
                            exchangeViewModel.setHasEnoughParticipants(exchangeViewModel.invitees().size + (if (!it) 1 else 0) > 2)
                            exchangeViewModel.continueEvent().setValue(Resource(Unit))
                        } else {
                            // With no non-blank names, this takes the same path as onSkip.
                            exchangeViewModel.setHasEnoughParticipants(false)
                            exchangeViewModel.skipEvent().setValue(Resource(Unit))
                        }
                    }
                )
            }
        }
        return v
    }
}
