/*
 * Holds single-entry permission arrays for camera, storage read and storage write, each built only
 * on first access.
 */
package app.torrazo.track

import android.Manifest

object PermissionLists {

    /**
     * PUBLICATION mode lets concurrent first reads each run the initializer, but only one result
     * is kept, and every later read returns that same array instance.
     */
    val cameraPermissions: Array<String> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        arrayOf(Manifest.permission.CAMERA)
    }


    val readStoragePermissions: Array<String> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    val writeStoragePermissions: Array<String> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
