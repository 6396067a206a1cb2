/*
 * Lets the user give a new exchange its picture: either a paged theme image picked from a list, or
 * a photo taken with the camera or chosen from the gallery. The image-source dialog runs in the
 * child fragment manager and reports its choice under the key "exchange_image". Camera and gallery
 * images are both handed to the view model's imageResult for cropping into exchange.jpg in the
 * cache directory. When a bundle with "result" set to true arrives under the same key on the
 * parent manager, that file becomes the exchange image and the exchange is saved. Saving waits for
 * the stored exchange, then asks the group view model which result to post on the activity-scoped
 * exchange view model.
 */
package com.brivato.feature.createexchange

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.paging.LoadState
import butterknife.internal.DebouncingOnClickListener
import com.brivato.feature.cropimage.ImageDialogFragment
import com.brivato.util.FileUtils
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import invitation.InvitationLaunchOptions
import i6.DialogHelper
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import viewmodel.CreateExchangeViewModel
import p6.GroupViewModel
import p6.ThemeImageAdapter
import q6.CropImageModel
import q8.AdapterRetryHandler
import v5.LayoutIds
import w5.CreateAnExchangeImageBinding
import java.io.File
import java.io.FileOutputStream

class CreateAnExchangeImageFragment : Fragment(LayoutIds.createAnExchangeImage) {

    //region - Variables
    private lateinit var binding: CreateAnExchangeImageBinding
    private lateinit var themeImageAdapter: ThemeImageAdapter
    /**
     * Scoped to this fragment, unlike exchangeViewModel, which is shared with the activity and its
     * other fragments.
     */
    private val groupViewModel: GroupViewModel by viewModels()
    /**
     * Launchers are registered as property initializers because the Activity Result API requires
     * registration before the fragment is started.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) {
            saveImageUri(it)
        }
    /**
     * TakePicturePreview returns a small in-memory Bitmap, or null when the camera is cancelled.
     */
    private val takePictureLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicturePreview()) {
            cacheBitmap(it)
        }
    //endregion
    //region - ViewModels
    private val exchangeViewModel: CreateExchangeViewModel by viewModels(
        ownerProducer = { requireActivity() },
        extrasProducer = { requireActivity().defaultViewModelCreationExtras },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    //endregion
    //region - Override Functions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receives the option chosen in the ImageDialogFragment shown on childFragmentManager; the
        // same key on the parent manager below is a separate channel.
        childFragmentManager.setFragmentResultListener(
            "exchange_image",
            this
        ) { requestKey, result ->
            onImageOptionSelected(
                requestKey,
                result
            )
        }
        // This ktx overload listens on parentFragmentManager, so it gets the crop outcome rather
        // than the dialog option.
        setFragmentResultListener("exchange_image") { _, bundle ->
            if (bundle.getBoolean("result")) {
                // The camera capture is only the crop input and is no longer needed once cropping
                // has succeeded.
                File(requireContext().cacheDir, "exchange_tmp.jpg").delete()
                exchangeViewModel.setImageFile(File(requireContext().cacheDir, "exchange.jpg"))
                // File.length() is 0 when the file is missing, so an empty or absent crop output
                // never triggers a save.
                if (exchangeViewModel.imageFile()!!.length() > 0) {
                    DialogHelper.showProgress(requireContext())
                    saveExchange()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CreateAnExchangeImageBinding.bind(view)
        // The debouncing listener ignores clicks that arrive in quick succession, so back is not
        // sent twice.
        binding.toolbar.setNavigationOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                requireActivity().onBackPressed()
            }
        })
        ViewUtils.setOnClick(
            binding.textViewSelectImage,
            object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    showImageDialog()
                }
            })
        binding.swipeRefresh.setOnRefreshListener {
            refreshThemeImages()
        }
        themeImageAdapter =
            ThemeImageAdapter(object : DiffUtil.ItemCallback<String>() {
                override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                    return oldItem == newItem
                }
            })
        // The footer shows append load state and retries failed pages through the adapter.
        binding.recyclerView.adapter = themeImageAdapter.withLoadStateFooter(AdapterRetryHandler(themeImageAdapter::retry))
        viewLifecycleOwner.lifecycleScope.launch {
            // Only the refresh state drives the swipe spinner, so loading further pages does not
            // show it.
            themeImageAdapter.loadStateFlow.collectLatest { loadState ->
                binding.swipeRefresh.isRefreshing = loadState.refresh is LoadState.Loading
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The date is read once per view; later changes to it reload nothing until the view is
            // recreated.
            val exchangeDate = exchangeViewModel.exchangeModel.exchangeDate
            // collectLatest cancels a running submitData when newer PagingData arrives.
            groupViewModel.themeImages(exchangeDate).collectLatest {
                themeImageAdapter.submitData(it)
            }
        }
        // Next and Skip run identical steps: both store the adapter's current selection, which may
        // be whatever selectedImage() returns with nothing chosen.
        ViewUtils.setOnClick(binding.materialButtonNext) {
            exchangeViewModel.setSelectedImage(themeImageAdapter.selectedImage())
            DialogHelper.showProgress(requireContext())
            saveExchange()
        }
        ViewUtils.setOnClick(binding.textViewSkip) {
            exchangeViewModel.setSelectedImage(themeImageAdapter.selectedImage())
            DialogHelper.showProgress(requireContext())
            saveExchange()
        }
    }
    //endregion
    //region - Functions
    companion object {
        fun newInstance(): CreateAnExchangeImageFragment {
            return CreateAnExchangeImageFragment()
        }
    }

    private fun showImageDialog() {
        val dialog = ImageDialogFragment.newInstance(
            "exchange_image",
            "Exchange Picture",
            showRemove = false
        )
        // Shown on childFragmentManager so that its result reaches the listener registered in
        // onCreate.
        dialog.show(childFragmentManager, "ImageDialogFragment")
    }

    /**
     * The URI is null when the picker is cancelled; it goes to FileUtils with the same key and
     * output name as the camera path, so both sources end in exchange.jpg.
     */
    private fun saveImageUri(uri: Uri?) {
        FileUtils.saveToFile(
            uri,
            requireContext(),
            exchangeViewModel.imageResult(),
            "exchange_image",
            "exchange.jpg"
        )
    }

    private fun saveExchange() {
        val model = exchangeViewModel.exchangeModel
        // groupId comes from an earlier saved exchange and is null when none exists yet.
        model.groupId = exchangeViewModel.savedExchange()?.groupId
        model.excludePreviousDraw = true
        // Each call adds another observer for the view's lifecycle. The loading dialog is hidden
        // once a result arrives.
        exchangeViewModel.exchangeLiveData().observe(viewLifecycleOwner) {
            DialogHelper.hideProgress()
            // An emission without data still hides the dialog but posts nothing.
            val exchange = it.data ?: return@observe
            exchangeViewModel.setExchange(exchange)
            // With no saved exchange the default-group query decides: true posts
            // createExchangeResult, false posts updateExchangeResult.
            if (exchangeViewModel.savedExchange() == null) {
                groupViewModel.defaultGroup().observe(viewLifecycleOwner) { resource ->
                    DialogHelper.hideProgress()
                    // Null data is skipped and the observer waits for the next emission of the
                    // resource.
                    val isDefaultGroup = resource.data
                    if (isDefaultGroup != null) {
                        if (isDefaultGroup) {
                            // postValue dispatches on the main thread later, and only the last
                            // value posted before that dispatch is delivered.
                            exchangeViewModel.createExchangeResult().postValue(
                                Resource(
                                    InvitationLaunchOptions(
                                        exchangeId = exchangeViewModel.exchange!!.exchangeId,
                                        showSuccessDialog = true,
                                        isDraft = exchangeViewModel.isDraft()
                                    )
                                )
                            )
                        } else {
                            exchangeViewModel.updateExchangeResult().postValue(
                                Resource(
                                    InvitationLaunchOptions(
                                        exchangeId = exchangeViewModel.exchange!!.exchangeId,
                                        showSuccessDialog = true,
                                        isDraft = exchangeViewModel.isDraft()
                                    )
                                )
                            )
                        }
                    }
                }
            } else {
                // For an exchange already saved, the group of the returned exchange decides: true
                // posts updateExchangeResult, false posts skipResult.
                val groupId = exchangeViewModel.exchange!!.groupId
                groupViewModel.groupLiveData(groupId).observe(viewLifecycleOwner) { resource ->
                    DialogHelper.hideProgress()
                    val isDefaultGroup = resource.data
                    if (isDefaultGroup != null) {
                        if (isDefaultGroup) {
                            exchangeViewModel.updateExchangeResult().postValue(
                                Resource(
                                    InvitationLaunchOptions(
                                        exchangeId = exchangeViewModel.exchange!!.exchangeId,
                                        showSuccessDialog = true,
                                        isDraft = exchangeViewModel.isDraft()
                                    )
                                )
                            )
                        } else {
                            exchangeViewModel.skipResult().postValue(Resource(Unit))
                        }
                    }
                }
            }
        }
    }

    private fun onImageOptionSelected(requestKey: String, result: Bundle) {
        // Option 0 opens the camera and 1 the image-only gallery picker; any other value does
        // nothing.
        when (result.getInt("option")) {
            0 -> {
                // TakePicturePreview takes no input, so null is passed.
                takePictureLauncher.launch(null)
            }
            1 -> {
                pickImageLauncher.launch(
                    PickVisualMediaRequest(
                        ActivityResultContracts.PickVisualMedia.ImageOnly
                    )
                )
            }
        }
    }

    private fun refreshThemeImages() {
        // Reloads the paged list from the start; the spinner follows through loadStateFlow.
        themeImageAdapter.refresh()
    }

    // Writes the camera preview to a temporary file and posts it for cropping into exchange.jpg
    private fun cacheBitmap(bitmap: Bitmap?) {
        // Nothing is written or posted when the camera returns no bitmap.
        bitmap ?: return
        val tempFile = File(requireContext().cacheDir, "exchange_tmp.jpg")
        // Removes an earlier capture before this one is written.
        tempFile.delete()
        val out = FileOutputStream(tempFile)
        // 100 is the highest JPEG quality, so the crop starts from the least lossy copy of the
        // preview.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        out.close()
        // The crop reads the temporary file and writes exchange.jpg, the file the parent-manager
        // listener in onCreate then checks.
        exchangeViewModel.imageResult().postValue(
            Resource(
                CropImageModel(
                    requestKey = "exchange_image",
                    uriString = Uri.fromFile(tempFile).toString(),
                    outputPath = File(requireContext().cacheDir, "exchange.jpg").toString()
                )
            )
        )
    }
    //endregion
}
