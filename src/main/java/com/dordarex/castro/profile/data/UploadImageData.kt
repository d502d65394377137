package com.dordarex.castro.profile.data

/**
 * Reply of the photo upload; file_path is relative to the image base address.
 */
data class UploadImageData(
    val status: Int,
    val message: String?,
    val file_path: String?
)
