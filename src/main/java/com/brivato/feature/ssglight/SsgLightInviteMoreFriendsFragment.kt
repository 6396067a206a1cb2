/*
 * Shows a Compose screen for choosing which friends to invite, then builds the participant list
 * for the next step. The fragment keeps a friends list and manual entries in its own
 * InviteMoreFriendsViewModel. Excluded user ids, participants and flow events live in the
 * activity-scoped SsgLightCheckViewModel, so other screens in the same activity see them. onCreate
 * clears the exclusions, onViewCreated loads friends into the friends LiveData, and onInvite later
 * reads that list together with the exclusions to pick one of three events.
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
import androidx.lifecycle.Observer
import com.brivato.elfdroid.models.http.v1.InvitePersonModel
import com.brivato.util.Resource
import v5.LayoutIds
import v5.UserSession
import v7.InviteMoreFriendsScreen
import v7.InviteMoreFriendsViewModel
import v7.SsgLightCheckViewModel

class SsgLightInviteMoreFriendsFragment : Fragment() {



    companion object {
        fun createInstance(): SsgLightInviteMoreFriendsFragment {
            return SsgLightInviteMoreFriendsFragment()
        }

    }

    /**
     * Scoped to this fragment, so its friends list and manual entries go away when the fragment is
     * destroyed.
     */
    private val sharedViewModel by viewModels<InviteMoreFriendsViewModel>()

    /**
     * Scoped to the activity, so the exclusions, participants and events written here outlive this
     * fragment.
     */
    private val inviteViewModel by activityViewModels<SsgLightCheckViewModel>()

    /**
     * Returns the fragment-scoped model held in sharedViewModel; the screen, friends list and
     * manual entries all go through it.
     */
    private fun getInviteViewModel() : InviteMoreFriendsViewModel{
        return sharedViewModel
    }

    /**
     * Returns the activity-scoped model held in inviteViewModel, which owns the exclusions,
     * participants and events.
     */
    private fun getSharedViewModel():SsgLightCheckViewModel{
        return inviteViewModel
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The exclusion list lives in the activity-scoped model, so without this, choices from an
        // earlier visit would carry into a new one.
        getSharedViewModel().excludedUserIds().clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Content is set only when the inflated root is a ComposeView; otherwise the plain view is
        // returned without a screen.
        val view = inflater.inflate(LayoutIds.fragmentInviteMoreFriends, container, false)
        if (view is ComposeView){
            // Disposes the composition when the view tree's lifecycle is destroyed, in step with
            // the fragment's view rather than on detach.
            view.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            view.setContent {
                InviteMoreFriendsScreen(
                    viewModel = getInviteViewModel(),
                    eventID = getSharedViewModel().exchangeDetails()?.exchange()?.exchangeId,
                    onBack = {

                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    },
                    toggleFriendSelected = {excludedUserId ->

                        if (getSharedViewModel().excludedUserIds().contains(excludedUserId)){
                            // A second tap on the same id undoes the first. The current-user flag
                            // is kept in step whenever that id is the signed-in user.
                            getSharedViewModel().excludedUserIds().remove(excludedUserId)
                            if (UserSession.getInstance().userId == excludedUserId) {
                                getSharedViewModel().setCurrentUserExcluded(false)
                            }
                        } else {
                            getSharedViewModel().excludedUserIds().add(excludedUserId)
                            if (UserSession.getInstance().userId == excludedUserId) {
                                getSharedViewModel().setCurrentUserExcluded(true)
                            }

                        }
                    },
                    onInvite = {

                        getSharedViewModel().participants().clear()
                        getInviteViewModel().friends().value?.let {
                            // Participants were cleared just before, so pressing invite again
                            // rebuilds the list instead of adding duplicates. If friends have not
                            // loaded yet, only manual entries are added.
                            for (person in it) {
                                if (!getSharedViewModel().excludedUserIds().contains(person.userId))
                                    getSharedViewModel().participants().add(person)
                            }
                        }
                        // Manually entered names get their position as a placeholder email
                        var counter = 0
                        for (email in getInviteViewModel().manualEntries()) {
                            if (!email.isBlank()) {
                                val person = InvitePersonModel()
                                // The counter also advances for blank entries, so ["Ann", "",
                                // "Bo"] gives Ann "0" and Bo "2".
                                person.email = counter.toString()
                                person.firstName = email
                                getSharedViewModel().participants().add(person)
                            }
                            counter++
                        }

                        // More than two participants are needed to go on
                        if (getSharedViewModel().participants().size > 2){
                            // Three participants pass this check and two fail it.
                            getSharedViewModel().setHasEnoughParticipants(true)
                            // A null exchangeDetails or a false flag both lead to the default
                            // flow.
                            if (getSharedViewModel().exchangeDetails()?.isAlternateFlow() == true) {
                                getSharedViewModel().alternateFlowEvent().setValue(Resource(Unit))
                            } else {
                                getSharedViewModel().defaultFlowEvent().setValue(Resource(Unit))
                            }
                        } else {
                            getSharedViewModel().setHasEnoughParticipants(false)
                            getSharedViewModel().notEnoughParticipantsEvent().setValue(Resource(Unit))
                        }


                    }
                )
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The current participants are passed to the loader. The result is observed with the
        // view's lifecycle, so updates stop when the view is destroyed, and each emission is
        // copied into the friends LiveData that onInvite reads.
        getInviteViewModel().loadFriends(getSharedViewModel().exchangeDetails()?.exchange()?.exchangeId, getSharedViewModel().inviteOptions(), getSharedViewModel().participants()).observe(viewLifecycleOwner, Observer {
            getInviteViewModel().friends().setValue(it)

        })
    }
}
