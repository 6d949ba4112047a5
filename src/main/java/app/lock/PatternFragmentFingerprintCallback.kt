package app.lock

import com.github.ajalt.reprint.core.AuthenticationFailureReason
import com.github.ajalt.reprint.core.AuthenticationListener

class PatternFragmentFingerprintCallback(val fragment:BannerAdFragment):AuthenticationListener{
    override fun onFailure(failureReason: AuthenticationFailureReason, failed: Boolean, errorMessage: CharSequence, authCount: Int, fingerCount: Int) {


    }

    override fun onSuccess(errorCode: Int) {
        BannerAdFragment.finishSetup(fragment)
    }
}
