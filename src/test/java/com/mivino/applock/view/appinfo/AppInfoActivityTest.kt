/*
 * The privacy-policy, feedback and suggestion entries of AppInfoActivity are checked to start view
 * or send intents with the expected data.
 */
package com.mivino.applock.view.appinfo

import android.content.*
import android.view.View
import com.mivino.applock.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppInfoActivityTest {
    @Test
    fun policyFeedbackAndSuggestionOpenTheirIntents() {
        val activity = Robolectric.buildActivity(AppInfoActivity::class.java).setup().get()
        // Clicks the view with the given id and returns the action and data string of the activity
        // it started.
        fun open(id: Int) = activity.findViewById<View>(id).performClick().let { shadowOf(activity).nextStartedActivity }
            .let { it.action to it.dataString }
        assertEquals(Intent.ACTION_VIEW to activity.getString(R.string.privacy_policy_url), open(R.id.privacy_policy_terms))
        assertEquals(Intent.ACTION_VIEW to "market://details?id=com.mivino.applock", open(R.id.leave_feedback_google_play))
        assertEquals(Intent.ACTION_SENDTO to "mailto:", open(R.id.give_suggestion_mail))
    }
}
