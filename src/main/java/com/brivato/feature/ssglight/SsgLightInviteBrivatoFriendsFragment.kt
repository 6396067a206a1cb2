/*
 * Shows a Compose invite-friends screen and forwards its choices into an activity-scoped view
 * model that outlives this fragment. The invite view model belongs to this fragment, but the check
 * view model is shared across the activity, so other screens can observe picks. When the screen
 * reports guests, the shared list is replaced, the participant check is recomputed and the update
 * event fires last, so observers see the finished state.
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
import v7.SsgLightInviteBrivatoFriendsScreen
import v7.SsgLightInviteBrivatoFriendsViewModel

class SsgLightInviteBrivatoFriendsFragment : Fragment() {
    private val inviteViewModel: SsgLightInviteBrivatoFriendsViewModel by viewModels()
    private val friendsViewModel: SsgLightCheckViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(LayoutIds.fragment_ssg_light_invite_brivato_friends, container, false)

        // Content is set only when the inflated root is a ComposeView; otherwise the view comes
        // back empty.
        if (view is ComposeView) {
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            view.setContent {
                // Guests are cleared before adding so the list mirrors the latest pick. Two guests
                // with the host included counts 3 and passes; excluding the host counts 2 and
                // fails.
                SsgLightInviteBrivatoFriendsScreen(
                    viewModel = inviteViewModel,
                    onBack = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                    onFriend = { user -> friendsViewModel.friendSelectedEvent().setValue(Resource(user)) },
                    onGuests = { hostExcluded, guests ->
                        friendsViewModel.setHostExcluded(hostExcluded)
                        friendsViewModel.guests().clear()
                        friendsViewModel.guests().addAll(guests)
                        // The host counts as a participant unless excluded
                        val count = friendsViewModel.guests().size + if (hostExcluded) 0 else 1
                        friendsViewModel.setHasEnoughParticipants(count > 2)
                        friendsViewModel.guestsUpdatedEvent().setValue(Resource(Unit))
                    }
                )
            }
        }

        return view
    }

    companion object {
        fun create(): SsgLightInviteBrivatoFriendsFragment {
            return SsgLightInviteBrivatoFriendsFragment()
        }
    }
}
