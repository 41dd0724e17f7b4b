package com.github.gzuliyujiang.oaid.impl

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import imagepicker.ImageOption
import java.io.File

/** The app's image picker. */
class a_2 {
    companion object {
        /**
         * Opens the system's image chooser from the activity. A picked image is copied into the
         * app's own files and the callback gets a list with that copy's path; a cancel calls
         * nothing.
         */
        @JvmStatic
        fun c(picker: a_2, activity: ComponentActivity, option: ImageOption, callback: (List<String>) -> Unit) {
            lateinit var launcher: ActivityResultLauncher<String>
            launcher = activity.activityResultRegistry.register(
                "image_picker", ActivityResultContracts.GetContent()
            ) { uri ->
                launcher.unregister()
                if (uri != null) {
                    val copy = File(activity.filesDir, "photo_${System.currentTimeMillis()}")
                    activity.contentResolver.openInputStream(uri)!!.use { input ->
                        copy.outputStream().use { input.copyTo(it) }
                    }
                    callback(listOf(copy.path))
                }
            }
            launcher.launch("image/*")
        }
    }
}
