/*
 * Hides the soft keyboard, reads the screen width, loads images with Picasso and registers a push
 * token. hideKeyboard(Context) unwraps context wrappers to reach an Activity, then hands its
 * focused view, or its decor view, to hideKeyboard(View). Both loadImage variants start from
 * request, which clears the view on a null or blank URL. Types 4 and 5 are cropped to a circle.
 * registerPushToken logs any failure instead of throwing it.
 */
package i6

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.annotation.DimenRes
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Transformation
import api.ApiClient
import helpers.ErrorLogger
import v5.UserSession

object KeyboardUtils {

    /** Image types 4 (avatar) and 5 (person photo) are drawn as circles. */
    private const val TYPE_AVATAR = 4
    private const val TYPE_PERSON = 5

    @JvmStatic
    fun hideKeyboard(view: View?) {
        if (view == null) return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(context: Context?) {
        var c = context
        // Activity is itself a ContextWrapper, so the loop has to stop on it explicitly or it
        // would unwrap past it.
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        val activity = c as? Activity ?: return
        // Any view in the window supplies the window token, so the decor view works when nothing
        // has focus.
        hideKeyboard(activity.currentFocus ?: activity.window?.decorView)
    }

    /**
     * A null context gives 0.
     */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int = context?.resources?.displayMetrics?.widthPixels ?: 0

    @JvmStatic
    @JvmOverloads
    fun loadImage(url: String?, type: Int, imageView: ImageView, fit: Boolean = false) {
        val request = request(url, imageView) ?: return
        if (fit) request.fit().centerCrop()
        if (type == TYPE_AVATAR || type == TYPE_PERSON) request.transform(CircleTransformation)
        request.into(imageView)
    }

    @JvmStatic
    fun loadImage(url: String?, imageView: ImageView, @DimenRes size: Int) {
        val request = request(url, imageView) ?: return
        val pixels = imageView.resources.getDimensionPixelSize(size)
        // Height 0 keeps the aspect ratio, and onlyScaleDown leaves narrower images as they are.
        // For example, a 40dp dimen at density 2 resizes to 80 px wide.
        request.resize(pixels, 0).onlyScaleDown().into(imageView)
    }

    private fun request(url: String?, imageView: ImageView): RequestCreator? {
        if (url.isNullOrBlank()) {
            // Cancelling first keeps an earlier load from landing in a reused view after it was
            // cleared.
            Picasso.get().cancelRequest(imageView)
            imageView.setImageDrawable(null)
            return null
        }
        return Picasso.get().load(url)
    }

    private object CircleTransformation : Transformation {
        override fun transform(source: Bitmap): Bitmap {
            val size = minOf(source.width, source.height)
            val config = source.config ?: Bitmap.Config.ARGB_8888
            // Crops a centred square. A 300×200 source gives size 200 with offsets 50 and 0.
            val square = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
            // createBitmap can return the source itself when the crop covers all of it, so the
            // source is recycled only when a new bitmap came back.
            if (square != source) source.recycle()
            val result = Bitmap.createBitmap(size, size, config)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.shader = BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            val radius = size / 2f
            // Draws a circle of radius size/2 at the square's centre, filled with the square's
            // pixels through the shader.
            Canvas(result).drawCircle(radius, radius, radius, paint)
            square.recycle()
            return result
        }

        /**
         * Picasso caches transformed results under this key; it is fixed because the
         * transformation has no parameters.
         */
        override fun key(): String = "circle"
    }

    /**
     * Registers the device's push token for the signed-in user; blocks, so callers use a worker
     * thread. Without a user, or offline, the token is registered at the next start.
     */
    @JvmStatic
    fun registerPushToken(token: String?) {
        // A null token or a signed-out session makes no call.
        if (token == null || !UserSession.getInstance().isSignedIn) return
        try {
            ApiClient.getApi().registerPushToken(mapOf("token" to token)).execute()
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }
}
