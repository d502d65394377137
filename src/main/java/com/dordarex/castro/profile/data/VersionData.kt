package com.dordarex.castro.profile.data

/**
 * Reply of the version check. The version is read under two names, both the same value.
 */
data class VersionData(
    val status: Int?,
    val version_code: Int?
) {
    val version: Int? get() = version_code
}
