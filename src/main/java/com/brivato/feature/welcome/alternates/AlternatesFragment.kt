/*
 * Lets the user pick between an account and its alternates. The model arrives as JSON in the
 * fragment arguments, is restored into the fragment-scoped AlternatesViewModel in onCreate, and
 * the Compose content draws from that view model. Choosing the account whose id matches the loaded
 * one publishes it straight to the activity-scoped UserSelectionViewModel. Choosing any other
 * calls switchUser behind a progress dialog and publishes the result only if it carries data.
 */
package com.brivato.feature.welcome.alternates

import alternates.AlternatesContent
import alternates.AlternatesViewModel
import alternates.UserSelectionViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.UserWithAlternatesModel
import com.brivato.util.Resource
import i6.DialogHelper
import utils.JsonHelper
import v5.LayoutIds

class AlternatesFragment : Fragment() {

    companion object {

        fun newInstance(userWithAlternates: UserWithAlternatesModel): Fragment =
            AlternatesFragment().apply {
                // The key must match the one read back in onCreate.
                arguments = bundleOf("userWithAlternates" to JsonHelper.converter.toJson(userWithAlternates))
            }
    }

    private val alternatesViewModel: AlternatesViewModel by viewModels()

    private val viewModel: UserSelectionViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the click handler's !! on this value finds it set.
        alternatesViewModel.userWithAlternates.value =
            JsonHelper.converter.fromJson(requireArguments().getString("userWithAlternates"),
                UserWithAlternatesModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate view
        val view = inflater.inflate(LayoutIds.fragment_alternates, container, false)
        // If the inflated root is not a ComposeView, no content is set and the bare view is
        // returned.
        if (view is ComposeView) {
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Bind compose views
            view.setContent {
                AlternatesContent(alternatesViewModel)
                    { selectedUser: UserModel ->
                        if (selectedUser.userId ==
                            alternatesViewModel.userWithAlternates.value!!.userId)
                        {
                            viewModel.selectedUser.value = Resource(selectedUser)
                        } else {
                            DialogHelper.showProgress(view.context)
                            // Observed with viewLifecycleOwner, so results that arrive after the
                            // view is destroyed are dropped.
                            alternatesViewModel.switchUser(view.context, selectedUser.userId).observe(viewLifecycleOwner) {
                                DialogHelper.hideProgress()
                                val user = it.data
                                // The dialog hides on every emission, but a null result leaves the
                                // selection unchanged.
                                if (user != null) {
                                    viewModel.selectedUser.value = Resource(user)
                                }
                            }
                        }
                    }
            }
        }

        return view
    }
}
