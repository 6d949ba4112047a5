/*
 * Builds the pattern lock screen. It inflates the layout and picks the title from a flag in the
 * default shared preferences. When a pattern is already saved and a fingerprint is registered, it
 * starts Reprint fingerprint authentication. It also appends a banner AdView that loads a default
 * ad request. The fragment passes itself to a fingerprint callback, a banner ad listener and a
 * pattern listener, and the companion's finishSetup ends the flow.
 */
package app.lock

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.mivino.applock.DashboardActivity
import com.mivino.applock.R
import com.mivino.applock.inapp.MaterialLockView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.github.ajalt.reprint.core.Reprint

class BannerAdFragment : Fragment() {
    var mContext: Context? = null
    private lateinit var bannerContainer: LinearLayout
    private lateinit var adView: AdView
    var patternLockView: MaterialLockView? = null
    var verifyingOld = false
    var firstPattern = ""
    val logTag = "lockScrenFrag"
    private var tagText = ""



    lateinit var mTvPatternTitle: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val param1 = it.getString(ARG_PARAM1)
            val param2 = it.getString(ARG_PARAM2)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        val view = inflater.inflate(R.layout.fragment_lock_screen, container, false)
        // Captured here, so it stays null until the first onCreateView.
        mContext = context


        Log.d(logTag, "create calling reset ")
        patternLockView = view.findViewById(R.id.patternLockView)

        mTvPatternTitle = view.findViewById<TextView>(R.id.tvPatternTitle)
        // The flag counts as set only when it reads true. A missing key defaults to false, so
        // false != true makes isFirstRun true and the title asks for a new pattern. A stored true
        // skips to the fingerprint check.
        val sharedPreferences: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(context!!)
        val isFirstRun = sharedPreferences?.getBoolean(PASSWORD_PATTERN_SET, false) != true
        if (isFirstRun) {
            mTvPatternTitle.text = getString(R.string.set_your_pattern)
        } else if (Reprint.hasFingerprintRegistered()) {

            // Fingerprint authentication starts only on this branch, never while a first pattern
            // is still being chosen.
            Reprint.authenticate(PatternFragmentFingerprintCallback(this))
        }


        // The AdView is built in code and appended to banner_container each time the view is
        // inflated.
        bannerContainer = view.findViewById<LinearLayout>(R.id.banner_container)
        val adUnitId = getString(R.string.lockscreenfragment_banner)
        adView = AdView(context)
        adView.setAdSize(AdSize.h)
        adView.setAdUnitId(adUnitId)
        bannerContainer.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adView.setAdListener(BannerAdListener(this))


        patternLockView?.setOnPatternListener(PatternSetupListener(this))


        if (arguments != null) {
            // A missing "reset" key leaves verifyingOld false.
            verifyingOld = arguments!!.getBoolean("reset", false)
            DashboardActivity.getLogTag()
            Log.d("mDAct", "--frag calling reset")
        }
        // Runs after the first-run branch, so a true "reset" argument replaces whichever title was
        // set above with the old-pattern prompt.
        if (verifyingOld) {
            mTvPatternTitle.text = getString(R.string.draw_your_old_pattern)
        }

        return view
    }


    override fun onResume() {
        super.onResume()
    }


    override fun onPause() {
        super.onPause()
    }


    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"
        /**
         * Preference key whose true value marks a saved pattern; onCreateView reads it.
         */
        private val PASSWORD_PATTERN_SET = "password_pattern_set"

        /**
         * Removes the fragment from its manager and pops the back stack.
         */
        @JvmStatic
        fun finishSetup(fragment: BannerAdFragment) {

            // Stops any fingerprint authentication begun in onCreateView before the fragment
            // leaves its manager.
            Reprint.cancelAuthentication()
            // Both steps run only when the fragment manager is non-null; otherwise only the first call takes
            // effect.
            fragment.fragmentManager?.let {
                val transaction: FragmentTransaction = it.beginTransaction()
                transaction.remove(fragment)
                transaction.commit()
            }
                fragment.fragmentManager?.let { it.popBackStack() }

        }


    }
}
