/*
 * Shows a delivery-choice screen with two tabs: tab 0 stores a "mail" delivery with an optional
 * hangout link, and any other tab stores a "party" delivery with an optional Google Places
 * location and time. onViewCreated wires all listeners. The first time the party section is
 * expanded, setupLocationSearch creates the Places client and attaches PlaceAutocompleteAdapter,
 * whose filter fetches predictions for each typed query. The fields placeId, placeUrl and
 * partyTime are shared state: the location field's selection and text listeners and the time
 * picker set them, and the Next/Skip listener reads them. That listener writes everything into the
 * activity-scoped view model's exchangeModel and then posts a result.
 */
package com.brivato.feature.createexchange

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Filter
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.Place
import com.brivato.util.Resource
import com.brivato.util.format
import com.brivato.util.onClick
import com.brivato.util.rotate
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.tabs.TabLayout
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import databinding.ExchangeDeliveryBinding
import i6.KeyboardUtils
import i6.PlacesSessionHolder
import helpers.SimpleTextWatcher
import i6.StringEqualityUtils
import i6.TabSelectedListener
import helpers.fadeIn
import helpers.fadeOut
import helpers.isEmptyText
import i6.CalendarUtils.now
import java.util.Calendar
import java.util.Date
import com.brivato.elfdroid.R
import viewmodel.CreateExchangeViewModel

class CreateAnExchangeDeliveryTypeFragment :
    Fragment(R.layout.exchange_delivery) {

    /**
     * Because it is scoped to the activity, the host activity and its other fragments see the same
     * exchangeModel this screen writes to.
     */
    private val viewModel: CreateExchangeViewModel by activityViewModels()
    private lateinit var binding: ExchangeDeliveryBinding
    /**
     * Stays null until the time picker is confirmed; after that it holds the chosen hour and
     * minute on the picker calendar's date.
     */
    private var partyTime: Date? = null

    private lateinit var placesClient: PlacesClient
    private lateinit var locationChangeWatcher: TextWatcher
    /**
     * Set from a tapped suggestion and reset to "" by any edit of the location text, so a
     * hand-edited location never keeps an old place id.
     */
    private var placeId: String? = null
    private var placeUrl: String? = null

    /**
     * Can be called many times: each step checks whether it already ran, so reopening the section
     * creates no second client and attaches no second listener or adapter.
     */
    private fun setupLocationSearch() {
        if (!::placesClient.isInitialized) {
            // Places.initialize must run before Places.createClient.
            Places.initialize(requireContext(), getString(R.string.google_api_key))
            placesClient = Places.createClient(requireContext())
        }
        if (!::locationChangeWatcher.isInitialized) {
            locationChangeWatcher = object : SimpleTextWatcher() {
                // When a suggestion is picked, the platform replaces the text first and then calls
                // the item click listener, so the id set in onPlaceSelected is not wiped here.
                override fun afterTextChanged(s: Editable?) {
                    placeId = ""
                    placeUrl = ""
                }
            }
        }
        // Removing before adding keeps exactly one copy of the watcher on the field.
        binding.autoCompleteTextViewLocation.removeTextChangedListener(locationChangeWatcher)
        binding.autoCompleteTextViewLocation.addTextChangedListener(locationChangeWatcher)
        if (binding.autoCompleteTextViewLocation.onItemClickListener == null) {
            binding.autoCompleteTextViewLocation.setOnItemClickListener { parent, _, position, _ ->
                onPlaceSelected(parent, position)
            }
        }
        if (binding.autoCompleteTextViewLocation.adapter == null) {
            binding.autoCompleteTextViewLocation.setAdapter(
                PlaceAutocompleteAdapter(
                    requireContext()
                )
            )
        }
    }

    /**
     * Items come from the filter's prediction list. A prediction carries no URL, so placeUrl is
     * reset to "".
     */
    private fun onPlaceSelected(parent: AdapterView<*>, position: Int) {
        val place = parent.getItemAtPosition(position) as Place
        placeId = place.id
        placeUrl = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ExchangeDeliveryBinding.bind(view)

        binding.toolbar.setNavigationOnClickListener(
            object : DebouncingOnClickListener() {
                override fun doClick(view: View) {
                    KeyboardUtils.hideKeyboard(view)
                    requireActivity().onBackPressed()
                }
            }
        )
        // Each branch chains its fades through completion callbacks, so the outgoing container
        // finishes fading out before the incoming one fades in.
        binding.tabLayout.addOnTabSelectedListener(object : TabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab!!.position == 0) {
                    binding.textViewMailDescription.fadeIn {
                        binding.containerParty.fadeOut {
                            binding.containerMail.fadeIn()
                        }
                    }
                } else {
                    binding.textViewMailDescription.fadeOut {
                        binding.containerMail.fadeOut {
                            binding.containerParty.fadeIn()
                        }
                    }
                }
            }
        })
        // Toggles the party section and points the arrow up (180) when it is open. Places setup is
        // delayed until the section is first opened.
        binding.textViewAddLocationAndTime.onClick {
            if (binding.linearLayoutParty.visibility == View.VISIBLE) {
                binding.imageViewAddLocationAndTime.rotate(0f)
                binding.linearLayoutParty.fadeOut()
            } else {
                binding.imageViewAddLocationAndTime.rotate(180f)
                binding.linearLayoutParty.fadeIn()
                setupLocationSearch()
            }
        }
        binding.editTextPartyTime.onClick {
            // With no earlier choice, the hour is set to 19 and the minute and date are kept from
            // now(). With an earlier choice, the whole stored time is reused.
            val calendar = now()
            if (partyTime == null) {
                calendar.set(Calendar.HOUR_OF_DAY, 19)
            } else {
                calendar.time = partyTime
            }
            val picker = MaterialTimePicker.Builder()
                .setTimeFormat(TimeFormat.CLOCK_12H)
                .setHour(calendar.get(Calendar.HOUR_OF_DAY))
                .setMinute(calendar.get(Calendar.MINUTE))
                .build()
            // The listener captures calendar, so the picked hour and minute are merged into the
            // same date before it is shown and stored.
            picker.addOnPositiveButtonClickListener {
                calendar.set(Calendar.HOUR_OF_DAY, picker.hour)
                calendar.set(Calendar.MINUTE, picker.minute)
                binding.editTextPartyTime.setText(calendar.time.format("h:mma"))
                partyTime = calendar.time
            }
            picker.show(childFragmentManager, "timePicker")
        }
        binding.textViewAddVirtualHangoutLink.onClick {
            if (binding.linearLayoutByMail.visibility == View.VISIBLE) {
                binding.imageViewAddVirtualHangoutLink.rotate(0f)
                binding.linearLayoutByMail.fadeOut()
            } else {
                binding.imageViewAddVirtualHangoutLink.rotate(180f)
                binding.linearLayoutByMail.fadeIn()
            }
        }

        // Next and Skip share this listener, so Skip also saves whatever is currently entered for
        // the selected tab.
        val nextListener = object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                KeyboardUtils.hideKeyboard(view)
                val tab = binding.tabLayout.getTabAt(0)!!
                // Tab 0 is mail: any party time is dropped, and the link is stored as the location
                // with empty place fields.
                if (tab.isSelected) {
                    viewModel.exchangeModel.deliveryType = "mail"
                    viewModel.exchangeModel.partyTime = null

                    val location = binding.editTextVirtualHangoutLink.text.toString()
                    if (location.isBlank()) {
                        viewModel.exchangeModel.location = ""
                        viewModel.exchangeModel.locationGooglePlaceId = ""
                        viewModel.exchangeModel.locationGooglePlaceUrl = ""
                    } else {
                        viewModel.exchangeModel.location = location
                        viewModel.exchangeModel.locationGooglePlaceId = ""
                        viewModel.exchangeModel.locationGooglePlaceUrl = ""
                    }
                } else {
                    viewModel.exchangeModel.deliveryType = "party"
                    // Stays null when no time was picked. Otherwise only the time of day is kept,
                    // using the pattern HH:mm:ss.
                    viewModel.exchangeModel.partyTime = partyTime?.format("HH:mm:ss")

                    val location = binding.autoCompleteTextViewLocation.text.toString()
                    if (location.isEmptyText()) {
                        viewModel.exchangeModel.location = ""
                        viewModel.exchangeModel.locationGooglePlaceId = ""
                        viewModel.exchangeModel.locationGooglePlaceUrl = ""
                    } else {
                        viewModel.exchangeModel.location = location
                        // placeId can be null if no suggestion was ever tapped, or "" if the text
                        // was edited after a tap.
                        viewModel.exchangeModel.locationGooglePlaceId = placeId
                        viewModel.exchangeModel.locationGooglePlaceUrl = placeUrl
                    }
                }
                // Posting a new Resource tells observers of the view model that this step is done.
                viewModel.result.value = Resource(Unit)
            }
        }
        binding.materialButtonNext.onClick(nextListener)
        binding.textViewSkip.onClick(nextListener)

    }

    /**
     * ArrayAdapter draws each Place in simple_list_item_1 through its toString. The list contents
     * are replaced only by the filter's publishResults.
     */
    private inner class PlaceAutocompleteAdapter(context: Context) :
        ArrayAdapter<Place>(context, android.R.layout.simple_list_item_1) {

        private var filter: PlaceAutocompleteFilter? = null

        /**
         * Returns one cached filter, so lastQuery and lastEmptyQuery carry over from one keystroke
         * to the next.
         */
        override fun getFilter(): Filter {
            filter?.let { return it }
            return PlaceAutocompleteFilter().also { filter = it }
        }

        private inner class PlaceAutocompleteFilter : Filter() {
            /**
             * Latest query passed to performFiltering. publishResults compares against it to drop
             * answers for older queries.
             */
            private var lastQuery: CharSequence? = null
            // Query that returned no predictions; longer queries containing it are skipped
            private var lastEmptyQuery: CharSequence? = null

            /**
             * Filter runs this on a worker thread, which is why the blocking Tasks.await is used.
             * An empty query, or one skipped by the check below, returns a result with count 0 and
             * null values.
             */
            override fun performFiltering(query: CharSequence?): FilterResults {
                lastQuery = query
                val result = FilterResults()
                if (!TextUtils.isEmpty(query)) {
                    // Example: if "zzq" got no predictions, "zzqx" also contains it and is
                    // answered empty without a request. Clearing the text down to something that
                    // no longer contains "zzq" sends requests again.
                    if (!(lastEmptyQuery != null && query.toString().contains(lastEmptyQuery.toString()))) {
                        val request = FindAutocompletePredictionsRequest.builder()
                            .setSessionToken(PlacesSessionHolder.sessionToken)
                            .setQuery(query.toString())
                            .build()

                        val task = placesClient.findAutocompletePredictions(request)
                        val predictions: MutableList<Place> = ArrayList()
                        try {
                            // On any exception, an empty list is returned and lastEmptyQuery is
                            // left as it was.
                            val response = Tasks.await(task)
                            val autocompletePredictions = response.autocompletePredictions
                            if (!autocompletePredictions.isNullOrEmpty()) {
                                // A non-empty answer clears the remembered empty query, so later
                                // queries are all sent.
                                lastEmptyQuery = null

                                for (prediction in autocompletePredictions) {
                                    val placeId = prediction.placeId
                                    val description = prediction.getFullText(null).toString()
                                    predictions.add(Place(placeId, description))
                                }
                            } else {
                                lastEmptyQuery = query
                            }
                        } catch (e: Exception) {
                        }
                        result.values = predictions
                        result.count = predictions.size
                    }
                }
                return result
            }

            override fun publishResults(query: CharSequence?, result: FilterResults?) {
                // This runs on the UI thread. If "Par" finishes after "Pari" was typed, its
                // predictions are ignored here.
                if (StringEqualityUtils.areEqual(lastQuery, query)) {
                    // Turning off auto-notify stops clear and addAll from each refreshing the
                    // list. A single notify call follows.
                    setNotifyOnChange(false)
                    clear()
                    // A count of 0 covers empty, skipped and failed queries, and in that case the
                    // list is invalidated.
                    if (result!!.count > 0) {
                        @Suppress("UNCHECKED_CAST")
                        addAll(result.values as List<Place>)
                        notifyDataSetChanged()
                    } else {
                        notifyDataSetInvalidated()
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Takes no arguments. All state is collected on screen and passed through the shared view
         * model.
         */
        fun create(): CreateAnExchangeDeliveryTypeFragment {
            return CreateAnExchangeDeliveryTypeFragment()
        }
    }
}
