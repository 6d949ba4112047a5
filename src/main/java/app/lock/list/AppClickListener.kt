/*
 * Receives the AppItem whose lock button was tapped in AppListAdapter.
 */
package app.lock.list

import app.ui.AppItem

interface AppClickListener {
    fun onAppClick(app: AppItem)
}
