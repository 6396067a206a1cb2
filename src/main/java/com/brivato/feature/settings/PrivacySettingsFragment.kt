/*
 * Shows and edits two privacy switches. Settings are loaded through the view model, and once data
 * arrives the switches take its values, the save action is revealed and the layout shows its child
 * at index 1. Saving builds an edit model from the current switch states, shows a progress dialog
 * and returns to the previous screen when the update reports true.
 */
package com.brivato.feature.settings

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import bindings.FragmentPrivacySettingsBinding
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.UserSettingsEditModel
import com.brivato.elfdroid.models.http.v1.UserSettingsModel
import i6.DialogHelper
import i6.KeyboardUtils
import com.brivato.util.ViewUtils
import v5.LayoutIds
import v5.ViewIds
import viewmodels.PrivacyViewModel

class PrivacySettingsFragment : Fragment(LayoutIds.fragment_privacy_settings) {
	companion object {
		fun create(): PrivacySettingsFragment {
			return PrivacySettingsFragment()
		}
	}

	private lateinit var binding: FragmentPrivacySettingsBinding
	private val viewModel: PrivacyViewModel by viewModels()
	// Created once per fragment instance, so settings load once rather than on each view
	// recreation; each new view observes it and receives the latest value.
	private val settingsData by lazy { viewModel.loadSettings() }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding = FragmentPrivacySettingsBinding.bind(view)
		binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
			override fun doClick(view: View) {
				KeyboardUtils.hideKeyboard(activity)
				requireActivity().onBackPressed()
			}
		})
		binding.toolbar.setOnMenuItemClickListener { item ->
			return@setOnMenuItemClickListener handleMenuItem(item)
		}
		// Emissions with null data are ignored, so the view keeps its initial layout until
		// settings actually arrive.
		settingsData.observe(viewLifecycleOwner) { resource ->
			if (resource.data != null) {
				showSettings(resource.data!!)
			}
		}
	}

	private fun handleMenuItem(item: MenuItem): Boolean {
		return when (item.itemId) {
			ViewIds.menu_save_settings -> {
				saveSettings()
				true
			}
			else -> false
		}
	}

	private fun showSettings(settings: UserSettingsModel) {
		// The save item is made visible only here, after loaded settings have been applied to the
		// switches.
		binding.toolbar.menu.findItem(ViewIds.menu_save_settings).isVisible = true
		binding.privateSwitch.isChecked = settings.isPrivate
		binding.anonymizeSwitch.isChecked = settings.anonymizeGiftDiscoveries
		ViewUtils.setDisplayedChild(binding.content, 1)
	}
	private fun saveSettings() {
		// Both fields come from the switches as they are now, including any changes the user made
		// after loading.
		val model = UserSettingsEditModel()
		model.isPrivate = binding.privateSwitch.isChecked
		model.anonymizeGiftDiscoveries = binding.anonymizeSwitch.isChecked
		DialogHelper.showProgress(context)
		// Each save call observes new live data. The dialog closes on every emission, but the
		// screen closes only when data is true, so a failed update leaves the user here to try
		// again.
		viewModel.updateSettings(model).observe(viewLifecycleOwner) { resource ->
			DialogHelper.hideProgress()
			if (resource.data == true) {
				requireActivity().onBackPressed()
			}
		}
	}
}
