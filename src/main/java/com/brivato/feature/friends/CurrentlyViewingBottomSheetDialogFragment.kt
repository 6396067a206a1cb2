/*
 * Bottom sheet that lets the user switch the friends list between following, followers and
 * suggested, with each row labelled by its count. newInstance packs the starting mode and the
 * three counts into arguments, onCreate reads them back, and onViewCreated checks the current row
 * and wires the clicks. A tap checks one row, unchecks the others and dismisses. onDismiss then
 * reads which radio button is checked and posts that mode as a fragment result under the key
 * "CurrentlyViewingBottomSheetDialogFragment". A suggested count of -1 hides the suggested row.
 */
package com.brivato.feature.friends

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.brivato.util.onClick
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.CurrentlyViewingBinding
import localization.LocalizedStrings
import v5.LayoutIds
import v5.StringIds2

class CurrentlyViewingBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * These defaults are replaced in onCreate. "following" is also the fallback when the arguments
     * hold no mode.
     */
    private var mode: String = "following"

    private var followingCount: Int = 0

    private var followersCount: Int = 0

    private var suggestedCount: Int = 0

    companion object {
        fun newInstance(mode: String, followingCount: Int, followersCount: Int, suggestedCount: Int): CurrentlyViewingBottomSheetDialogFragment {
            return CurrentlyViewingBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("mode", mode)
                    putInt("following", followingCount)
                    putInt("followers",followersCount)
                    putInt("suggested",suggestedCount)
                }
            }
        }
    }

    private lateinit var binding: CurrentlyViewingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was built without arguments, so instances are
        // expected to come from newInstance. getInt yields 0 for any missing count.
        val args = requireArguments()
        mode = args.getString("mode", "following")
        followingCount = args.getInt("following")
        followersCount = args.getInt("followers")
        suggestedCount = args.getInt("suggested")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(LayoutIds.bottom_sheet_currently_viewing, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CurrentlyViewingBinding.bind(view)

        // Set the title
        val title = LocalizedStrings.getString("Friends", "FriendsFilters", "filter-select-modal-title")
        // The title is set only when a localized string exists. Otherwise the layout's own text
        // stays.
        title?.let { binding.textViewTitle.text = it }

        // Set the controls based on the list filter
        when(mode) {
            "following" -> {
                // A mode other than the three known strings matches no branch, so no row starts
                // checked.
                binding.textViewFollowing.isChecked = true
                binding.materialRadioButtonFollowing.isChecked = true
            }
            "followers" -> {
                binding.textViewFollowers.isChecked = true
                binding.materialRadioButtonFollowers.isChecked = true
            }
            "suggested" -> {
                binding.textViewSuggested.isChecked = true
                binding.materialRadioButtonSuggested.isChecked = true
            }
        }

        // The following area
        binding.textViewFollowing.text = getString(StringIds2.filter_title_with_count, LocalizedStrings.getString("Friends", "FriendsFilters", "following-filter-title") ?: getString(
            StringIds2.filter_following), followingCount)
        // The text view and the radio button of a row share this handler, so tapping either does
        // the same thing. It sets all six check states explicitly and then dismisses, which runs
        // onDismiss to report the choice.
        val onFollowingClick = {
            binding.textViewFollowing.isChecked = true
            binding.materialRadioButtonFollowing.isChecked = true
            binding.textViewFollowers.isChecked = false
            binding.materialRadioButtonFollowers.isChecked = false
            binding.textViewSuggested.isChecked = false
            binding.materialRadioButtonSuggested.isChecked = false
            dismiss()
        }
        binding.textViewFollowing.onClick(onFollowingClick)
        binding.materialRadioButtonFollowing.onClick(onFollowingClick)

        // The followers area
        binding.textViewFollowers.text = getString(StringIds2.filter_title_with_count, LocalizedStrings.getString("Friends", "FriendsFilters", "followers-filter-title") ?: getString(
            StringIds2.filter_followers), followersCount)
        val onFollowersClick = {
            binding.textViewFollowing.isChecked = false
            binding.materialRadioButtonFollowing.isChecked = false
            binding.textViewFollowers.isChecked = true
            binding.materialRadioButtonFollowers.isChecked = true
            binding.textViewSuggested.isChecked = false
            binding.materialRadioButtonSuggested.isChecked = false
            dismiss()
        }
        binding.textViewFollowers.onClick(onFollowersClick)
        binding.materialRadioButtonFollowers.onClick(onFollowersClick)

        // The suggested area
        if (-1 == suggestedCount) {
            // -1 marks the suggested list as unavailable. No click handlers are attached to the
            // hidden row, so it can only be checked if the starting mode was "suggested".
            binding.dividerSuggested.visibility = View.GONE
            binding.materialRadioButtonSuggested.visibility = View.GONE
            binding.textViewSuggested.visibility = View.GONE
        } else {
            // The label formats the localized title, or the bundled string if there is none,
            // together with the count, the same way as the other two rows.
            binding.textViewSuggested.text = getString(StringIds2.filter_title_with_count, LocalizedStrings.getString("Friends", "FriendsFilters", "suggested-filter-title") ?: getString(
                StringIds2.filter_suggested), suggestedCount)
            val onSuggestedClick = {
                binding.textViewFollowing.isChecked = false
                binding.materialRadioButtonFollowing.isChecked = false
                binding.textViewFollowers.isChecked = false
                binding.materialRadioButtonFollowers.isChecked = false
                binding.textViewSuggested.isChecked = true
                binding.materialRadioButtonSuggested.isChecked = true
                dismiss()
            }
            binding.textViewSuggested.onClick(onSuggestedClick)
            binding.materialRadioButtonSuggested.onClick(onSuggestedClick)
        }
    }

    /**
     * This also runs when the sheet is closed without a tap, for example by swiping it away or
     * pressing back. In that case the initially checked row is reported.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Return the new mode to the parent
        val newMode = when {
            // If more than one radio button is checked, the first match in this order wins. If
            // none is checked, the mode falls through to the else value.
            binding.materialRadioButtonFollowing.isChecked -> "following"
            binding.materialRadioButtonFollowers.isChecked -> "followers"
            binding.materialRadioButtonSuggested.isChecked -> "suggested"
            else -> ""
        }
        // The result is posted before super.onDismiss. The parent reads the chosen mode from the
        // "mode" entry of the bundle.
        setFragmentResult("CurrentlyViewingBottomSheetDialogFragment", bundleOf("mode" to newMode))
        super.onDismiss(dialog)
    }

}
