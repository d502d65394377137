/*
 * Reads bundled asset files. use closes the stream even when reading throws.
 */
package com.dordarex.castro.utils

import android.content.Context

object FileReader {

    /**
     * The whole text of an asset file, read as UTF-8.
     */
    fun readAssetFile(context: Context, fileName: String): String =
        context.assets.open(fileName).bufferedReader().use { it.readText() }
}
