/*
 * Holds one event per settings menu entry. The menu emits into the event of the chosen entry, and
 * the host, observing each getter, opens that screen.
 */
package r7

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource

/** The settings menu's choices, for the host to open the screen chosen. */
class SettingsViewModel : ViewModel() {
    private val personalInformation = SettingsEvent()
    private val accountSettings = SettingsEvent()
    private val privacySettings = SettingsEvent()
    private val notifications = SettingsEvent()
    private val childAccounts = SettingsEvent()
    private val blockedAccounts = SettingsEvent()
    private val legal = SettingsEvent()

    /**
     * Each getter returns the same instance every time, so emitting and observing meet on one
     * object.
     */
    fun personalInformation(): SettingsEvent = personalInformation
    fun accountSettings(): SettingsEvent = accountSettings
    fun privacySettings(): SettingsEvent = privacySettings
    fun notifications(): SettingsEvent = notifications
    fun childAccounts(): SettingsEvent = childAccounts
    fun blockedAccounts(): SettingsEvent = blockedAccounts
    fun legal(): SettingsEvent = legal
}

/**
 * emit sets the value, so it must run on the main thread, and a new observer receives the last
 * value emitted.
 */
class SettingsEvent : MutableLiveData<Resource<Unit>>() {
    fun emit(event: Resource<Unit>) {
        value = event
    }
}
