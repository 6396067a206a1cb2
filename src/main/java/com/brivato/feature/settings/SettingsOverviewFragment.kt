/*
 * Builds the settings menu screen and wires each row to an action. Most rows emit a Resource(Unit)
 * through a stream taken from the activity-scoped SettingsViewModel, so whatever observes those
 * streams in the hosting activity reacts to the tap. The other rows act directly: they start the
 * help activity, open the Play Store or the website, confirm sign-out, or copy the version label.
 * All listeners are attached in onViewCreated, after the binding is created from the inflated
 * view.
 */
package com.brivato.feature.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.ui.NeedHelpActivity
import com.brivato.util.AppUrls
import com.brivato.util.Resource
import com.brivato.util.onClick
import e1.SessionManager
import i6.DialogHelper
import helpers.ErrorLogger
import com.brivato.util.ViewUtils
import r7.SettingsViewModel
import v5.LayoutIds
import v5.StringIds2
import v5.UserSession
import w5.FragmentSettingsOverviewBinding

class SettingsOverviewFragment : Fragment(LayoutIds.fragmentSettingsOverview) {

    /**
     * activityViewModels returns the instance owned by the host activity, so this fragment shares
     * it with the activity and its other fragments instead of getting its own.
     */
    private val viewModel: SettingsViewModel by activityViewModels()

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSettingsOverviewBinding

    companion object Factory {
        fun newInstance(): SettingsOverviewFragment {
            return SettingsOverviewFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSettingsOverviewBinding.bind(view)

        // DebouncingOnClickListener drops quick repeat taps, so a double tap on the navigation
        // icon triggers only one back press.
        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                requireActivity().onBackPressed()
            }
        })

        binding.textViewPersonalInformation.onClick {
            viewModel.personalInformation().emit(Resource(Unit))
        }

        binding.textViewAccountSettings.onClick {
            viewModel.accountSettings().emit(Resource(Unit))
        }

        binding.textViewPrivacySettings.onClick {
            viewModel.privacySettings().emit(Resource(Unit))
        }

        binding.textViewNotifications.onClick {
            viewModel.notifications().emit(Resource(Unit))
        }

        // For child-account sessions the row is hidden and never gets a click listener, so that
        // stream is not emitted from here.
        if (UserSession.getInstance().isChildAccount()) {
            binding.textViewChildAccounts.visibility = View.GONE
        } else {
            binding.textViewChildAccounts.onClick {
                viewModel.childAccounts().emit(Resource(Unit))
            }
        }

        binding.textViewBlockedAccounts.onClick {
            viewModel.blockedAccounts().emit(Resource(Unit))
        }

        binding.textViewContactUs.onClick {
            startActivity(
                Intent(
                    context,
                    NeedHelpActivity::class.java,
                ),
            )
        }

        binding.textViewGoToPlayStore.onClick {
            // setPackage limits the intent to the Play Store app; if that app is missing,
            // startActivity throws ActivityNotFoundException.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data =
                    Uri.parse("https://play.google.com/store/apps/details?id=com.brivato.elfdroid")
                setPackage("com.android.vending")
            }
            try {
                startActivity(intent)
            } catch (e: Exception) {
                ErrorLogger.log(e)
                Toast.makeText(context, "Failed to open Play Store", Toast.LENGTH_SHORT).show()
            }
        }

        binding.textViewLegal.onClick {
            viewModel.legal().emit(Resource(Unit))
        }

        binding.textViewVisitOurWebsite.onClick {
            // The address is the server base URL with "/auth/login/" appended, and a failure
            // message is passed along with it.
            ViewUtils.openUrl(
                activityContext = context,
                url = AppUrls.serverUrl() + "/auth/login/",
                customMssg = "Failed to open Website",
            )
        }

        binding.buttonLogout.onClick {
            // Logout runs only from the positive-button callback; both callback arguments are
            // ignored.
            DialogHelper.showConfirmDialog(
                context = context,
                title = null,
                message = "Are you sure you want to sign out?",
                positiveButtonText = null,
                positiveText = "sign out",
                negativeButtonText = null,
            ) { _, _ ->
                SessionManager.logout(activity)
            }
        }

        binding.textViewVersion.text = "version: ${getString(StringIds2.versionName)}"
        binding.textViewVersion.onClick {
            val clipboard =
                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The copied text is the displayed label, so it includes the "version: " prefix and
            // not just the version name.
            val clip = ClipData.newPlainText("version", binding.textViewVersion.text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
        }
    }
}
