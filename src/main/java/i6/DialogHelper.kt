/*
 * Builds Material dialogs for progress, messages, confirmations, errors, text input and choice
 * lists, and each does nothing when the context is null. The progress and input dialogs are kept
 * in current, so hideProgress can close whichever one is up. showProgress, showInputDialog and
 * showChoices call hideProgress first, so an older dialog closes before the new one opens.
 */
package i6

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import com.brivato.elfdroid.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object DialogHelper {

    /** The progress (or input) dialog on screen; hideProgress closes it. */
    private var current: Dialog? = null

    interface InputCallback {
        fun onInput(input: String)
    }

    @JvmStatic
    fun showProgress(context: Context?) {
        if (context == null) return
        hideProgress()
        // 24 dp in pixels, which is 48 at density 2.0.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                setText(R.string.utils_please_wait)
                setPadding(padding, 0, 0, 0)
            })
        }
        // Not cancelable, so back and outside taps leave it up until hideProgress.
        current = MaterialAlertDialogBuilder(context)
            .setView(content)
            .setCancelable(false)
            .show()
    }

    @JvmStatic
    fun hideProgress() {
        val dialog = current ?: return
        // current is cleared before dismissing, so a dismiss that throws leaves no stale
        // reference, and a second call returns at once.
        current = null
        try {
            dialog.dismiss()
        } catch (e: IllegalArgumentException) {
            // The window's activity is already gone.
        }
    }

    @JvmStatic
    fun showDialog(context: Context?, title: String?, message: String?, listener: DialogInterface.OnClickListener?) {
        if (context == null) return
        MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .show()
    }

    @JvmStatic
    fun showConfirmDialog(context: Context?, title: String?, message: String?, listener: DialogInterface.OnClickListener?) {
        showConfirmDialog(context, title, message, android.R.string.ok, listener)
    }

    @JvmStatic
    fun showConfirmDialog(
        context: Context?,
        title: String?,
        message: String?,
        @StringRes positiveButton: Int,
        listener: DialogInterface.OnClickListener?
    ) {
        if (context == null) return
        // The resource text goes in as positiveText with positiveButtonText null. The negative
        // button falls back to Cancel.
        showConfirmDialog(context, title, message, null, context.getString(positiveButton), null, listener)
    }

    @JvmStatic
    fun showConfirmDialog(
        context: Context?,
        title: String?,
        message: String?,
        positiveButtonText: String?,
        positiveText: String?,
        negativeButtonText: String?,
        listener: DialogInterface.OnClickListener?
    ) {
        if (context == null) return
        MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonText ?: positiveText ?: context.getString(android.R.string.ok), listener)
            .setNegativeButton(negativeButtonText ?: context.getString(android.R.string.cancel), null)
            .show()
    }

    @JvmStatic
    fun showErrorDialog(
        context: Context?,
        title: String?,
        message: String?,
        listener: DialogInterface.OnClickListener?,
        cancelListener: DialogInterface.OnCancelListener?
    ) {
        if (context == null) return
        MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .setOnCancelListener(cancelListener)
            .show()
    }

    /** Asks for a line of text; the dialog stays current until hideProgress. */
    @JvmStatic
    fun showInputDialog(context: Context?, cancelListener: DialogInterface.OnClickListener?, callback: InputCallback) {
        if (context == null) return
        hideProgress()
        val input = EditText(context)
        // Stored in current, so a later showProgress or hideProgress dismisses this dialog too.
        current = MaterialAlertDialogBuilder(context)
            .setView(input)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> callback.onInput(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, cancelListener)
            .show()
    }

    /** Offers the items (each shown by its toString) to pick one; the listener gets its index. */
    @JvmStatic
    fun showChoices(context: Context?, items: List<*>, listener: DialogInterface.OnClickListener) {
        if (context == null) return
        hideProgress()
        MaterialAlertDialogBuilder(context)
            .setItems(items.map { it.toString() }.toTypedArray(), listener)
            .show()
    }
}
