/*
 * Shows AppItems in a RecyclerView, each row with a label, an icon and a lock button. The button
 * image reflects whether the item's package name is in lockedApps. lockedApps is only read here,
 * so a later bind shows whatever the list holds at that time. AppClickHandler reaches items,
 * lockedApps and listener through these internal properties.
 */
package app.lock.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView
import app.ui.AppItem
import app.ui.ResourceIds
import com.mivino.applock.R

class AppListAdapter(
    internal val items: ArrayList<AppItem>,
    internal val listener: AppClickListener,
    internal val lockedApps: ArrayList<String>
) :

    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AppViewHolder
        val item = items[position]


        viewHolder.appName.text = item.label
        // A new handler is made on every bind and keeps the position and holder from that bind.
        viewHolder.lockButton.setOnClickListener(AppClickHandler(this, position, viewHolder))
        viewHolder.appIcon.setImageBitmap(item.icon.toBitmap())

        if(lockedApps.contains(item.packageName)){
            viewHolder.lockButton.setImageResource(R.drawable.ic_lock_green_800_24dp)
        }else{
            viewHolder.lockButton.setImageResource(R.drawable.ic_lock_open_light_blue_800_48dp)
        }


    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The cast throws if the row layout's root is not a LinearLayout.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_apps_list, parent, false) as LinearLayout

        return AppViewHolder(itemView)
    }

    /**
     * Each position is its own view type, so a recycled holder is only rebound at the position it
     * was created for; onCreateViewHolder ignores the type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    class AppViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val appName: TextView = v.findViewById(ResourceIds.tv_app_name_row_apps)
        val lockButton: ImageButton = v.findViewById(ResourceIds.iv_app_lock_status)
        val appIcon: ImageView = v.findViewById(ResourceIds.iv_app_icon_row_apps)
    }

}
