package com.bralerix.ui.dialog.appexchange

/** Another app offered by the app-exchange dialog, as the server lists it. */
data class AppContent(val pkg: String? = null, val name: String? = null, val gpUrl: String? = null)
