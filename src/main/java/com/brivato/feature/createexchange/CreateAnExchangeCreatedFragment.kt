/*
 * Shows the summary screen after an exchange is created: title, date with an optional party time,
 * a details link, and an invite button whose wording follows invitation stats. The exchange view
 * model is shared with the activity and supplies both the exchange and the click channels. The
 * stats view model belongs to this fragment alone. Observers registered in onCreate refresh stats
 * when creation data arrives and retext the button when stats arrive.
 */
package com.brivato.feature.createexchange

import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import dialogs.DialogManager
import com.brivato.elfdroid.models.http.v1.ExchangeStatsModel
import com.brivato.util.DateFormatter
import com.brivato.util.Resource
import com.brivato.util.onClick
import invitation.InvitationLaunchOptions
import localization.LocalizedStrings
import viewmodel.CreateExchangeViewModel
import p6.StatsViewModel
import v5.LayoutIds
import w5.LayoutCreateExchangeCreatedBinding

class CreateAnExchangeCreatedFragment : Fragment(LayoutIds.layout_create_exchange_created) {

    private lateinit var binding: LayoutCreateExchangeCreatedBinding
    private val exchangeViewModelLazy = activityViewModels<CreateExchangeViewModel>()
    private val statsViewModelLazy = viewModels<StatsViewModel>()
    private val exchangeViewModel get() = exchangeViewModelLazy.value
    private val statsViewModel get() = statsViewModelLazy.value

    companion object {
        fun createFragment(): Fragment = CreateAnExchangeCreatedFragment()
    }

    private fun updateInviteButton(stats: ExchangeStatsModel) {
        val awaiting = stats.awaiting()
        // For example, 0 awaiting and 1 accepted gives "send invitations", while 2 accepted or any
        // awaiting gives "invite more people".
        if (awaiting > 0 || stats.acceptedCount >= 2) {
            binding.textViewInviteMessage.text = ""
            binding.materialButtonSendInvitations.text = "invite more people"
        } else {
            binding.textViewInviteMessage.text = "Start inviting people to join now!"
            binding.materialButtonSendInvitations.text = "send invitations"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These observers use the fragment's lifecycle, so LiveData delivers only once the
        // fragment is started, which comes after onViewCreated has set binding.
        exchangeViewModel.createdLiveData.observe(this) { exchangeModelResource ->
            exchangeModelResource.data?.let {
                statsViewModel.refresh()
            }
        }
        statsViewModel.statsLiveData.observe(this) { exchangeStatsModelResource ->
            exchangeStatsModelResource.data?.let { stats ->
                updateInviteButton(stats)
            }
        }
        // Setting the id here requires the shared view model to already hold an exchange,
        // otherwise !! throws before the view exists.
        statsViewModel.exchangeIdLiveData.value = exchangeViewModel.exchange!!.exchangeId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = LayoutCreateExchangeCreatedBinding.bind(view)
        binding.textViewTitle.text = exchangeViewModel.exchange!!.title

        val dateString = DateFormatter.formatDate(exchangeViewModel.exchange!!.exchangeDate)
        // With no party time only the date is shown; otherwise the result reads like "<date> at
        // <time>".
        when (exchangeViewModel.exchange!!.partyTime) {
            null -> {
                binding.textViewDate.text = dateString
            }
            else -> {
                val timeString = DateFormatter.formatTime(exchangeViewModel.exchange!!.partyTime)
                binding.textViewDate.text = "$dateString at $timeString"
            }
        }

        LocalizedStrings.getString(
            "ExchangesLanding",
            "ExchangesListContent",
            "GiftExchangeCard",
            "ssg-view-button-text"
        )?.let {
            // The localized text is wrapped in <u> to show it underlined; if the lookup returns
            // null, the layout's own text stays.
            binding.textViewDetails.text = HtmlCompat.fromHtml("<u>$it</u>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        binding.textViewDetails.onClick {
            // Posting to the activity-scoped view model lets any other observer of that same view
            // model react to the click.
            exchangeViewModel.detailsClicks.value = Resource(exchangeViewModel.exchange!!)
        }

        binding.materialButtonSendInvitations.onClick {
            exchangeViewModel.inviteClicks.value =
                Resource(InvitationLaunchOptions(exchangeViewModel.exchange!!.exchangeId))
        }

        DialogManager.getInstance().show(context, childFragmentManager)
    }
}
