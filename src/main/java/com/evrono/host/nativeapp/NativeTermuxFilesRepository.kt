package com.evrono.host.nativeapp

import android.content.Context
import android.net.Uri

/** Keeps the Storage Access Framework tree of Termux's home that the user granted. */
class NativeTermuxFilesRepository(context: Context) {
    private val preferences = context.getSharedPreferences("native_termux_files", Context.MODE_PRIVATE)

    fun persistedTreeUri(): Uri? = preferences.getString(KEY_TREE_URI, null)?.let(Uri::parse)

    fun saveTreeUri(uri: Uri) {
        preferences.edit().putString(KEY_TREE_URI, uri.toString()).apply()
    }

    private companion object {
        const val KEY_TREE_URI = "termux_home_tree_uri"
    }
}
