/*
 * Shows two choice cards, one to create new and one to link an existing account, and reports the
 * tap by setting createNewChoice() of a view model shared with the host activity to a Resource
 * holding true or false; the toolbar's navigation button hands control to the activity's back
 * handling.
 */
package com.brivato.feature.familymanager

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.util.Resource
import com.brivato.util.onClick
import databinding.FamilyManagerBinding
import v5.LayoutIds
import y6.FamilyManagerViewModel

class FamilyManagerHowWouldYouLikeToCreateFragment : Fragment(LayoutIds.fragment_family_manager_how_would_you_like_to_create) {

    /**
     * Scoped to the host activity rather than this fragment, so any other screen in the same
     * activity that uses this view model sees the choice made here.
     */
    private val viewModel: FamilyManagerViewModel by activityViewModels()

    private lateinit var binding: FamilyManagerBinding

    companion object {
        fun newInstance(): FamilyManagerHowWouldYouLikeToCreateFragment = FamilyManagerHowWouldYouLikeToCreateFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FamilyManagerBinding.bind(view)
        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                requireActivity().onBackPressed()
            }
        })

        binding.materialCardViewCreateNew.onClick(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                // True marks the create-new card and the link card below sets false, so observers
                // tell the two choices apart only by the wrapped boolean.
                viewModel.createNewChoice().value = Resource(true)
            }
        })

        binding.materialCardViewLinkAnExistingAccount.onClick(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                viewModel.createNewChoice().value = Resource(false)
            }
        })
    }

}
