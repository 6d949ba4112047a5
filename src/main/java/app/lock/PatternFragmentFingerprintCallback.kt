/*
 * Fingerprint listener for the pattern setup fragment: failures do nothing, and a successful scan
 * completes setup through finishSetup without any pattern being drawn.
 */
package app.lock

import com.github.ajalt.reprint.core.AuthenticationFailureReason
import com.github.ajalt.reprint.core.AuthenticationListener

class PatternFragmentFingerprintCallback(val fragment:BannerAdFragment):AuthenticationListener{
    override fun onFailure(failureReason: AuthenticationFailureReason, fatal: Boolean, errorMessage: CharSequence, moduleTag: Int, errorCode: Int) {


    }

    override fun onSuccess(moduleTag: Int) {
        BannerAdFragment.finishSetup(fragment)
    }
}
