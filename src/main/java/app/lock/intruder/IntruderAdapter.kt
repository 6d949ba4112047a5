/*
 * Lists intruder records from a Realm result set in a RecyclerView. Each row is inflated from
 * intruders_details_row into an IntruderViewHolder. Binding fetches the record at the holder's
 * adapter position and resolves the stored package's label and icon through PackageManager. It
 * then writes the tried_to_unlock message, the time and the captured photo. The intruders property
 * can be reassigned, and the item count follows it.
 */
package app.lock.intruder

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView
import app.ui.ResourceIds
import app.main.ui.model.IntruderRecord
import com.mivino.applock.R
import io.realm.RealmResults
import java.io.File

class IntruderAdapter(intruders: RealmResults<IntruderRecord>?, val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts as the given collection, and getItemCount returns 0 while it is null.
     */
    var intruders: RealmResults<IntruderRecord>? = intruders
    override fun getItemCount(): Int {
        return if (intruders != null) {
            if (intruders!!.size > 0) {
                intruders!!.size
            } else {
                0
            }
        } else {
            0
        }
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val intruderViewHolder = holder as IntruderViewHolder
        var mIntruder: IntruderRecord? = null
        mIntruder = if (intruders != null) {
            // Indexed by the holder's adapterPosition rather than the position argument; the time
            // text below indexes the same way.
            intruders!![intruderViewHolder.adapterPosition]
        } else {
            null
        }
        // getApplicationInfo and getApplicationIcon throw PackageManager.NameNotFoundException
        // when the stored package is no longer installed; the row then shows the package name
        // and the default icon.
        val appLabel = try {
            val applicationInfo = context.packageManager.getApplicationInfo(mIntruder?.getmAppPackage(), 0)
            context.packageManager.getApplicationLabel(applicationInfo)
        } catch (e: PackageManager.NameNotFoundException) {
            mIntruder?.getmAppPackage()
        }
        // Joins the tried_to_unlock text, a space, the label and a trailing space; with the label
        // "Camera" the result is "<text> Camera ".
        intruderViewHolder.appName.setText(context.getString(R.string.tried_to_unlock) + " " + appLabel + " ")
        intruderViewHolder.timeText.text = "At " + intruders?.get(intruderViewHolder.adapterPosition)?.getDate()
        val icon = try {
            context.packageManager.getApplicationIcon(mIntruder?.getmAppPackage())
        } catch (e: PackageManager.NameNotFoundException) {
            context.packageManager.defaultActivityIcon
        }
        // toBitmap draws the drawable, either the app icon or the default, into a bitmap before it
        // is set.
        intruderViewHolder.appIcon.setImageBitmap(icon.toBitmap())
        val imageFile = File(mIntruder?.getPhotoPath())
        // When the file is absent setImageURI is skipped, so the photo view keeps whatever image
        // it already held.
        if (imageFile.exists()) {
            intruderViewHolder.photo.setImageURI(Uri.fromFile(imageFile))
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.intruders_details_row, parent, false)
        return IntruderViewHolder(view)
    }
    /**
     * Looks up the four row views once, through ResourceIds, when the holder is created.
     */
    class IntruderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val appName = v.findViewById<TextView>(ResourceIds.app_name_introder_row)
        val timeText = v.findViewById<TextView>(ResourceIds.time_intruder_row)
        val appIcon = v.findViewById<ImageView>(ResourceIds.iv_app_icon_row_intruder)
        val photo = v.findViewById<ImageView>(ResourceIds.ivIntruderPhotorow)
    }
}
