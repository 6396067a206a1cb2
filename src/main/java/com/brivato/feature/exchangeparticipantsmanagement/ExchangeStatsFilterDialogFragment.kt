/*
 * Shows a bottom sheet of participant-count filters for one exchange and reports the tapped filter
 * back to its caller. The exchange id goes from the newInstance arguments into the view model in
 * onCreate. The view model's result, a pair of exchange and stats, drives bindStats, which fills
 * the labels and reveals rows depending on the draw state and the delivery type. All rows share
 * one debounced listener that posts a fragment result and then dismisses the sheet.
 */
package com.brivato.feature.exchangeparticipantsmanagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels

import butterknife.internal.DebouncingOnClickListener

import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.elfdroid.models.http.v1.ExchangeStatsModel
import com.brivato.util.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import databinding.ExchangeStatsFilterBinding
import extensions.applyLayoutTransition
import v5.LayoutIds
import viewmodel.ExchangeStatsViewModel

class ExchangeStatsFilterDialogFragment : BottomSheetDialogFragment() {

    private val viewModel by viewModels<ExchangeStatsViewModel>()

    private lateinit var binding: ExchangeStatsFilterBinding

    companion object {
        private const val EXCHANGE_ID_KEY = "exchangeId"

        /**
         * Callers should build the fragment here so the id is in its arguments, because onCreate
         * calls requireArguments, which throws when no arguments were set.
         */
        fun newInstance(exchangeId: String): DialogFragment {
            return ExchangeStatsFilterDialogFragment().apply {
                arguments = bundleOf(EXCHANGE_ID_KEY to exchangeId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The observer is registered with the fragment as its lifecycle owner before the id is
        // pushed, so the result for that id arrives here. A resource without data is skipped.
        viewModel.result().observe(this) { resource ->
            resource.data?.let {
                // Both members of the pair are cast without a check, so a pair holding other types
                // throws ClassCastException here.
                bindStats(
                    it.first as ExchangeModel,
                    it.second as ExchangeStatsModel
                )
            }
        }

        // getString yields null if the key is absent.
        viewModel.exchangeId().value = requireArguments().getString(EXCHANGE_ID_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.exchange_stats_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding is lateinit and is first assigned here, so bindStats must not run before this
        // point.
        binding = ExchangeStatsFilterBinding.bind(view)

        ViewUtils.setOnClick(binding.imageViewClose) {
            dismiss()
        }

        // Each stats row hands its own label back as the chosen filter
        val statsClickListener = object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                val text = (v as TextView).text
                // The result is keyed by "ExchangeStatsFilterDialogFragment" and carries the
                // clicked view's tag under "filter". The tag set on each row is therefore what a
                // listener for that key receives.
                setFragmentResult("ExchangeStatsFilterDialogFragment", bundleOf("filter" to v.tag))
                dismiss()
            }
        }

        binding.apply {
            ViewUtils.setOnClick(textViewAll, statsClickListener)
            ViewUtils.setOnClick(textViewAccepted, statsClickListener)
            ViewUtils.setOnClick(textViewViewedDraw, statsClickListener)
            ViewUtils.setOnClick(textViewNotViewedDraw, statsClickListener)
            ViewUtils.setOnClick(textViewAwaitingReply, statsClickListener)
            ViewUtils.setOnClick(textViewDeclined, statsClickListener)
            ViewUtils.setOnClick(textViewMissingWishlist, statsClickListener)
            ViewUtils.setOnClick(textViewMissingAddress, statsClickListener)
            ViewUtils.setOnClick(textViewMissingDrawUser, statsClickListener)
            ViewUtils.setOnClick(textViewNoShow, statsClickListener)
        }
    }

    /**
     * After the draw, the seen and not-seen rows replace the Joined row. Rows are only ever made
     * visible here and never hidden, so a later delivery with a different state leaves the earlier
     * rows shown.
     */
    private fun bindStats(exchange: ExchangeModel, exchangeStats: ExchangeStatsModel) {
        binding.apply {
            textViewAll.text = "All (${exchangeStats.invitedCount})"
            if (exchange.hasDrawn) {
                textViewViewedDraw.text = "Has seen draw (${exchangeStats.viewedDraw()})"
                textViewViewedDraw.isVisible = true
                viewSeparatorViewedDraw.isVisible = true
                textViewNotViewedDraw.text = "Has not seen draw (${exchangeStats.hasNotViewedDrawCount})"
                textViewNotViewedDraw.isVisible = true
                viewSeparatorNotViewedDraw.isVisible = true
            } else {
                textViewAccepted.text = "Joined (${exchangeStats.acceptedCount})"
                textViewAccepted.isVisible = true
                viewSeparatorAccepted.isVisible = true
            }
            textViewAwaitingReply.text = "Awaiting Reply (${exchangeStats.awaiting()})"
            textViewDeclined.text = "Declined (${exchangeStats.declinedCount})"
            textViewMissingWishlist.text = "Missing Wishlist (${exchangeStats.noWishlistCount})"
            // The missing-address count applies only to mailed exchanges, so for any other
            // delivery type this row stays as inflated.
            if ("mail" == exchange.deliveryType) {
                textViewMissingAddress.text = "Missing Address (${exchangeStats.noAddressCount})"
                textViewMissingAddress.isVisible = true
                viewSeparatorMissingAddress.isVisible = true
            }

            if (exchange.hasDrawn) {
                // With hasDrawn true and latecomersCount 0, the Unassigned row stays as inflated
                // while No Show is still shown. With a latecomersCount of 3, the row reads
                // "Unassigned (3)".
                if (exchangeStats.latecomersCount > 0) {
                    textViewMissingDrawUser.text = "Unassigned (${exchangeStats.latecomersCount})"
                    textViewMissingDrawUser.isVisible = true
                    viewSeparatorMissingDrawUser.isVisible = true
                }
                textViewNoShow.text = "No Show (${exchangeStats.noShowCount})"
                textViewNoShow.isVisible = true
                viewSeparatorNoShow.isVisible = true
            }
        }
        applyLayoutTransition(binding.contentLayout, 1)
    }
}
