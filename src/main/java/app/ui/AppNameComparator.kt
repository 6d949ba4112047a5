package app.ui

import java.util.Comparator

// Sort apps alphabetically by app label
object AppNameComparator : Comparator<AppItem> {
    /**
     * Same case-sensitive order as AppsRefreshListener; equal labels give 0.
     */
    override fun compare(lhs: AppItem, rhs: AppItem): Int {
        return (lhs.label.compareTo(rhs.label))
    }
}
