/*
 * Edits an existing gift exchange: it reads the exchange and its settings from a view model shared
 * with the host activity, fills the form, and sends the edited copies back through that view
 * model. Child dialogs for dates, currency, delivery type and image options report back through
 * fragment-result keys registered in onCreate. Their handlers update the private date fields and
 * the bound views, and saveExchange later reads both. A camera or gallery image goes to a cache
 * file and is handed to a crop step through cropImageLiveData; the cropped result comes back under
 * "edit_exchange_image" as "exchange.jpg". Saving and the image actions read the loaded exchange
 * from the view model, so they need bindExchange to have run with data first.
 */
package com.brivato.feature.exchangesettings

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Filter
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.feature.exchange.ChooseDateDialogFragment
import com.brivato.elfdroid.models.Place
import com.brivato.elfdroid.models.http.v1.ExchangeEditModel
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.elfdroid.models.http.v1.ExchangeSettingsModel
import com.brivato.elfdroid.models.http.v1.MoneyModel
import com.brivato.elfdroid.ui.fragments.exchanges.DeleteGiftExchangeConfirmationDialogFragment
import com.brivato.feature.createexchange.CreateAnExchangeChangeCurrencyDialogFragment
import com.brivato.feature.cropimage.ImageDialogFragment
import com.brivato.util.DateFormatUtils
import com.brivato.util.DateFormatter
import com.brivato.util.FileUtils
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import com.brivato.util.configure
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.squareup.picasso.Picasso
import com.squareup.picasso.MemoryPolicy
import i6.CalendarUtils
import i6.DialogHelper
import i6.KeyboardUtils
import i6.PlacesSessionHolder
import helpers.SimpleTextWatcher
import i6.StringEqualityUtils
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.Date
import kotlin.math.max
import q6.CropImageModel
import v5.DrawableIds
import v5.LayoutIds
import v5.StringIds2
import v5.ViewIds
import w5.ExchangeSettingsBinding
import x6.DeliveryTypeViewModel

/**
 * Arguments carry only the exchange id. Values written to the activity-scoped
 * DeliveryTypeViewModel stay there for anything else in the same activity that uses it.
 */
@Deprecated("")
class ExchangeSettingsFragment : Fragment(LayoutIds.FRAGMENT_EXCHANGE_SETTINGS) {

    /**
     * Assigned in onViewCreated, so listeners and handlers that touch views may only run once the
     * view exists.
     */
    private lateinit var binding: ExchangeSettingsBinding
    private val viewModel by activityViewModels<DeliveryTypeViewModel>()

    /**
     * Set by bindExchange from the loaded exchange and replaced by picks from
     * ChooseDateDialogFragment; saveExchange dereferences this and signUpDate with !!, so both
     * must have been set by then.
     */
    private var exchangeDate: Date? = null
    private var signUpDate: Date? = null
    /**
     * Only the hour and minute matter; saveExchange writes it as HH:mm:ss and skips it while it is
     * null.
     */
    private var partyTime: Date? = null

    /**
     * Launchers are registered while the fragment is constructed, which the Activity Result API
     * requires. TakePicturePreview delivers a small bitmap, or null if the user cancels.
     */
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicturePreview(), ::uploadBitmap)
    /**
     * PickVisualMedia delivers the picked Uri, or null when nothing is picked.
     */
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia(), ::saveImageFromUri)

    /**
     * Created on first need in setupLocationAutocomplete. PlaceAdapter's filter calls it, and that
     * adapter is only installed after the client exists.
     */
    private lateinit var placesClient: PlacesClient
    /**
     * Kept as one instance so setupLocationAutocomplete can remove it and then add it again
     * without stacking duplicate watchers.
     */
    private lateinit var locationChangeWatcher: TextWatcher
    /**
     * Set when a suggestion is picked or the exchange is bound, and reset to "" by the text
     * watcher on any edit, so free-typed text is saved without a place id.
     */
    private var locationGooglePlaceId: String? = null
    private var locationGooglePlaceUrl: String? = null

    companion object {

        /**
         * onCreate reads "exchangeId" with requireArguments, so a fragment made without this
         * factory throws there.
         */
        fun newInstance(exchangeId: String): Fragment {
            val fragment = ExchangeSettingsFragment()
            fragment.arguments = bundleOf("exchangeId" to exchangeId)
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ImageDialogFragment is shown on childFragmentManager, so its option result arrives here.
        // The crop result with the same key comes through the parent manager below, and the two
        // managers keep the listeners apart.
        childFragmentManager.setFragmentResultListener(
            "edit_exchange_image",
            this
        ) { requestKey: String, result: Bundle ->
            onImageOptionResult(requestKey, result)
        }
        // On a successful crop, the temporary camera file is deleted and the cropped cache file
        // becomes the pending image. NO_STORE keeps the bitmap out of Picasso's memory cache, so a
        // later crop written to the same path is not served from memory.
        setFragmentResultListener("edit_exchange_image") { _: String, result: Bundle ->
            val success = result.getBoolean("result")
            if (success) {
                val cacheDir = requireContext().cacheDir
                File(cacheDir, "exchange_tmp.jpg").delete()
                viewModel.setImageFile(File(requireContext().cacheDir, "exchange.jpg"))
                val file = viewModel.imageFile()!!
                if (file.length() > 0) {
                    Picasso
                        .get()
                        .load(viewModel.imageFile()!!)
                        .placeholder(DrawableIds.PLACEHOLDER).error(DrawableIds.ERROR)
                        .memoryPolicy(MemoryPolicy.NO_STORE)
                        .into(binding.imageViewExchangeImage)
                }
            }
        }

        // The mode string in the result tells onDateSelected which date field was picked.
        childFragmentManager.setFragmentResultListener("ChooseDateDialogFragment", this) { requestKey: String, result: Bundle ->
            onDateSelected(requestKey, result)
        }

        childFragmentManager.setFragmentResultListener("CreateAnExchangeChangeCurrencyDialogFragment", this) { requestKey: String, result: Bundle ->
            onCurrencySelected(requestKey, result)
        }

        childFragmentManager.setFragmentResultListener("ChooseDeliveryTypeDialogFragment", this) { requestKey: String, result: Bundle ->
            onDeliveryTypeSelected(requestKey, result)
        }

        // The view model lives as long as the activity, so a pending image left from an earlier
        // visit is cleared before this one starts.
        viewModel.setImageFile(null)
        // The id given to the view model here is the one deleteExchange reports back as its delete
        // result.
        viewModel.exchangeIdLiveData().value = requireArguments().getString("exchangeId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ExchangeSettingsBinding.bind(view)
        // The debouncing listener drops a second click that arrives before the first is handled.
        // The keyboard is hidden before leaving so it does not stay on the next screen.
        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                KeyboardUtils.hideKeyboard(activity)
                requireActivity().onBackPressed()
            }
        })
        binding.toolbar.setOnMenuItemClickListener(::onMenuItemClicked)

        // Each emission carries the exchange and its settings as a pair; emissions without data
        // are skipped and leave the form untouched.
        viewModel.exchangeLiveData().observe(viewLifecycleOwner) {
            it.data?.let { pair ->
                bindExchange(pair.first, pair.second)
            }
        }
    }

    /**
     * The preview is written at JPEG quality 100 to "exchange_tmp.jpg". A CropImageModel then asks
     * for a crop from that file into "exchange.jpg" under "edit_exchange_image", and the listener
     * in onCreate receives the result and deletes the temporary file.
     */
    private fun uploadBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            val file = File(requireContext().cacheDir, "exchange_tmp.jpg")
            file.delete()
            val stream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.close()
            viewModel.cropImageLiveData().value = Resource(
                CropImageModel(
                    "edit_exchange_image",
                    Uri.fromFile(file).toString(),
                    File(requireContext().cacheDir, "exchange.jpg").toString()
                )
            )
        }
    }

    /**
     * Gallery picks go to FileUtils with the same crop live data, request key and target name, so
     * both image sources meet at the same crop result.
     */
    private fun saveImageFromUri(uri: Uri?) {
        FileUtils.saveToFile(uri, requireContext(), viewModel.cropImageLiveData(), "edit_exchange_image", "exchange.jpg")
    }

    /**
     * hasImage is true when the exchange has a remote image URL or, failing that, when a non-empty
     * pending cropped file exists.
     */
    private fun showImagePickerDialog() {
        val exchange = viewModel.exchangeLiveData().value!!.peekData()!!.first
        val hasImage = if (TextUtils.isEmpty(exchange.imageUrl)) {
            val file = viewModel.imageFile()
            file != null && file.length() > 0
        } else {
            true
        }
        ImageDialogFragment.newInstance("edit_exchange_image", "Exchange Picture", hasImage)
            .show(childFragmentManager, "ImageDialogFragment")
    }

    /**
     * Every call adds another observer on the delete live data. On success, the exchange id is
     * published through deleteResultLiveData for whoever observes it.
     */
    fun deleteExchange() {
        DialogHelper.showProgress(context)
        viewModel.deleteExchangeLiveData().observe(viewLifecycleOwner) {
            DialogHelper.hideProgress()
            if (it.data == true) {
                viewModel.deleteResultLiveData().value = Resource(viewModel.exchangeIdLiveData().value!!)
            }
        }
    }

    /**
     * The check for existing click listeners lets bindExchange and every switch to party delivery
     * call this without attaching the picker twice. A newly made view has no listener, so it gets
     * a new one.
     */
    private fun setupPartyTimePicker() {
        if (binding.editTextPartyTime.hasOnClickListeners()) {
            return;
        }
        ViewUtils.setOnClick(binding.editTextPartyTime, object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                // With no saved time the picker opens at hour 19 with the current minute. At
                // 10:42, for example, it shows 7:42 PM.
                val calendar = CalendarUtils.now()
                if (partyTime == null) {
                    calendar[Calendar.HOUR_OF_DAY] = 19
                } else {
                    calendar.time = partyTime
                }

                val timePicker = MaterialTimePicker.Builder()
                    .setTimeFormat(TimeFormat.CLOCK_12H)
                    .setHour(calendar[Calendar.HOUR_OF_DAY])
                    .setMinute(calendar[Calendar.MINUTE])
                    .build()

                // Only the hour and minute of the calendar change. The field shows them in "h:mma"
                // form, such as "7:30PM", and partyTime keeps the whole calendar time.
                timePicker.addOnPositiveButtonClickListener {
                    calendar[Calendar.HOUR_OF_DAY] = timePicker.hour
                    calendar[Calendar.MINUTE] = timePicker.minute
                    binding.editTextPartyTime.setText(DateFormatUtils.format(calendar.time, "h:mma"))
                    partyTime = calendar.time
                }

                timePicker.show(
                    childFragmentManager,
                    "timePicker"
                )
            }
        })
    }

    /**
     * Places is set up once per fragment instance, with the key taken from a string resource. The
     * item listener and adapter are set only when missing, so a newly made view gets them again
     * and an existing one is left alone.
     */
    private fun setupLocationAutocomplete() {
        if (!::placesClient.isInitialized) {
            Places.initialize(requireContext(), getString(StringIds2.GOOGLE_PLACES_API_KEY))
            placesClient = Places.createClient(requireContext())
        }
        if (!::locationChangeWatcher.isInitialized) {
            locationChangeWatcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(editable: Editable) {
                    locationGooglePlaceId = ""
                    locationGooglePlaceUrl = ""
                }
            }
        }
        binding.editTextPlace.removeTextChangedListener(locationChangeWatcher)
        binding.editTextPlace.addTextChangedListener(locationChangeWatcher)
        if (binding.editTextPlace.onItemClickListener == null) {
            binding.editTextPlace.onItemClickListener = AdapterView.OnItemClickListener(::onPlaceSelected)
        }
        if (binding.editTextPlace.adapter == null) {
            binding.editTextPlace.setAdapter(PlaceAdapter(requireContext()))
        }
    }

    /**
     * Predictions carry only an id and text, so the place URL is blanked when a suggestion is
     * chosen.
     */
    private fun onPlaceSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
        val place = adapterView.getItemAtPosition(i) as Place
        locationGooglePlaceId = place.id
        locationGooglePlaceUrl = ""
    }

    /**
     * Option 0 opens the camera, 1 opens the image-only gallery picker and 2 asks for confirmation
     * to remove the photo; other values are ignored.
     */
    private fun onImageOptionResult(requestKey: String, result: Bundle) {
        when (result.getInt("option")) {
            0 -> {
                cameraLauncher.launch(null)
            }

            1 -> {
                galleryLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }

            2 -> {
                DialogHelper.showConfirmDialog(
                    requireContext(),
                    null,
                    "Are you sure you want to remove the photo?",
                    StringIds2.REMOVE_PHOTO_MESSAGE,
                    ::onRemovePhotoConfirmed
                )
            }
        }
    }

    /**
     * Without a remote URL, only a pending local file can be showing, so dropping it locally is
     * enough. Otherwise the server delete runs first. On success the cached model's URL is cleared
     * and the exchange id is published as saved.
     */
    private fun onRemovePhotoConfirmed(di: DialogInterface, i: Int) {
        val exchange = viewModel.exchangeLiveData().value!!.peekData()!!.first
        if (TextUtils.isEmpty(exchange.imageUrl)) {
            showExchangeImage(exchange)
        } else {
            DialogHelper.showProgress(context)
            viewModel.deleteImageLiveData().observe(viewLifecycleOwner) {
                DialogHelper.hideProgress()
                if (it.data == true) {
                    exchange.imageUrl = null
                    showExchangeImage(exchange)
                    viewModel.savedExchangeId().value = Resource(exchange.exchangeId)
                    ViewUtils.showToast(context, StringIds2.PHOTO_REMOVED)
                }
            }
        }
    }

    /**
     * The modes match the strings bindExchange passes to ChooseDateDialogFragment; any other mode
     * is ignored.
     */
    private fun onDateSelected(requestKey: String, result: Bundle) {
        val mode = result.getString("mode")
        val dateMillis = result.getLong("dateMillis")
        val date = Date(dateMillis)

        when (mode) {
            "GiftExchangeDate" -> {
                binding.editTextDate.setText(DateFormatUtils.formatDate(date))
                exchangeDate = date
            }

            "SignUpDeadline" -> {
                binding.editTextSignUpDate.setText(DateFormatUtils.formatDate(date))
                signUpDate = date
            }
        }
    }

    /**
     * The prefix text is the only place the chosen currency is kept, and saveExchange reads it
     * back through MoneyModel.remapCurrency.
     */
    private fun onCurrencySelected(requestKey: String, result: Bundle) {
        val currency = result.getString("currency")
        binding.textInputCurrency.prefixText = currency
    }

    /**
     * The field shows the remapped type. saveExchange maps the displayed text back with the same
     * function and compares the result with "party". Both setup calls can be repeated safely, and
     * the new layout appears only after the other one has finished hiding.
     */
    private fun onDeliveryTypeSelected(requestKey: String, result: Bundle) {
        val deliveryType = result.getString("deliveryType")

        binding.editTextDeliveryType.setText(ExchangeModel.remapDeliveryType(deliveryType))

        if (deliveryType == "party") {
            setupPartyTimePicker()
            setupLocationAutocomplete()
            ViewUtils.hideAnimated(binding.layoutMail, ::showPartyFields)
        } else {
            ViewUtils.hideAnimated(binding.layoutParty, ::showMailFields)
        }
    }

    private fun showPartyFields() {
        ViewUtils.show(binding.layoutParty)
    }

    private fun showMailFields() {
        ViewUtils.show(binding.layoutMail)
    }

    /**
     * The title must be non-blank and at least two characters after trimming; for example "  x "
     * trims to length 1 and only takes focus.
     */
    private fun saveExchange() {
        if (ViewUtils.isBlank(binding.editTextTitle.text.toString()) || TextUtils.getTrimmedLength(binding.editTextTitle.text.toString()) < 2) {
            binding.editTextTitle.requestFocus()
            return
        }
        KeyboardUtils.hideKeyboard(activity)

        // Fields read from the form overwrite those in an ExchangeEditModel built from the loaded
        // exchange.
        val oldExchange = viewModel.exchangeLiveData().value!!.peekData()!!.first
        val newExchange = ExchangeEditModel(oldExchange)
        newExchange.title = binding.editTextTitle.text.toString()
        newExchange.description = binding.editTextDescription.text.toString()
        newExchange.signUpDate = DateFormatUtils.format(signUpDate!!, "yyyy-MM-dd")
        newExchange.exchangeDate = DateFormatUtils.format(exchangeDate!!, "yyyy-MM-dd")
        // With no party time chosen, the field keeps whatever ExchangeEditModel took from the
        // loaded exchange.
        partyTime?.let { newExchange.partyTime = DateFormatUtils.format(it, "HH:mm:ss") }
        newExchange.budget().amount = binding.editTextBudget.text.toString()
        newExchange.budget().currency = MoneyModel.remapCurrency(binding.textInputCurrency.prefixText.toString())
        newExchange.deliveryType = ExchangeModel.remapDeliveryType(binding.editTextDeliveryType.text.toString())
        // For a party, a typed location keeps the tracked place id and URL, which are blank if the
        // text was edited after a pick. A blank location clears all three fields. A mail address
        // never carries place data.
        if ("party" == newExchange.deliveryType) {
            val location = binding.editTextPlace.text.toString()
            if (location.isBlank()) {
                newExchange.location = ""
                newExchange.locationGooglePlaceId = ""
                newExchange.locationGooglePlaceUrl = ""
            } else {
                newExchange.location = location
                newExchange.locationGooglePlaceId = locationGooglePlaceId
                newExchange.locationGooglePlaceUrl = locationGooglePlaceUrl
            }
        } else {
            val location = binding.editTextMailAddress.text.toString()
            if (location.isBlank()) {
                newExchange.location = ""
                newExchange.locationGooglePlaceId = ""
                newExchange.locationGooglePlaceUrl = ""
            } else {
                newExchange.location = location
                newExchange.locationGooglePlaceId = ""
                newExchange.locationGooglePlaceUrl = ""
            }
        }

        val oldExchangeSettings = viewModel.exchangeLiveData().value!!.peekData()!!.second
        val newExchangeSettings = ExchangeSettingsModel(oldExchangeSettings)
        newExchangeSettings.canParticipantsInvite = binding.checkBoxCanInvite.isChecked
        newExchangeSettings.requestShipInternationally = binding.checkBoxShipInternationally.isChecked
        // A checked box keeps an existing positive count and raises 0 to 1, so 3 stays 3 and 0
        // becomes 1; an unchecked box sets 0.
        newExchangeSettings.priorExchangesRequired =
            if (binding.checkBoxPriorExchanges.isChecked) max(newExchangeSettings.priorExchangesRequired, 1) else 0
        // The checkbox means late sign-up is allowed, which is the opposite of disableLateSignup.
        newExchangeSettings.disableLateSignup = !binding.checkBoxLateSignup.isChecked

        DialogHelper.showProgress(requireContext())
        // Only a true result publishes the saved id and goes back. Anything else hides the
        // progress dialog and leaves the form open for another try.
        viewModel.updateExchange(newExchange, newExchangeSettings).observe(viewLifecycleOwner) {
            DialogHelper.hideProgress()
            if (it.data == true) {
                viewModel.savedExchangeId().value =
                    Resource(viewModel.exchangeLiveData().value!!.peekData()!!.first.exchangeId)
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * Returning true marks the save item as handled; other items return false.
     */
    private fun onMenuItemClicked(item: MenuItem): Boolean {
        return when (item.itemId) {
            ViewIds.SAVE_EXCHANGE -> {
                saveExchange()
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Runs on every emission of the exchange data. It writes the fields and the date and time
     * members again, and shows the save item only once data has arrived.
     */
    private fun bindExchange(exchange: ExchangeModel, exchangeSettings: ExchangeSettingsModel) {
        binding.toolbar.menu.findItem(ViewIds.SAVE_EXCHANGE).isVisible = true
        // A view made again after the crop shows the pending cropped image, not the saved one.
        val pendingImage = viewModel.imageFile()
        if (pendingImage != null && pendingImage.length() > 0) {
            Picasso.get().load(pendingImage).memoryPolicy(MemoryPolicy.NO_STORE).into(binding.imageViewExchangeImage)
        } else {
            exchange.configure(binding.imageViewExchangeImage, 48)
        }

        ViewUtils.setOnClick(binding.fabExchangeEditImage, object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                showImagePickerDialog()
            }
        })

        binding.editTextTitle.setText(exchange.title)

        signUpDate = DateFormatter.parseDate(exchange.signUpDate)
        binding.editTextSignUpDate.setText(DateFormatter.formatDate(exchange.signUpDate))
        // Dates can be changed only while daysLeft() is positive; otherwise the fields stop being
        // clickable.
        if (exchange.daysLeft() > 0) {
            ViewUtils.setOnClick(binding.editTextSignUpDate, object : DebouncingOnClickListener() {
                override fun doClick(view: View) {
                    KeyboardUtils.hideKeyboard(view)
                    // Despite its name, minDate is passed as the upper bound after now. The
                    // sign-up range runs from now to the day before the exchange date, or to
                    // tomorrow when no exchange date is set.
                    val minDate = CalendarUtils.now()
                    if (exchangeDate == null) {
                        minDate.add(Calendar.DAY_OF_YEAR, 1)
                    } else {
                        minDate.time = exchangeDate
                        minDate.add(Calendar.DAY_OF_YEAR, -1)
                    }
                    ChooseDateDialogFragment
                        .newInstance(
                            "SignUpDeadline",
                            signUpDate?.time ?: 0,
                            CalendarUtils.now().timeInMillis,
                            minDate.timeInMillis
                        )
                        .show(childFragmentManager, "ChooseDateDialogFragment")
                }
            })
        } else {
            binding.editTextSignUpDate.isClickable = false
        }

        exchangeDate = DateFormatter.parseDate(exchange.exchangeDate)
        binding.editTextDate.setText(DateFormatter.formatDate(exchange.exchangeDate))
        if (exchange.daysLeft() > 0) {
            ViewUtils.setOnClick(binding.editTextDate, object : DebouncingOnClickListener() {
                override fun doClick(view: View) {
                    KeyboardUtils.hideKeyboard(view)
                    // The range runs from tomorrow to one year after tomorrow less two days, which
                    // is one day short of a year from today.
                    val minDate = CalendarUtils.now()
                    minDate.add(Calendar.DAY_OF_YEAR, 1)
                    val min = minDate.timeInMillis
                    minDate.add(Calendar.YEAR, 1)
                    minDate.add(Calendar.DAY_OF_YEAR, -2)
                    val max = minDate.timeInMillis
                    ChooseDateDialogFragment
                        .newInstance("GiftExchangeDate", exchangeDate?.time ?: 0, min, max)
                        .show(childFragmentManager, "ChooseDateDialogFragment")
                }
            })
        } else {
            binding.editTextDate.isClickable = false
        }

        // The place id and URL are copied after setText, and the watcher that clears them is added
        // afterwards. This keeps them from being wiped by this binding; on later bindings the copy
        // again follows the clearing setText.
        if ("party" == exchange.deliveryType) {
            binding.editTextDeliveryType.setText("At a Party")

            if (!exchange.partyTime.isNullOrBlank()) {
                partyTime = DateFormatter.parseTime(exchange.partyTime)
                binding.editTextPartyTime.setText(partyTime?.let { DateFormatUtils.format(it, "h:mma") })
            }
            setupPartyTimePicker()
            binding.editTextPlace.setText(exchange.location)
            locationGooglePlaceId = exchange.locationGooglePlaceId
            locationGooglePlaceUrl = exchange.locationGooglePlaceUrl
            setupLocationAutocomplete()
            ViewUtils.show(binding.layoutParty)
        } else {
            binding.editTextDeliveryType.setText("By Mail")
            binding.editTextMailAddress.setText(exchange.location)
            ViewUtils.show(binding.layoutMail)
        }

        ViewUtils.setOnClick(binding.editTextDeliveryType, object : DebouncingOnClickListener() {
            override fun doClick(view: View) {
                KeyboardUtils.hideKeyboard(activity)
                ChooseDeliveryTypeDialogFragment
                    .newInstance()
                    .show(childFragmentManager, "ChooseDeliveryTypeDialogFragment")
            }
        })

        // The chosen currency is kept in the prefix text.
        binding.textInputCurrency.prefixText = MoneyModel.remapCurrency(exchange.budgetCurrencyOrUsd())

        binding.editTextBudget.setText(exchange.budgetAmountOrZero())
        ViewUtils.setOnClick(binding.textViewChangeCurrency) {
            CreateAnExchangeChangeCurrencyDialogFragment
                .newInstance()
                .show(childFragmentManager, "CreateAnExchangeChangeCurrencyDialogFragment")
        }

        // The late sign-up box is inverted relative to disableLateSignup, and the prior-exchanges
        // box only shows whether the count is above zero.
        binding.checkBoxCanInvite.isChecked = exchangeSettings.canParticipantsInvite
        binding.checkBoxLateSignup.isChecked = !exchangeSettings.disableLateSignup
        binding.checkBoxShipInternationally.isChecked = exchangeSettings.requestShipInternationally
        binding.checkBoxPriorExchanges.isChecked = exchangeSettings.priorExchangesRequired > 0

        binding.editTextDescription.setText(exchange.description)
        ViewUtils.setOnClick(binding.buttonDelete) {
            DeleteGiftExchangeConfirmationDialogFragment
                .newInstance()
                .show(childFragmentManager, "DeleteGiftExchangeConfirmationDialogFragment")
        }

        // Switches the progress container to its second child once the form has been filled.
        ViewUtils.setDisplayedChild(binding.layoutProgress, 1)
    }

    /**
     * Drops the pending cropped file and redraws from the model through configure, so the image
     * shown follows the exchange again.
     */
    private fun showExchangeImage(exchange: ExchangeModel) {
        viewModel.setImageFile(null)
        exchange.configure(binding.imageViewExchangeImage, 48)
    }

    /**
     * An inner class, so its filter can reach the fragment's placesClient; its list holds Place
     * items shown as their full text.
     */
    private inner class PlaceAdapter(context: Context) : ArrayAdapter<Place>(context, android.R.layout.simple_list_item_1) {

        private var placesFilter: Filter? = null

        /**
         * One filter is created and then cached for all later calls.
         */
        override fun getFilter(): Filter {
            placesFilter?.let { return it }
            val filter = object : Filter() {

                // Filter runs performFiltering on a worker thread and publishResults on the UI
                // thread; publishResults compares against this field to drop results from an older
                // query.
                private var lastConstraint: CharSequence? = null

                // Query that returned no predictions; longer queries starting with it are skipped
                private var emptyQuery: CharSequence? = null

                override fun performFiltering(charSequence: CharSequence?): FilterResults {
                    lastConstraint = charSequence
                    val filterResults = FilterResults()
                    if (TextUtils.isEmpty(charSequence)) {
                        return filterResults
                    }
                    // If "zzq" returned nothing, "zzqx" is skipped without a request, while "zz"
                    // queries again. Any non-empty answer clears the remembered query.
                    if (emptyQuery != null && charSequence.toString().startsWith(emptyQuery.toString())) {
                        return filterResults
                    }
                    val request =
                        FindAutocompletePredictionsRequest.builder()
                            .setSessionToken(PlacesSessionHolder.sessionToken)
                            .setQuery(charSequence.toString())
                            .build()
                    val task = placesClient.findAutocompletePredictions(request)
                    val places = ArrayList<Place>()
                    try {
                        // Blocking on the task is done on the filter's worker thread. Any failure
                        // is caught, leaving the list empty and the remembered empty query
                        // unchanged.
                        val predictions = Tasks.await(task).autocompletePredictions
                        if (!predictions.isNullOrEmpty()) {
                            emptyQuery = null
                            for (prediction in predictions) {
                                places.add(Place(prediction.placeId, prediction.getFullText(null).toString()))
                            }
                        } else {
                            emptyQuery = charSequence
                        }
                    } catch (e: Exception) {
                        // Failed lookups publish no suggestions
                    }
                    filterResults.values = places
                    filterResults.count = places.size
                    return filterResults
                }

                override fun publishResults(charSequence: CharSequence?, results: FilterResults?) {
                    if (!StringEqualityUtils.areEqual(lastConstraint, charSequence)) {
                        return
                    }
                    // Change notifications are turned off so clear and addAll do not each notify.
                    // The list is then reported once: changed when it has results, invalidated
                    // when it is empty.
                    setNotifyOnChange(false)
                    clear()
                    if (results!!.count > 0) {
                        addAll(results.values as List<Place>)
                        notifyDataSetChanged()
                    } else {
                        notifyDataSetInvalidated()
                    }
                }

            }
            placesFilter = filter
            return filter
        }
    }

}
