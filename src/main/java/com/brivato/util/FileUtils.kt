package com.brivato.util

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import helpers.ErrorLogger
import q6.CropImageModel
import java.io.File

/** Picked pictures into the app's cache, on their way to the crop screen. */
object FileUtils {
    /**
     * Copies the picture at [uri] next to [fileName] in the cache and asks for it to be cropped into
     * [fileName]; the crop's result comes back under [key].
     */
    @JvmStatic
    fun saveToFile(uri: Uri?, context: Context, cropRequest: MutableLiveData<Resource<CropImageModel>>, key: String, fileName: String) {
        uri ?: return
        val temp = File(context.cacheDir, fileName.substringBeforeLast('.') + "_tmp.jpg")
        try {
            context.contentResolver.openInputStream(uri)!!.use { input ->
                temp.outputStream().use { input.copyTo(it) }
            }
            cropRequest.postValue(Resource(CropImageModel(key, Uri.fromFile(temp).toString(), File(context.cacheDir, fileName).toString())))
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }
}
