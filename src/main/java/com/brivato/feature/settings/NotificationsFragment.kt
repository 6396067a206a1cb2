/*
 * Shows the user's notification preferences and per-group notification switches, and saves the
 * account-level preferences. In onCreate, the view model's loadSettings result is observed, and
 * each emission that carries data goes to applySettings. applySettings sets the account switches,
 * inflates one row per group membership and switches contentView to its loaded child. Group
 * switches are written at once through updateGroupMember and flip back if the result is false.
 * Account switches are sent only when the toolbar save item is tapped, and the fragment navigates
 * back after a true result. applySettings uses binding, which is only assigned in onViewCreated.
 */
package com.brivato.feature.settings

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.GroupMemberModel
import com.brivato.elfdroid.models.http.v1.GroupMemberWriteableModel
import com.brivato.elfdroid.models.http.v1.UserSettingsEditModel
import com.brivato.elfdroid.models.http.v1.UserSettingsModel
import databinding.FragmentNotificationsBinding
import databinding.ItemGroupNotificationBinding
import i6.DialogHelper
import com.brivato.util.ViewUtils
import v5.LayoutIds
import v5.ViewIds
import viewmodels.NotificationsViewModel

class NotificationsFragment : Fragment(LayoutIds.fragment_notifications) {

    companion object {
        fun newInstance(): NotificationsFragment = NotificationsFragment()
    }

    private lateinit var binding: FragmentNotificationsBinding
    /**
     * Scoped to this fragment by viewModels(), so the same instance serves loading, per-group
     * updates and saving.
     */
    private val viewModel: NotificationsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observed with the fragment itself as lifecycle owner; the emitted pair holds the account
        // settings first and the group memberships second.
        viewModel.loadSettings()
            .observe(this) { resource ->
                resource.data?.let {
                    applySettings(it.first, it.second)
                }
            }

        // When the app's notifications are disabled, this asks the hosting activity for
        // POST_NOTIFICATIONS with request code 150000. The result goes to the activity's
        // permission callback, not to this fragment.
        if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(
                    Manifest.permission.POST_NOTIFICATIONS
                ),
                150000
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentNotificationsBinding.bind(view)

        // The debouncing listener drops rapid repeat taps, so one quick double tap does not
        // trigger two back presses.
        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        })

        // Only the save item is consumed; every other item is reported as unhandled.
        binding.toolbar.setOnMenuItemClickListener { item -> onMenuItemClick(item) }
    }

    private fun applySettings(
        settings: UserSettingsModel,
        groupMemberships: MutableList<GroupMemberModel>?
    ) {
        // Save becomes visible only here, once the switches hold the loaded values that
        // saveSettings reads back.
        binding.toolbar.menu.findItem(ViewIds.menu_save).isVisible = true
        binding.subscribeNotifications.isChecked = settings.subscribeNotifications
        binding.priceDropNotifications.isChecked = settings.subscribePriceDropNotifications
        binding.followingNotifications.isChecked = settings.subscribeFollowingNotifications
        binding.followingBirthdayReminders.isChecked =
            settings.subscribeFollowingBirthdayReminders
        binding.giftGuideFollowingNotifications.isChecked =
            settings.subscribeGiftGuideFollowingNotifications
        binding.canRemindAboutBirthday.isChecked = settings.canRemindAboutBirthday
        binding.newsletter.isChecked = settings.subscribeNewsletter
        binding.exchangeAnniversaryNotifications.isChecked =
            settings.subscribeExchangeAnniversaryNotifications

        // Each membership gets its own row, inflated without attaching to groupsContainer and then
        // added to it explicitly.
        if (!groupMemberships.isNullOrEmpty()) {
            val inflater = LayoutInflater.from(context)
            for (membership in groupMemberships) {
                val root = inflater
                    .inflate(LayoutIds.item_group_notification, binding.groupsContainer, false)
                val groupBinding = ItemGroupNotificationBinding.bind(root)
                groupBinding.groupName.text = membership.group.name
                groupBinding.topicSwitch.isChecked = membership.isTopicNotificationEnabled
                // The listener is attached after isChecked is set, so filling in the loaded value
                // does not send an update.
                groupBinding.topicSwitch.setOnCheckedChangeListener { checkBox,
                                                                      isChecked ->
                    updateTopicNotification(
                        membership,
                        checkBox,
                        isChecked
                    )
                }
                groupBinding.birthdaySwitch.isChecked =
                    membership.isBirthdayAlertsEnabled
                groupBinding.birthdaySwitch.setOnCheckedChangeListener { checkBox,
                                                                         isChecked ->
                    updateBirthdayAlerts(
                        membership,
                        checkBox,
                        isChecked
                    )
                }
                binding.groupsContainer.addView(root)
            }
        } else {
            // A null or empty membership list leaves groupsContainer empty and hides both the
            // groups header and the groups empty view.
            ViewUtils.hide(binding.groupsHeader)
            ViewUtils.hide(binding.groupsEmptyView)
        }

        // Child index 1 of contentView is the loaded content.
        ViewUtils.setDisplayedChild(binding.contentView, 1)
    }

    /**
     * The guard also absorbs reverts. For example, if the model holds true and the user unchecks,
     * false differs from true and a request is sent. If that request returns false, toggle sets
     * the switch back to true, which equals the model's value, so no second request follows.
     */
    private fun updateTopicNotification(
        groupMember: GroupMemberModel,
        checkBox: CompoundButton, isChecked: Boolean
    ) {
        if (isChecked == groupMember.isTopicNotificationEnabled) return
        // A fresh writeable model carries only the topic flag, so the birthday setting is not part
        // of this request.
        val groupMemberWriteableModel = GroupMemberWriteableModel()
        groupMemberWriteableModel.isTopicNotificationEnabled = isChecked
        viewModel.updateGroupMember(groupMemberWriteableModel, groupMember)
            .observe(viewLifecycleOwner) { resource ->
                // Revert the switch when the update was rejected
                if (resource.data == false) checkBox.toggle()
            }
    }

    private fun updateBirthdayAlerts(
        groupMember: GroupMemberModel,
        checkBox: CompoundButton, isChecked: Boolean
    ) {
        // This works the same way as the topic guard, against the birthday-alert flag.
        if (isChecked == groupMember.isBirthdayAlertsEnabled) return
        val groupMemberWriteableModel = GroupMemberWriteableModel()
        groupMemberWriteableModel.isBirthdayAlertsEnabled = isChecked
        viewModel.updateGroupMember(groupMemberWriteableModel, groupMember)
            .observe(viewLifecycleOwner) { resource ->
                // Revert the switch when the update was rejected
                if (resource.data == false) checkBox.toggle()
            }
    }

    /**
     * Each account switch's current state is copied into the edit model. The progress dialog stays
     * up until the first emission, and only a true result closes the screen.
     */
    private fun saveSettings() {
        val settings = UserSettingsEditModel()
        settings.subscribeNotifications = binding.subscribeNotifications.isChecked
        settings.subscribePriceDropNotifications = binding.priceDropNotifications.isChecked
        settings.subscribeFollowingNotifications = binding.followingNotifications.isChecked
        settings.subscribeFollowingBirthdayReminders = binding.followingBirthdayReminders.isChecked
        settings.subscribeGiftGuideFollowingNotifications =
            binding.giftGuideFollowingNotifications.isChecked
        settings.canRemindAboutBirthday = binding.canRemindAboutBirthday.isChecked
        settings.subscribeNewsletter = binding.newsletter.isChecked
        settings.subscribeExchangeAnniversaryNotifications =
            binding.exchangeAnniversaryNotifications.isChecked
        DialogHelper.showProgress(context)
        viewModel.updateUserSettings(settings).observe(viewLifecycleOwner) { resource ->
            DialogHelper.hideProgress()
            if (resource.data == true) {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * Returning true marks the click as consumed.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == ViewIds.menu_save) {
            saveSettings()
            return true
        }
        return false
    }
}
