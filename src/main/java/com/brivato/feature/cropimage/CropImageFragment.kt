/*
 * Lets the user crop the image at a given URI string, saves the crop as a JPEG at a given file
 * path and then tells the caller through the fragment result API under the given request key.
 * newInstance puts the three values into the arguments, and onCreate copies them into the view
 * model. onViewCreated loads the image and sets up the two buttons, and onCropComplete either
 * returns a result and closes the screen or shows the error.
 */
package com.brivato.feature.cropimage

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.canhub.cropper.CropImageView
import com.brivato.util.onClick
import helpers.ErrorLogger
import q6.CropImageModel
import model.CropViewModel
import v5.LayoutIds
import databinding.FragmentCropImageBinding
import java.io.File

internal class CropImageFragment : Fragment(LayoutIds.fragmentCropImage) {
    companion object {
        fun newInstance(cropImageModel: CropImageModel): Fragment = CropImageFragment().apply {
            arguments = bundleOf(
                "requestKey" to cropImageModel.requestKey,
                "uriString" to cropImageModel.uriString,
                "outputPath" to cropImageModel.outputPath
            )
        }
    }
    private lateinit var binding: FragmentCropImageBinding

    private val viewModel: CropViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was not built with arguments, and a missing key
        // gives null, which fails later at the !! calls.
        requireArguments().also {
            viewModel.requestKey.value = it.getString("requestKey")
            viewModel.uriString.value = it.getString("uriString")
            viewModel.outputPath.value = it.getString("outputPath")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentCropImageBinding.bind(view).apply {
            // Loading runs in the background, so the image shows up after the view is drawn.
            cropImage.setImageUriAsync(Uri.parse(viewModel.uriString.value))
            // Every crop started below ends in onCropComplete, whether it succeeds or fails.
            cropImage.setOnCropImageCompleteListener(this@CropImageFragment::onCropComplete)
            buttonChoose.onClick {
                // Remove any previous output before writing the new crop
                val file = File(viewModel.outputPath.value!!)
                file.delete()
                // The crop is saved at full size (NONE means no resizing) with quality 100, to the
                // same path each time, which is why the file is deleted first.
                cropImage.croppedImageAsync(
                    saveCompressFormat = Bitmap.CompressFormat.JPEG,
                    saveCompressQuality = 100,
                    options = CropImageView.RequestSizeOptions.NONE,
                    customOutputUri = Uri.fromFile(file)
                )
            }
            textViewCancel.onClick {
                // Cancel closes the screen without setting a fragment result, so the caller gets
                // nothing.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * The result bundle only holds "result" = true; the cropped image itself is the file at
     * outputPath.
     */
    private fun onCropComplete(view: CropImageView, result: CropImageView.CropResult) {
        if (result.isSuccessful) {
            val requestKey = viewModel.requestKey.value!!
            setFragmentResult(
                requestKey = requestKey,
                result = bundleOf("result" to true)
            )
            requireActivity().onBackPressedDispatcher.onBackPressed()
        } else {
            // On failure the screen stays open with a short toast showing the error message, so
            // the user can choose again.
            ErrorLogger.log(result.error)
            val e = result.error
            Toast.makeText(
                /* context = */ context,
                /* text = */ e!!.message,
                /* duration = */ Toast.LENGTH_SHORT
            ).show()
        }
    }
}
