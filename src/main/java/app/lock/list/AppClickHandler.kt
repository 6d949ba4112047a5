/*
 * Handles a tap on one row's lock button. The icon is chosen from lockedApps as it stands before
 * the click: a package not yet listed gets the green lock. The row's AppItem then goes to the
 * adapter's listener.
 */
package app.lock.list

import android.view.View
import com.mivino.applock.R

class AppClickHandler (

    val adapter: AppListAdapter,
    val position: Int,
    val holder: AppListAdapter.AppViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {

        if (!adapter.lockedApps.contains(adapter.items.get(position).packageName)) {
            holder.lockButton.setImageResource(R.drawable.ic_lock_green_800_24dp)
        } else {
            holder.lockButton.setImageResource(R.drawable.ic_lock_open_light_blue_800_48dp)
        }
        adapter.listener.onAppClick(adapter.items.get(position))
    }
}
