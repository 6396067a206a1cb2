package com.brivato

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import databinding.ActivityBrivatoBinding

/**
 * The host of the current screens. Its first frame waits for the app's texts (at most 3 s).
 */
class BrivatoActivity : AppCompatActivity() {
    lateinit var binding: ActivityBrivatoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBrivatoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.content.viewTreeObserver.addOnPreDrawListener(BrivatoActivityPreDrawListener(binding.content, this))
    }

    fun onFirstFrameReady() {
    }

    fun refreshContent() {
        recreate()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, BrivatoActivity::class.java))
        }

        @JvmStatic
        fun getVisibleFragment(activity: BrivatoActivity): Fragment? =
            activity.supportFragmentManager.fragments.lastOrNull { it.isVisible }
    }
}
