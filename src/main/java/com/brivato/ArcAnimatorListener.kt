/*
 * When an animation ends, starts a one-second decelerating move of the activity's animatedView
 * along an arc that begins at its current translation. If that throws, it logs the error and
 * passes ResetTranslationRunnable to ViewUtils.post. The start, cancel and repeat callbacks do
 * nothing.
 */
package com.brivato

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Path
import android.view.View
import android.view.animation.DecelerateInterpolator
import helpers.ErrorLogger
import com.brivato.util.ViewUtils

class ArcAnimatorListener(private val activity: BrivatoActivity) : Animator.AnimatorListener {

  override fun onAnimationStart(animatorSet: Animator) {

  }

  override fun onAnimationEnd(animatorSet: Animator) {
    try {
      // Sweep the view 270° back along an oval between its current offset and the root's centre
      val path = Path()

      // The oval's left edge is the current translationX. Its right edge is the root's horizontal
      // centre minus half the view width, so a root of 1000 and a view of 200 give 400. Top and
      // bottom sit half the view height above and below translationY.
      path.arcTo(activity.binding.animatedView.translationX,
        activity.binding.animatedView.translationY - (activity.binding.animatedView.height / 2),
        (activity.binding.root.width / 2f) - (activity.binding.animatedView.width / 2),
        activity.binding.animatedView.translationY + (activity.binding.animatedView.height / 2),
        315f, -270f, false)

      // With two properties and a Path, ofFloat sets translationX from each point's x and
      // translationY from its y.
      val animatorSet = ObjectAnimator
        .ofFloat(activity.binding.animatedView, View.TRANSLATION_X, View.TRANSLATION_Y, path)

      animatorSet.interpolator = DecelerateInterpolator()
      animatorSet.duration = 1000L
      animatorSet.start()

    } catch (e: Exception) {
      ErrorLogger.log(e)
      ViewUtils.post(activity.binding.animatedView,
        ResetTranslationRunnable(activity))
    }
  }

  override fun onAnimationCancel(animation: Animator?) {

  }

  override fun onAnimationRepeat(animation: Animator?) {

  }

}
