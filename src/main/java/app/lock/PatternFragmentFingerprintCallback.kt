package app.lock

class PatternFragmentFingerprintCallback(val fragment:BannerAdFragment):b.e.a.b.a.b_2{
    override fun a(failureReason: b.e.a.b.a.a, failed: Boolean, errorMessage: CharSequence, authCount: Int, fingerCount: Int) {


    }

    override fun b(errorCode: Int) {
        BannerAdFragment.finishSetup(fragment)
    }
}
