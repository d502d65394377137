package com.dordarex.castro.profile.data

/**
 * Reply of the version check.
 */
data class VersionData(
    val status: Int?,
    val version_code: Int?
)
