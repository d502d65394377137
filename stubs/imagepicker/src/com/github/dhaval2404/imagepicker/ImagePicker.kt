// Stand-in for com.github.dhaval2404:imagepicker (ImagePicker), which no reachable registry serves.
// Only the members the app calls: with(activity), cropSquare, compress, maxResultSize, createIntent,
// RESULT_ERROR and getError. The intent asks the system for an image; the options travel as extras.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent

class ImagePicker {

    companion object {
        const val RESULT_ERROR = 64

        @JvmStatic
        fun with(activity: Activity): Builder = Builder(activity)

        @JvmStatic
        fun getError(data: Intent?): String =
            data?.getStringExtra("extra.error") ?: "Unknown Error!"
    }

    class Builder(private val activity: Activity) {
        private var cropX = 0f
        private var cropY = 0f
        private var maxSize = 0L
        private var maxWidth = 0
        private var maxHeight = 0

        fun cropSquare(): Builder {
            cropX = 1f
            cropY = 1f
            return this
        }

        /** Largest result in KB. */
        fun compress(maxSize: Int): Builder {
            this.maxSize = maxSize * 1024L
            return this
        }

        fun maxResultSize(width: Int, height: Int): Builder {
            maxWidth = width
            maxHeight = height
            return this
        }

        fun createIntent(onResult: (Intent) -> Unit) {
            // The system picker returns the image unchanged. This stub never crops, compresses or
            // resizes it, unlike the library, whose own activity applies these options.
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .putExtra("extra.crop_x", cropX)
                .putExtra("extra.crop_y", cropY)
                .putExtra("extra.image_max_size", maxSize)
                .putExtra("extra.max_width", maxWidth)
                .putExtra("extra.max_height", maxHeight)
            onResult(intent)
        }
    }
}
