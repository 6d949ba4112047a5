package app.ui

import java.util.Comparator

// Sort apps alphabetically by app label
object AppsRefreshListener : Comparator<AppItem> {
    /**
     * compareTo is case-sensitive, so "Zoo" sorts before "apple".
     */
    override fun compare(lhs: AppItem, rhs: AppItem): Int {
        return lhs.label.compareTo(rhs.label)
    }
}
