/*
 * Shows a bottom sheet where the user picks exactly one activity-feed filter: all, wishlist,
 * exchange or poll. The starting filter comes from the arguments in onCreate, and onViewCreated
 * checks the matching label and check pair. Every checkable child gets one shared click listener,
 * which keeps a single pair checked and closes the sheet. onDismiss turns the checked check view
 * back into a filter string and posts it as a fragment result.
 */
package com.brivato.feature.friends

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.CheckedTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import butterknife.internal.DebouncingOnClickListener
import com.brivato.util.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import v5.LayoutIds
import w5.FilterSheetBinding

public class FilterActivityBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * A null or unrecognised value selects the "all" pair in onViewCreated.
     */
    private var filterType: String? = null

    /**
     * onDismiss reads this, so it relies on onViewCreated having bound the view first.
     */
    private lateinit var binding: FilterSheetBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filterType = requireArguments().getString("filter", null)
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.filterActivityBottomSheet, container, false)
    }

    public override fun onDismiss(dialog: DialogInterface) {
        // Only the check views are read, in wishlist, exchange, poll order. When "all" is chosen
        // none of them is checked, so the filter is null. Tapping pollLabel, for example, checks
        // pollCheck too, giving "eventType[PollCreatedPoll]".
        val filter =
            if (binding.wishlistCheck.isChecked) "eventType[WishlistItemWished]"
            else if (binding.exchangeCheck.isChecked) "eventType[ExchangeOccurrencePostedToFeed]"
            else if (binding.pollCheck.isChecked) "eventType[PollCreatedPoll]"
            else null

        // This runs on every dismissal, including back or swipe, so the listener always receives
        // the current selection even if it is unchanged.
        setFragmentResult(
            "FilterActivityBottomSheetDialogFragment",
            bundleOf(
                "filter" to filter
            )
        )
        super.onDismiss(dialog)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FilterSheetBinding.bind(view)

        when (filterType) {
            "eventType[ExchangeOccurrencePostedToFeed]" -> {
                binding.exchangeLabel.isChecked = true
                binding.exchangeCheck.isChecked = true
            }

            "eventType[WishlistItemWished]" -> {
                binding.wishlistLabel.isChecked = true
                binding.wishlistCheck.isChecked = true
            }

            "eventType[PollCreatedPoll]" -> {
                binding.pollLabel.isChecked = true
                binding.pollCheck.isChecked = true
            }

            else -> {
                binding.allLabel.isChecked = true
                binding.allCheck.isChecked = true
            }
        }

        // Filter options start at child index 2; each text view is paired with the check view right after it.
        val clickListener: DebouncingOnClickListener =
            object : DebouncingOnClickListener() {
                override fun doClick(v: View?) {

                    // Picks the partner view: a CheckedTextView's check view is the next child,
                    // while any other checkable pairs with the previous child.
                    val isCheckedText = v is CheckedTextView

                    val parent = v!!.parent as ViewGroup
                    // The first pass clears every option so only the clicked pair ends up checked.
                    for (ii in 2 until parent.childCount) {
                        val child = parent.getChildAt(ii)
                        if (child is Checkable) {
                            child.isChecked = false
                        }
                    }
                    for (ii in 2 until parent.childCount) {
                        val child = parent.getChildAt(ii)
                        if (child is Checkable) {
                            if (child.id == v.id) {
                                (child as Checkable).isChecked = true

                                // For example, clicking a check view at index 5 also checks its
                                // label at index 4.
                                if (isCheckedText) {
                                    (parent.getChildAt(ii + 1) as Checkable).isChecked = true
                                } else {
                                    (parent.getChildAt(ii - 1) as Checkable).isChecked = true
                                }
                            }
                        }
                    }

                    // Dismissing triggers onDismiss, which reports the newly checked option.
                    dismiss()
                }
            }
        // Both labels and check views get the listener, so tapping either one selects the pair.
        for (ii in 2 until binding.root.childCount) {
            val child = binding.root.getChildAt(ii)
            if (child is Checkable) {
                ViewUtils.setOnClick(child, clickListener)
            }
        }
    }

    public companion object {
        /**
         * Passing null opens the sheet with "all" checked.
         */
        public fun newInstance(filter: String?): DialogFragment {
            return FilterActivityBottomSheetDialogFragment().apply {
                arguments = bundleOf(
                    "filter" to filter
                )
            }
        }
    }
}
