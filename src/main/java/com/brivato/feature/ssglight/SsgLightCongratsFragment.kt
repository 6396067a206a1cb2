/*
 * Shows a congratulations screen for the exchange held in the activity-scoped
 * SsgLightCheckViewModel and gives a short vibration when the fragment is created. The Compose
 * screen reads that exchange for its image, title and date, and sends the find-gift request back
 * through the same view model.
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.util.DateFormatter
import com.brivato.util.Resource
import v5.LayoutIds
import v7.SsgLightCheckViewModel
import screens.SsgLightCongratsScreen

class SsgLightCongratsFragment : Fragment() {
    companion object {
        fun newInstance(): SsgLightCongratsFragment = SsgLightCongratsFragment()
    }

    private val viewModel: SsgLightCheckViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Vibrate
        val vibrator = ContextCompat.getSystemService(requireContext(), Vibrator::class.java)
        // VibrationEffect needs API 26, so older devices use the deprecated millisecond overload.
        // Both paths vibrate for 200 ms, and a null Vibrator skips vibration.
        if (26 > Build.VERSION.SDK_INT) {
            @Suppress("DEPRECATION")
            vibrator?.vibrate(200)
        } else vibrator?.vibrate(
            VibrationEffect.createOneShot(
                200,
                VibrationEffect.DEFAULT_AMPLITUDE
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(LayoutIds.composeView, container, false)
        if (v is ComposeView) {
            // Ties disposal of the composition to the fragment's view lifecycle, not to the
            // fragment itself.
            v.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            v.setContent {
                // A missing exchange falls back to the default image URL, an empty title and an
                // empty date. Find-gift posts the exchange id, or an empty string, to
                // findGiftEvent.
                SsgLightCongratsScreen(
                    onBackClick = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                    imageUrl = viewModel.exchange()?.imageUrlOrDefault() ?: ExchangeModel.imageUrlDefault,
                    ssgLightGroupName = viewModel.exchange()?.title ?: "",
                    dateCreated = viewModel.exchange()?.exchangeDate?.let { DateFormatter.format(it, "EEE, MMM d, yyyy") } ?: "",
                    onFindGift = {
                        val exchangeId = viewModel.exchange()?.exchangeId ?: ""
                        viewModel.findGiftEvent().setValue(Resource(exchangeId))
                    }
                )
            }
        }
        // A root that is not a ComposeView is returned without content.
        return v
    }
}
