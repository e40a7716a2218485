/*
 * Runs a two-page onboarding pager whose pages report back through DiagnosticListener: onComplete
 * moves to the next page and onFinish ends the flow. Back presses, including those from the prev
 * button, all go through one dispatcher callback that steps the pager back one page. Finishing
 * stores the completed-onboarding flag in SharedPrefs and hands the launching intent to
 * RouteManager. The view binding lives from onCreate to onDestroy, and every handler dereferences
 * it with !!.
 */
package com.obvero.rpm.ui.onboarding

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.obvero.rpm.R
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.databinding.ActivityViewPagerBinding
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.permissions.PermissionsFragment
import com.obvero.rpm.ui.splash.RouteManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseActivity::class)
class OnBoardingActivity : Hilt_OnBoardingActivity(), DiagnosticListener {
    private val handlePageChange = object : ViewPager2.OnPageChangeCallback() {}
    var binding: ActivityViewPagerBinding? = null
    @Inject
    lateinit var sharedPrefs: SharedPrefs

    companion object{
        const val COMPLETED_ONBOARDING_PREF_NAME = "is_completed_onboarding"
        /**
         * Page count returned by the adapter; createFragment handles positions 0 and 1.
         */
        private const val STEP_SIZE = 2
    }

    /**
     * Registered as enabled, so it consumes every back press: on page 1 it returns to page 0, and
     * on page 0 the press does nothing.
     */
    private val backHandler = object : OnBackPressedCallback(true){
        override fun handleOnBackPressed() {
            if (binding!!.pager.currentItem > 0) {
                binding!!.pager.currentItem = binding!!.pager.currentItem - 1
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityViewPagerBinding.inflate(layoutInflater)

        setContentView(binding!!.root)

        val pagerAdapter = ScreenSlidePagerAdapter(this, this)
        with(binding!!) {
            done.setOnClickListener { onDone() }
            next.setOnClickListener { onNext() }
            skip.visibility = View.INVISIBLE
            prev.setOnClickListener { onPrev() }
            pager.registerOnPageChangeCallback(handlePageChange)
            pager.adapter = pagerAdapter
        }
        binding!!.rltBottomOperation.visibility = View.GONE

        registerBackHandler()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    private fun onPrev() {
        // Goes through the dispatcher instead of changing the page directly, so the prev button
        // and system back take the same path through backHandler.
        onBackPressedDispatcher.onBackPressed()
    }

    private fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(backHandler)
    }

    private fun onDone() {
        endTutorial()
    }

    fun onNext() {
        // Animated move forward by one page, called both by the next button and by a page's
        // onComplete callback.
        binding!!.pager.setCurrentItem(binding!!.pager.currentItem + 1, true)
    }

    private fun endTutorial() {
        sharedPrefs.put(COMPLETED_ONBOARDING_PREF_NAME, true)
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        // Passes this activity's own launching intent on unchanged, after the completion flag has
        // been written.
        RouteManager.routeToActivities(this, intent)
    }

    private class ScreenSlidePagerAdapter(fa: FragmentActivity, private val cb: DiagnosticListener): FragmentStateAdapter(fa) {
        override fun getItemCount(): Int = STEP_SIZE

        override fun createFragment(position: Int): Fragment {
            // Position 1 is the setup page and every other position, which here means 0, is the
            // permissions page; both receive the activity as their listener.
            return if (position == 1) {
                OBSetupFragment(cb)
            } else {
                PermissionsFragment(3, cb)
            }
        }
    }

    override fun onComplete() = onNext()

    override fun onFinish() = endTutorial()
}
