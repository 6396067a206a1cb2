/*
 * Puts the activity's animatedView back at its untranslated position by zeroing both translations.
 */
package com.brivato

internal class ResetTranslationRunnable(private val activity: BrivatoActivity) : Runnable {

  override fun run() {
    activity.binding.animatedView.translationX = 0f
    activity.binding.animatedView.translationY = 0f
  }

}
