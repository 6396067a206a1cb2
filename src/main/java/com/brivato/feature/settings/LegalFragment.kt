/*
 * Shows a legal screen with two links and a toolbar back button. The privacy policy URL comes from
 * AppUrls, and the California privacy rights page is built on the server URL. Each link opens
 * through ViewUtils.openUrl with its own failure message.
 */
package com.brivato.feature.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import butterknife.internal.DebouncingOnClickListener
import com.brivato.util.AppUrls
import com.brivato.util.onClick
import databinding.LegalBinding
import com.brivato.util.ViewUtils
import v5.LayoutIds

class LegalFragment : Fragment(LayoutIds.fragment_legal) {

    private lateinit var binding: LegalBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = LegalBinding.bind(view)
        // The debouncing listener keeps a rapid double tap from triggering back twice.
        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                requireActivity().onBackPressed()
            }
        })
        binding.textViewPrivacyPolicy.onClick { ViewUtils.openUrl(context, AppUrls.getPrivacyPolicyUrl(), "Failed to open Privacy Policy") }
        binding.textViewYourCaliforniaPrivacyRights.onClick {
            // The path starts with a slash and is appended directly to serverUrl().
            ViewUtils.openUrl(context, AppUrls.serverUrl() + "/lp/your-california-privacy-rights/",
                "Failed to open Your California Privacy Rights")
        }
    }

    companion object {
        /**
         * Takes no arguments, since the fragment reads nothing from a Bundle.
         */
        fun newInstance(): LegalFragment {
            return LegalFragment()
        }
    }
}
