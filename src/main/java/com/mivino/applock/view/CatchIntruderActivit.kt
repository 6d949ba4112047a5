/*
 * Shows intruder records stored in Realm, a checkbox bound to the "catch_intruder" preference, and
 * a banner ad. onCreate opens the default Realm instance and runs IntruderListLoader with this
 * activity as a transaction, while updateIntruderList swaps a non-empty result set into the
 * adapter. The Realm instance stays open until onDestroy closes it. onResume requests storage and
 * camera permissions whenever any of the three is missing.
 */
package com.mivino.applock.view

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.intruder.IntruderListLoader
import app.intruder.IntruderScrollListener
import app.lock.intruder.IntruderAdapter
import app.main.ui.model.IntruderRecord
import app.ui.BannerLoader
import com.mivino.applock.R
import com.google.android.gms.ads.AdSize
import io.realm.Realm
import io.realm.RealmResults
import java.util.HashMap

@Suppress("NAME_SHADOWING", "DEPRECATION", "UNUSED_PARAMETER")
class CatchIntruderActivit: Activity() {

    var dragStarted = false
    private lateinit var bannerContainer: LinearLayout
    private lateinit var intruderAdapter: IntruderAdapter
    private val permissionRequestCode = 23
    var lastScrollDy = -1
    private lateinit var realm: Realm
    /**
     * Holds the lookup result for each view id requested through findCachedView.
     */
    private val viewCache = HashMap<Int, View?>()

    companion object {
        // Empty results are ignored, so the adapter keeps its previous list, or the null it was
        // created with, instead of being cleared.
        fun updateIntruderList(activity: CatchIntruderActivit, intruders: RealmResults<IntruderRecord>) {
            if (intruders.size > 0) {
                activity.intruderAdapter.intruders = intruders
                activity.intruderAdapter.notifyDataSetChanged()
            }
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_catch_intruder)

        bannerContainer = findViewById<View>(R.id.banner_container) as LinearLayout

        BannerLoader.load(bannerContainer, this, AdSize.h, resources.getString(R.string.catch_intruderact_banner))
        // The saved value is applied before the listener is attached, so restoring the checkbox
        // state does not write the preference back.
        findViewById<CheckBox>(R.id.cb_intruder_act).isChecked =
            PreferenceManager.getDefaultSharedPreferences(this)?.getBoolean("catch_intruder", false) == true


        findViewById<CheckBox>(R.id.cb_intruder_act).setOnCheckedChangeListener { _, isChecked ->
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            if (sharedPreferences != null) {
                val editor = sharedPreferences.edit()
                editor.putBoolean("catch_intruder", isChecked)
                editor.commit()
            }
        }

        // Created with a null list; in this class a list is set only by updateIntruderList.
        intruderAdapter = IntruderAdapter(null, this)

        val intrudersRecyclerView = findViewById<RecyclerView>(R.id.intruders_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@CatchIntruderActivit, LinearLayoutManager.VERTICAL,
                false).apply {
                // reverseLayout puts adapter position 0 at the bottom, so higher positions stack
                // upward.
                reverseLayout = true
                stackFromEnd = true
            }
            adapter = intruderAdapter
        }

        // Access Realm database
        realm = Realm.getDefaultInstance()

        // Load and display intruder list
        realm.executeTransaction(IntruderListLoader(this))

        // Scroll listener
        intrudersRecyclerView.addOnScrollListener(IntruderScrollListener(this))

    }

    override fun onResume() {
        super.onResume()

        // Check and request permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all
            // three are granted. For example, granted, granted and denied gives -1, which triggers
            // the request.
            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .plus(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .plus(checkSelfPermission(Manifest.permission.CAMERA))
                .takeIf { it != PackageManager.PERMISSION_GRANTED }
                ?.let {
                    // Both branches request the same three permissions under
                    // permissionRequestCode, whether or not a rationale would be shown.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !shouldShowRequestPermissionRationale(
                            Manifest.permission.CAMERA)) {
                        requestPermissions(arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA), permissionRequestCode)
                    } else {
                        requestPermissions(arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA), permissionRequestCode)
                    }
                }
        }
    }

    override fun onDestroy() {
        // Closed before super.onDestroy; realm is lateinit and is assigned in onCreate.
        realm.close()
        super.onDestroy()
    }

    /**
     * After the first lookup the stored view is returned. A null result is stored too, but
     * getOrPut treats a null value as absent, so an id with no view is looked up again on each
     * call.
     */
    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) { findViewById(resId) }
    }
}
