// Stand-in for com.github.dhaval2404:imagepicker (ImagePicker), which no reachable registry serves.
// Only the members the app calls: with(activity), cropSquare, compress, maxResultSize, createIntent,
// RESULT_ERROR and getError. The intent asks the system for an image; the options travel as extras.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent

class ImagePicker {

    companion object {
        const val RESULT_ERROR = 64
        const val EXTRA_ERROR = "extra.error"
        const val EXTRA_CROP_X = "extra.crop_x"
        const val EXTRA_CROP_Y = "extra.crop_y"
        const val EXTRA_IMAGE_MAX_SIZE = "extra.image_max_size"
        const val EXTRA_MAX_WIDTH = "extra.max_width"
        const val EXTRA_MAX_HEIGHT = "extra.max_height"

        @JvmStatic
        fun with(activity: Activity): Builder = Builder(activity)

        @JvmStatic
        fun getError(data: Intent?): String =
            data?.getStringExtra(EXTRA_ERROR) ?: "Unknown Error!"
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
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .putExtra(EXTRA_CROP_X, cropX)
                .putExtra(EXTRA_CROP_Y, cropY)
                .putExtra(EXTRA_IMAGE_MAX_SIZE, maxSize)
                .putExtra(EXTRA_MAX_WIDTH, maxWidth)
                .putExtra(EXTRA_MAX_HEIGHT, maxHeight)
            onResult(intent)
        }
    }
}
