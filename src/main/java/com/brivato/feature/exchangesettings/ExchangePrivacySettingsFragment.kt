/*
 * Edits an exchange's privacy flags with one switch per flag. onCreate starts observing the view
 * model's group and then sets the exchange id from the arguments. When a group arrives, the
 * switches are filled, the save item is shown and the content is revealed. Saving copies the
 * switch states into a patch, shows a progress dialog and goes back once the view model reports
 * success.
 */
package com.brivato.feature.exchangesettings

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import butterknife.internal.DebouncingOnClickListener

import com.brivato.elfdroid.models.http.v1.GroupModel
import com.brivato.elfdroid.models.http.v1.GroupPatchModel

import i6.DialogHelper
import com.brivato.util.ViewUtils

import v5.LayoutIds
import v5.ViewIds

import w5.ExchangePrivacySettingsBinding

import x6.ExchangeSettingsViewModel

@Deprecated(message = "")
class ExchangePrivacySettingsFragment : Fragment(LayoutIds.exchange_privacy_settings) {

    /**
     * Scoped to the host activity, so other fragments of that activity share this view model's
     * group and exchange id.
     */
    private val viewModel by activityViewModels<ExchangeSettingsViewModel>()

    private lateinit var binding: ExchangePrivacySettingsBinding

    companion object {
        fun newInstance(exchangeId : String): Fragment {
            val fragment = ExchangePrivacySettingsFragment()
            // onCreate reads this id back with requireArguments, so the fragment has to be built
            // through newInstance or it fails there.
            fragment.arguments = bundleOf("exchangeId" to exchangeId)
            return fragment
        }
    }

    private fun saveSettings() {
        // The patch takes every flag from the current switch states, so flags the user left alone
        // are sent with their shown values as well.
        val groupPatchModel = GroupPatchModel()
        groupPatchModel.isContactInfoRestricted = binding.contactInfoSwitch.isChecked
        groupPatchModel.isBirthdayAlertRestricted = binding.birthdayAlertSwitch.isChecked
        groupPatchModel.isAutoDrawPrevented = binding.autoDrawSwitch.isChecked
        groupPatchModel.isWallPostEmailRestricted = binding.wallPostEmailSwitch.isChecked
        groupPatchModel.isMemberListHidden = binding.memberListSwitch.isChecked
        DialogHelper.showProgress(requireContext())
        // Progress is hidden on every emission, including ones whose data is null. The screen
        // closes only when the data is true, so false or null keeps the user here with the
        // switches unchanged.
        viewModel.patchGroup(groupPatchModel).observe(viewLifecycleOwner) { resource ->
            DialogHelper.hideProgress()
            val success = resource.data
            if (success != null) {
                if (success) {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    private fun handleMenuItem(item: MenuItem): Boolean {
        return when (item.itemId) {
            ViewIds.action_save -> {
                saveSettings()
                true
            }
            else -> false
        }
    }

    private fun bindGroupSettings(group: GroupModel) {
        // The save item becomes visible only here, after the switches hold the group's values.
        binding.toolbar.menu.findItem(ViewIds.action_save).isVisible = true

        binding.contactInfoSwitch.isChecked = group.isContactInfoRestricted
        binding.birthdayAlertSwitch.isChecked = group.isBirthdayAlertRestricted
        binding.autoDrawSwitch.isChecked = group.isAutoDrawPrevented
        binding.wallPostEmailSwitch.isChecked = group.isWallPostEmailRestricted
        binding.memberListSwitch.isChecked = group.isMemberListHidden

        // Shows child index 1 of the content container, which displays the filled-in settings.
        ViewUtils.setDisplayedChild(binding.content, 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observed with the fragment as lifecycle owner, so LiveData delivers only after the
        // fragment starts. By then onViewCreated has set binding, which bindGroupSettings needs.
        // The group is the second element of the pair.
        viewModel.group().observe(this) {
            val value = it.data
            if (value != null) {
                bindGroupSettings(value.second)
            }
        }
        // The exchange id is set after the observer is registered, so the group result it leads to
        // is not missed.
        viewModel.exchangeId().setValue(requireArguments().getString("exchangeId"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ExchangePrivacySettingsBinding.bind(view)

        // The debouncing listener drops rapid repeated taps, so one burst of taps goes back only
        // once.
        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener(){
            override fun doClick(v: View?) {
                requireActivity().onBackPressed()
            }
        } )
        binding.toolbar.setOnMenuItemClickListener {
            handleMenuItem(it)
        }
    }
}
