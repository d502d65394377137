package com.dordarex.castro.chatintake

/**
 * Data validation state of the chat intake form.
 */
data class ChatInTakeFormState(
    val firstnameError: Int? = null,
    val lastnameError: Int? = null,
    val pincodeError: Int? = null,
    val dobError: Int? = null,
    val tobError: Int? = null,
    val pobError: Int? = null,
    val maritalStatusError: Int? = null,
    val occupationError: Int? = null,
    val topicConcernError: Int? = null,
    val isDataValid: Boolean = false
)
