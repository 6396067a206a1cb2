/*
 * Kotlin extension shortcuts that forward to ViewUtils, DialogHelper and KeyboardUtils. A few work
 * in place: a circular reveal, animated collapse and expand, and underlining. Nullable Context and
 * Activity receivers are passed on unchanged.
 */
package helpers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Paint
import android.transition.TransitionManager
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import i6.DialogHelper
import i6.KeyboardUtils
import com.brivato.util.ViewUtils
import kotlin.math.hypot

fun View.show() = ViewUtils.show(this)

fun View.hide() = ViewUtils.hide(this)

fun View.beGone() = ViewUtils.gone(this)

fun View.showState(child: Int) = ViewUtils.setDisplayedChild(this, child)

/**
 * then is wrapped in a Runnable only when it is given. Otherwise null is passed.
 */
fun View.fadeIn(then: (() -> Unit)? = null) = ViewUtils.fadeIn(this, then?.let { Runnable(it) })

fun View.fadeOut(then: (() -> Unit)? = null) = ViewUtils.hideAnimated(this, then?.let { Runnable(it) })

/** Shows the view with a circular reveal from its centre, then runs [then]. */
fun View.animateReveal(then: () -> Unit) {
    visibility = View.VISIBLE
    // A detached or unmeasured view cannot run a reveal, so it is just shown and then runs at
    // once.
    if (!isAttachedToWindow || width == 0) {
        then()
        return
    }
    // The radius is half the diagonal, so the circle reaches the corners. A 300 by 400 view gives
    // hypot(150, 200) = 250.
    val radius = hypot(width / 2.0, height / 2.0).toFloat()
    ViewAnimationUtils.createCircularReveal(this, width / 2, height / 2, 0f, radius).apply {
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = then()
        })
        start()
    }
}

fun View.collapse() {
    (parent as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it) }
    visibility = View.GONE
}

fun View.expand() {
    (parent as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it) }
    visibility = View.VISIBLE
}

fun TextView.underline() {
    // Adds the underline flag and keeps the flags already set.
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

fun String?.isEmptyText(): Boolean = ViewUtils.isEmpty(this)

fun Activity?.hideKeyboard() = KeyboardUtils.hideKeyboard(this)

fun Context?.showProgress() = DialogHelper.showProgress(this)

fun Context?.showError(
    title: String?,
    message: String?,
    listener: DialogInterface.OnClickListener?,
    cancelListener: DialogInterface.OnCancelListener?
) = DialogHelper.showErrorDialog(this, title, message, listener, cancelListener)

fun Context?.addDividerItemDecoration(recyclerView: RecyclerView, @DrawableRes drawable: Int) =
    ViewUtils.addDivider(this, recyclerView, drawable)
