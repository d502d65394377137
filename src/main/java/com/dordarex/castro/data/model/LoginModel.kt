package com.dordarex.castro.data.model

/**
 * Reply of the sign-in, profile and chat-request calls. data carries the signed-in user.
 */
data class LoginModel(
    val status: Int?,
    val message: String?,
    val error: String?,
    val data: LoginData?
)

/**
 * The user as the server sends it; the status flags are 0 or 1, firstlogin 0 means a first login.
 */
data class LoginData(
    val id: String?,
    val name: String?,
    val email: String?,
    val phone: String?,
    val token: String?,
    val emailstatus: Int?,
    val smsstatus: Int?,
    val firstlogin: Int?,
    val isfreeused: Int?
)
