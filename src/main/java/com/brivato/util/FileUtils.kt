package com.brivato.util

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.Product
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

    /** Shows the shop's note that buying through its links may earn a commission. */
    @JvmStatic
    fun setupAffiliateDisclosure(context: Context, textView: TextView) {
        textView.text = context.getString(R.string.shop_affiliate_disclosure)
        textView.visibility = View.VISIBLE
    }

    /** Shows the item's label ("Sale", "New", ...), or hides the view when it has none. */
    @JvmStatic
    fun bindLabel(product: Product, textView: TextView) {
        textView.text = product.label()
        textView.visibility = if (product.label().isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
