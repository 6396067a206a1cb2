/*
 * Lets a sender view and edit the shipping details for one gift exchange. onCreate passes the
 * exchangeId argument to a view model scoped to the activity and observes its refreshing and
 * status data. Each status fills the form, wires the Save and Cancel buttons and shows the form
 * child of the content layout. Save builds an edit model from the form, and only a true result
 * posts a close event on the shared view model and leaves the screen.
 */
package com.brivato.feature.shippinginfo

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.GiftSentReceivedStatusModel
import com.brivato.elfdroid.models.http.v1.GiftStatusSenderEditModel
import com.brivato.util.Resource
import com.brivato.util.onClick
import i6.DialogHelper
import i6.KeyboardUtils
import com.brivato.util.ViewUtils
import s7.GiftStatusViewModel
import v5.LayoutIds
import w5.ShippingInfoBinding

class ShippingInfoFragment : Fragment(LayoutIds.SHIPPING_INFO) {

    private lateinit var binding: ShippingInfoBinding

    /**
     * Being scoped to the activity, this view model and its closeEvent are shared with other
     * fragments of the same activity.
     */
    private val viewModel by activityViewModels<GiftStatusViewModel>()

    /**
     * Index 0 is a placeholder and the last entry is a catch-all, and populateForm and onSaveClick
     * both rely on these positions.
     */
    private val carriers = listOf(
        "(Choose Carrier)",
        "U.S. Postal Service",
        "UPS",
        "FedEx",
        "DHL",
        "Other"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // LiveData delivers only once the fragment is started, which is after onViewCreated, so
        // binding is set by the time these observers run.
        viewModel.refreshing.observe(this) {
            it.data?.let { refreshing ->
                binding.swipeRefresh.isRefreshing = refreshing
            }
        }
        viewModel.status.observe(this) {
            it.data?.let(::populateForm)
        }
        // The key matches the one newInstance writes, and requireArguments throws if the fragment
        // was created without arguments.
        viewModel.exchangeId.value = requireArguments().getString("exchangeId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ShippingInfoBinding.bind(view)
        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                KeyboardUtils.hideKeyboard(activity)
                requireActivity().onBackPressed()
            }
        })
        binding.swipeRefresh.setOnRefreshListener {
            onRefreshRequested()
        }
        binding.carrierSpinner.adapter = CarrierAdapter(requireContext(), carriers)
    }

    private fun populateForm(model: GiftSentReceivedStatusModel) {
        if (!model.shipCompany.isNullOrBlank()) {
            // For example, "UPS" gives index 2 and is selected as is, while an unlisted name such
            // as "Royal Mail" gives -1 and selects index 5, "Other".
            val index = carriers.indexOf(model.shipCompany)
            if (index == carriers.size - 1 || index == -1) {
                binding.carrierSpinner.setSelection(carriers.size - 1)
            } else {
                binding.carrierSpinner.setSelection(index)
            }
        }
        // When shipCompany is null or blank, the spinner keeps its current selection.
        binding.trackingInput.setText(model.shipTrackingCode)
        binding.messageInput.setText(model.senderMessage)

        // This runs on every status update, so the button listeners are set again each time new
        // data arrives.
        binding.buttonSave.onClick(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                onSaveClick()
            }
        })
        binding.buttonCancel.onClick(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                KeyboardUtils.hideKeyboard(activity)
                requireActivity().onBackPressed()
            }
        })

        // Child 1 of contentLayout is shown only once data has been filled in.
        ViewUtils.setDisplayedChild(binding.contentLayout, 1)
    }

    private fun onRefreshRequested() {
        viewModel.reload()
    }

    private fun onSaveClick() {
        KeyboardUtils.hideKeyboard(activity)

        // The adapter holds only Strings from carriers, so the cast matches its items.
        // The placeholder at index 0 is not a carrier, so it is sent as a blank company.
        val carrier = if (binding.carrierSpinner.selectedItemPosition == 0) ""
        else binding.carrierSpinner.selectedItem as String
        // Surrounding whitespace is trimmed from the tracking code and the message before they are
        // sent.
        val trackingCode = binding.trackingInput.text.toString().trim()
        val message = binding.messageInput.text.toString().trim()

        val params = GiftStatusSenderEditModel()
        params.hasSentGift = true
        params.shipCompany = carrier
        params.shipTrackingCode = trackingCode
        params.senderMessage = message

        DialogHelper.showProgress(context)
        // Each save observes a new LiveData. The progress dialog closes on any update, but only
        // data equal to true closes the screen.
        viewModel.saveShipping(params).observe(this) {
            DialogHelper.hideProgress()
            it.data?.let { saved ->
                if (saved) {
                    viewModel.closeEvent.value = Resource(Unit)
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    companion object {
        /**
         * Stores exchangeId under the key that onCreate reads back.
         */
        fun newInstance(exchangeId: String): Fragment {
            val fragment = ShippingInfoFragment()
            fragment.arguments = bundleOf(
                "exchangeId" to exchangeId
            )
            return fragment
        }
    }
}
