/*
 * Builds LoginViewModel for ViewModelProvider. Each call creates a new LoginRepository on a new
 * LoginDataSource.
 */
package com.dordarex.castro.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dordarex.castro.data.LoginDataSource
import com.dordarex.castro.data.LoginRepository

/**
 * ViewModel provider factory to instantiate LoginViewModel.
 */
class LoginViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for LoginViewModel or any supertype of it. Any other class throws.
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            return LoginViewModel(LoginRepository(LoginDataSource())) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
