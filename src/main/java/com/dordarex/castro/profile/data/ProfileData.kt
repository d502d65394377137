package com.dordarex.castro.profile.data

import com.dordarex.castro.astrologers.data.LanguageData

/**
 * Reply of the profile call: the user's details and the list of languages to choose from.
 */
data class ProfileData(
    val data: ProfileDetails,
    val languageData: List<LanguageData>
)

/**
 * language holds the chosen language ids as "[1,2]"; the status flags are 0 or 1.
 */
data class ProfileDetails(
    val name: String?,
    val firstname: String?,
    val lastname: String?,
    val email: String?,
    val phone: String?,
    val dob: String?,
    val tobirth: String?,
    val birth_place: String?,
    val birth_zip: String?,
    val current_place: String?,
    val current_zip: String?,
    val image: String?,
    val language: String?,
    val emailstatus: Int?,
    val smsstatus: Int?,
    val firstlogin: Int?,
    val isfreeused: Int?
)
