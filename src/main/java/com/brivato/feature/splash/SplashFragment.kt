/*
 * Plays a splash progress animation in which a bar's width grows from zero to the track's width
 * and, when the run ends, signals the activity-scoped view model through animationFinished. For
 * users who are not signed in, the animation starts 900 ms after the view is created. It also
 * starts whenever animationTrigger emits non-null data.
 */
package com.brivato.feature.splash

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.brivato.util.Resource
import androidx.core.view.doOnLayout
import helpers.hide
import u7.SplashViewModel
import v5.LayoutIds
import v5.UserSession
import w5.SplashBinding

class SplashFragment : Fragment(LayoutIds.SPLASH) {

    companion object Factory {
        fun newInstance(): SplashFragment {
            return SplashFragment()
        }
    }

    private val viewModel: SplashViewModel by activityViewModels()
    private lateinit var binding: SplashBinding

    /**
     * Animates from 0 to the track's current width, so the track must already be laid out, and a
     * track width of 0 keeps the bar at 0; each frame goes through updateWidth.
     */
    private fun animateWidth() {
        val animator = ValueAnimator.ofInt(0, binding.track.width).apply {
            duration = 500
        }
        animator.addUpdateListener { updateWidth(it) }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // The activity check skips the signal when the fragment is no longer attached at the
            // end of the 500 ms run.
            override fun onAnimationEnd(animation: Animator) {
                if (activity != null) {
                    viewModel.animationFinished.setValue(Resource(Unit))
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animator.start()
    }

    /**
     * Reassigning the layout params makes the bar relayout at the new width; on the last frame of
     * a 400 px track, for example, the bar becomes 400 px wide.
     */
    private fun updateWidth(animator: ValueAnimator) {
        val bar = binding.bar
        val lp = bar.layoutParams
        lp.width = animator.animatedValue as Int
        bar.layoutParams = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.animationTrigger.observe(this) { unit ->
            if (unit.data != null) {
                // doOnLayout waits until content is measured, because animateWidth reads
                // track.width.
                binding.content.doOnLayout { animateWidth() }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SplashBinding.bind(view)
        // Signed-in users get hidden content and no automatic animation, so only animationTrigger
        // can start one.
        if (UserSession.getInstance().isSignedIn) {
            binding.content.hide()
        } else {
            // Posting on the track delays the start by 900 ms and runs it after layout, so
            // track.width is already measured.
            binding.track.postDelayed({ animateWidth() }, 900)
        }
    }
}
