/*
 * Lets the receiver of a gift post or update a thank-you message with an optional photo. In
 * onCreate, the arguments from newInstance seed EditViewModel with the exchange id, an extra
 * bundle and an image URL. Each loaded exchange is passed to bindExchange, which sets the title,
 * message, preview and send button. Photo choices come back from ImageDialogFragment under the key
 * "thank_you_image". The camera and picker paths post a crop request to the activity-wide
 * ImageViewModel, and a later "result" of true under the same key loads the cropped thank_you.jpg
 * from the cache directory.
 */
package com.brivato.feature.thankyou

import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import butterknife.internal.DebouncingOnClickListener
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.elfdroid.models.http.v1.GiftStatusReceiverEditModel
import com.brivato.feature.cropimage.ImageDialogFragment
import com.brivato.util.FileUtils
import com.brivato.util.Resource
import com.brivato.util.onClick
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import dialogs.DialogManager
import i6.DialogHelper
import i6.KeyboardUtils
import helpers.SimpleTextWatcher
import com.brivato.util.ViewUtils
import q6.CropImageModel
import databinding.ThankYouBinding
import com.brivato.elfdroid.R
import viewmodels.EditViewModel
import viewmodels.ImageViewModel
import java.io.File
import java.io.FileOutputStream

class ThankYouFragment : Fragment(R.layout.thank_you) {

    private lateinit var binding: ThankYouBinding

    /**
     * The preview contract returns null when the user cancels, so nothing happens then. Otherwise
     * the JPEG goes to thank_you_tmp.jpg and the crop request names thank_you.jpg as its
     * destination.
     */
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { result: Bitmap? ->
        if (result != null) {
            //save to cache and fire global event
            val tmpFile = File(requireContext().cacheDir, "thank_you_tmp.jpg")
            tmpFile.delete()

            val out = FileOutputStream(tmpFile)
            result.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.close()

            imageViewModel.imageCrop.value = Resource(
                CropImageModel(
                    "thank_you_image",
                    Uri.fromFile(tmpFile).toString(),
                    File(requireContext().cacheDir, "thank_you.jpg").toString()
                )
            )
        }
    }

    /**
     * Uses the same request key and destination file name as the camera path, so both sources end
     * in the same cached thank_you.jpg.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            FileUtils.saveToFile(
                uri,
                requireContext(),
                imageViewModel.imageCrop,
                "thank_you_image",
                "thank_you.jpg"
            )
        }

    private val editViewModel by viewModels<EditViewModel>()
    /**
     * This model is shared at activity scope, so the crop request and the close event set below
     * reach observers outside this fragment.
     */
    private val imageViewModel by activityViewModels<ImageViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered on childFragmentManager because the image dialog is shown there by fabEdit;
        // option values other than 0, 1 and 2 are ignored.
        childFragmentManager.setFragmentResultListener(
            "thank_you_image",
            this,
            { _, bundle ->
                when (bundle.getInt("option")) {
                    0 -> {
                        takePictureLauncher.launch(null)
                    }
                    1 -> {
                        pickImageLauncher.launch(
                            PickVisualMediaRequest(
                                ActivityResultContracts.PickVisualMedia.ImageOnly
                            )
                        )
                    }
                    2 -> {
                        // Removal only acts when there is a non-empty local file or a remote URL.
                        // Afterwards, send stays enabled in update mode or when the message is not
                        // blank.
                        DialogHelper.showConfirmDialog(requireContext(), null, "Are you sure you want to remove the photo?", R.string.remove) { dialog: DialogInterface, which: Int ->
                            if ((editViewModel.imageFile?.length() ?: 0L) > 0L || editViewModel.imageUrl != null) {
                                editViewModel.imageFile = null
                                editViewModel.imageUrl = null

                                binding.imagePreview.setImageResource(R.drawable.placeholder)

                                //reset save button
                                binding.buttonSend.isEnabled = editViewModel.exchange.value?.peekData()?.hasSaidThankYou() == true || !binding.messageInput.text.isNullOrBlank()
                            }
                        }
                    }
                }
            })

        // This listener registers on the parent manager, unlike the option listener above. A true
        // "result" means the crop step finished, so the temporary camera file is deleted and the
        // cropped file is adopted.
        setFragmentResultListener("thank_you_image") { _, bundle ->
            if (bundle.getBoolean("result")) {
                //cleanup objects
                File(requireContext().cacheDir, "thank_you_tmp.jpg").delete()

                editViewModel.imageFile = File(requireContext().cacheDir, "thank_you.jpg")

                // The length cannot be null here because imageFile was just assigned. An empty
                // file keeps imageFile set but leaves the preview and the send button unchanged.
                if (editViewModel.imageFile?.length()?.compareTo(0)!! > 0) {
                    editViewModel.imageUrl = null

                    // resizeDimen takes a dimension resource id. NO_STORE keeps the bitmap out of
                    // Picasso's memory cache, because every crop reuses the same path and a cached
                    // copy could show an older image.
                    val s = R.dimen.thumbnail_size
                    Picasso.get().load(editViewModel.imageFile!!)
                        .resizeDimen(s, s)
                        .memoryPolicy(MemoryPolicy.NO_STORE)
                        .into(binding.imagePreview)
                    binding.buttonSend.isEnabled = true
                }
            }
        }

        // These observers are added before the view exists, but LiveData only delivers once the
        // owner is started, which is after onViewCreated has set binding.
        editViewModel.loading.observe(this) {
            it.data?.let { loading -> binding.refreshLayout.isRefreshing = loading }
        }

        editViewModel.exchange.observe(this) {
            it.data?.let { exchange -> bindExchange(exchange) }
        }

        // requireArguments throws if the fragment was not created with arguments, as newInstance
        // does.
        requireArguments().run {
            editViewModel.exchangeId.value = getString("exchangeId")
            val extras = getBundle("bundle")
            editViewModel.bundle.value = extras
            // A non-null imageUrl here makes bindExchange show this URL instead of the server's
            // stored image.
            editViewModel.imageUrl = extras?.getString("imageUrl")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ThankYouBinding.bind(view)

        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View?) {
                KeyboardUtils.hideKeyboard(activity)
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        })

        binding.refreshLayout.setOnRefreshListener {
            editViewModel.refresh()
        }

        binding.messageInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // In update mode the button is always enabled by bindExchange, so the watcher
                // leaves it alone.
                if (editViewModel.exchange.value?.peekData()?.hasSaidThankYou() == true) return
                binding.buttonSend.isEnabled = !s.isNullOrBlank() || editViewModel.imageFile != null || !editViewModel.imageUrl.isNullOrBlank()
            }
        })

        binding.fabEdit.onClick {
            // The third argument is true when any image exists, either a non-empty local file or a
            // remote URL.
            ImageDialogFragment.newInstance(
                "thank_you_image",
                "Thank You Picture",
                (editViewModel.imageFile?.length() ?: 0L) > 0L || editViewModel.imageUrl != null
            ).show(childFragmentManager, "ImageDialogFragment")
        }

        binding.buttonSend.onClick {
            KeyboardUtils.hideKeyboard(activity)

            //reuse model for both update and create
            val payload = GiftStatusReceiverEditModel()
            // The same payload shape serves both create and update; it always marks the gift as
            // received and the thank-you as private, and trims the message.
            payload.hasReceivedGift = true
            payload.thankYouMessage = binding.messageInput.text.toString().trim()
            payload.isThankYouPrivate = true

            DialogHelper.showProgress(context)
            // The observer uses viewLifecycleOwner, so it is dropped with the view. The progress
            // dialog is hidden on every emission, including ones that carry no data.
            editViewModel.saveThankYou(requireContext().cacheDir, payload)
                .observe(viewLifecycleOwner) { resource ->
                    DialogHelper.hideProgress()
                    resource.data?.let { success ->
                        if (success) {
                            imageViewModel.closeEvent.value = Resource(Unit)
                            editViewModel.bundle.value?.let {
                                parentFragmentManager.setFragmentResult(
                                    "keyGiftsIReceived",
                                    bundleOf("result" to true))
                            }

                            DialogManager.getInstance().show(context, parentFragmentManager)
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        }
                    }
                }
        }

        binding.buttonCancel.onClick {
            KeyboardUtils.hideKeyboard(activity)
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Each exchange emission from a refresh runs this again, so the message and preview are
     * overwritten with the exchange's values each time.
     */
    private fun bindExchange(model: ExchangeObjectsModel) {
        if (model.hasSaidThankYou()) {
            binding.toolbar.title = "Update Thank You"

            //update button always activated
            binding.buttonSend.isEnabled = true
        } else {
            binding.toolbar.title = "Post Thank You"

            //for post scenario activate when there is a message or an image
            binding.buttonSend.isEnabled = !binding.messageInput.text.isNullOrBlank() || (editViewModel.imageFile != null || editViewModel.imageUrl != null)
        }

        // setText fires the text watcher. In post mode the watcher recomputes buttonSend from the
        // message, imageFile and imageUrl.
        binding.messageInput.setText(model.giftStatus.receivingGiftStatus.thankYouMessage)

        if (editViewModel.imageUrl == null) {
            if (!model.giftStatus.receivingGiftStatus.thankYouImageUrl.isNullOrBlank()) {
                Picasso.get()
                    .load(model.giftStatus.receivingGiftStatus.thankYouImageUrl())
                    .into(binding.imagePreview)
            } else {
                binding.imagePreview.setImageResource(R.drawable.placeholder)
            }
        } else {
            // Four sizing parameters are appended to the argument URL, asking the server for at
            // most 220 by 220 and never upscaling.
            val url = Uri.parse(editViewModel.imageUrl).buildUpon()
                .appendQueryParameter("height", "220")
                .appendQueryParameter("mode", "max")
                .appendQueryParameter("scale", "downscaleonly")
                .appendQueryParameter("width", "220")
                .build()
            Picasso.get()
                .load(url)
                .into(binding.imagePreview)
        }

        // Switches the status view to child 1 only after all fields are bound.
        ViewUtils.setDisplayedChild(binding.statusView, 1)
    }

    companion object {

        /**
         * The optional bundle can carry "imageUrl" for the preview; whether it is present decides
         * if a "keyGiftsIReceived" result is sent after saving.
         */
        fun newInstance(exchangeId: String, bundle: Bundle? = null): Fragment {
            return ThankYouFragment().apply {
                arguments = bundleOf(
                    "exchangeId" to exchangeId,
                    "bundle" to bundle)
            }
        }
    }
}
