/*
 * Shows an editable mailing address form. The address comes from a fragment-scoped view model, and
 * saving writes the edited fields back into that same loaded model object. The address observer is
 * registered in onCreate, but LiveData delivers to it only once the fragment is started, which is
 * after onViewCreated has set the binding that populateForm uses. A successful save posts a Unit
 * resource to an activity-scoped view model, so other screens in the activity can react, and then
 * navigates back.
 */
package com.brivato.feature.settings

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import butterknife.internal.DebouncingOnClickListener

import com.brivato.elfdroid.models.http.v1.MailingAddressModel
import com.brivato.util.Resource
import com.brivato.util.onClick

import i6.DialogHelper
import i6.KeyboardUtils
import com.brivato.util.ViewUtils

import v5.LayoutIds
import v5.ViewIds

import databinding.MailingAddressBinding

import viewmodels.MailingAddressViewModel
import viewmodels.SharedAddressViewModel

class MailingAddressFragment : Fragment(LayoutIds.mailing_address) {
    companion object Factory {
        fun newInstance(): MailingAddressFragment {
            return MailingAddressFragment()
        }
    }

    /**
     * Shared with the hosting activity and its other fragments, so it outlives this screen.
     */
    private val sharedViewModel: SharedAddressViewModel by activityViewModels()

    private val addressViewModel: MailingAddressViewModel by viewModels(
        ownerProducer = { this }
    )

    private lateinit var binding: MailingAddressBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only emissions carrying data fill the form; loading or error resources without data
        // leave it untouched.
        addressViewModel.getAddress().observe(this) { resource ->
            resource.data?.let {
                populateForm(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = MailingAddressBinding.bind(view).also { binding ->
            binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
                public override fun doClick(view: View?) {
                    KeyboardUtils.hideKeyboard(activity)
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            })
            binding.toolbar.setOnMenuItemClickListener { item ->
                if (item.itemId == ViewIds.mailing_address_save_action) {
                    saveAddress()
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun populateForm(mailingAddress: MailingAddressModel) {
        // The save action is revealed only after an address has loaded, because saveAddress
        // assumes loaded data exists.
        binding.toolbar.menu.findItem(ViewIds.mailing_address_save_action).apply {
            isVisible = true
        }

        binding.mailingAddressAddress1Input.setText(mailingAddress.address1)
        binding.mailingAddressAddress2Input.setText(mailingAddress.address2)
        binding.mailingAddressCityInput.setText(mailingAddress.city)
        binding.mailingAddressStateInput.setText(mailingAddress.state)
        binding.mailingAddressPostalCodeInput.setText(mailingAddress.postalCode)

        // A null or blank country leaves the picker at its own default and does not change the
        // model's country.
        if (mailingAddress.country?.isNotBlank() == true) {
            binding.mailingAddressCountry.setCountryForNameCode(mailingAddress.country)
            binding.editTextCountry.setText(binding.mailingAddressCountry.selectedCountryName)
        }

        binding.editTextCountry.onClick {
            binding.mailingAddressCountry.launchCountrySelectionDialog(null)
        }
        binding.mailingAddressCountry.setOnCountryChangeListener {
            // The picked code goes straight into the loaded model object, which saveAddress later
            // reads back, so the choice is saved with the text fields.
            mailingAddress.country = binding.mailingAddressCountry.selectedCountryNameCode
            binding.editTextCountry.setText(binding.mailingAddressCountry.selectedCountryName)
        }

        ViewUtils.setDisplayedChild(binding.mailingAddressForm, 1)
    }

    private fun saveAddress() {
        KeyboardUtils.hideKeyboard(activity)
        // Throws if no address has loaded. The hidden save action keeps this from being reached
        // before populateForm runs.
        val mailingAddress: MailingAddressModel = addressViewModel.getAddress().value!!.peekData()!!
        mailingAddress.address1 = binding.mailingAddressAddress1Input.text.toString()
        mailingAddress.address2 = binding.mailingAddressAddress2Input.text.toString()
        mailingAddress.city = binding.mailingAddressCityInput.text.toString()
        mailingAddress.state = binding.mailingAddressStateInput.text.toString()
        mailingAddress.postalCode = binding.mailingAddressPostalCodeInput.text.toString()

        DialogHelper.showProgress(context)
        // Every emission dismisses the progress dialog. The screen closes only when the result
        // data is true, so false or missing data keeps the user on the form.
        addressViewModel.getSaveResult().observe(viewLifecycleOwner) { result ->
            DialogHelper.hideProgress()
            result.data?.let { success ->
                if (success) {
                    sharedViewModel.saveTrigger.value = Resource(Unit)
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }
}
