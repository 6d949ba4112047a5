package app.ui

// Generic dismiss dialog listener — cancels the dialog
object DialogDismissListener : android.content.DialogInterface.OnClickListener {
    override fun onClick(dialog: android.content.DialogInterface?, id: Int) {
        // Every button id cancels the dialog; a null dialog throws.
        dialog!!.cancel()
    }
}
