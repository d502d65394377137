package com.dordarex.castro.login

import com.dordarex.castro.data.model.LoginModel

/**
 * User details post authentication that is exposed to the UI
 */
data class LoggedInUserView(
    val displayUser: LoginModel
)
