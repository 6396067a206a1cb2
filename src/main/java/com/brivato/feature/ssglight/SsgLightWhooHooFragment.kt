/*
 * Shows a celebration screen that buzzes the device once when created and fills a Compose layout
 * from an activity-scoped view model. Exchange fields become display strings, and the screen's
 * final callback posts a done event back through that shared view model.
 */
package com.brivato.feature.ssglight

import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.getSystemService
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.brivato.util.AppUrls
import com.brivato.util.Resource
import com.brivato.util.formatDate
import com.brivato.util.ViewUtils
import v5.LayoutIds
import v7.SsgLightCheckViewModel
import ssglight.SsgLightWhooHooScreen

class SsgLightWhooHooFragment : Fragment() {
    companion object {
        fun create() = SsgLightWhooHooFragment()
    }

    /**
     * Scoped to the host activity, so values set by other screens of that activity are read here,
     * and the done event reaches observers of the same instance.
     */
    private val viewModel by activityViewModels<SsgLightCheckViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, including recreation. A null vibrator skips the buzz through the
        // safe calls.
        requireContext().getSystemService<Vibrator>().also { vibrator ->
            if (Build.VERSION_CODES.O > Build.VERSION.SDK_INT) {
                vibrator?.vibrate(200)
            } else {
                vibrator?.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.SSG_LIGHT_WHOO_HOO, container, false).apply {
            (this as? ComposeView)?.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            (this as? ComposeView)?.setContent {
                // Missing exchange title or dates become empty strings. Dates render like "Mon,
                // Jan 6, 2025".
                SsgLightWhooHooScreen(
                    ssgLimit = viewModel.ssgLimit,
                    whooHooContent = viewModel.whooHooContent,
                    whooHooMessage = viewModel.whooHooMessage,
                    giftExchangeMessage = viewModel.giftExchangeMessage,
                    giftExchangeTitle = viewModel.exchange()?.title.orEmpty(),
                    recipientName = viewModel.recipientName,
                    giftExchangeDate = viewModel.exchange()?.exchangeDate?.let { it.formatDate("EEE, MMM d, yyyy") }.orEmpty(),
                    giftExchangeJoinByDate = viewModel.exchange()?.signUpDate?.let { it.formatDate("EEE, MMM d, yyyy") }.orEmpty(),
                    url = "${AppUrls.baseUrl}/gift-exchanges/${viewModel.exchange()?.exchangeId}/?join=${viewModel.exchange()?.key}",
                    openUrl = { url ->
                        ViewUtils.openUrl(this@apply.context, url, null)
                    }
                ) {
                    // The trailing lambda fills the screen's final function parameter.
                    viewModel.whooHooDoneEvent.postValue(Resource(Unit))
                }
            }

        }
    }
}
