/*
 * Builds RegisterViewModel for ViewModelProvider, each time with a new LoginRepository on a new
 * LoginDataSource.
 */
package com.dordarex.castro.register

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dordarex.castro.data.LoginDataSource
import com.dordarex.castro.data.LoginRepository

/**
 * ViewModel provider factory to instantiate RegisterViewModel.
 */
class RegisterViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches RegisterViewModel or any supertype of it. Other classes throw.
        if (modelClass.isAssignableFrom(RegisterViewModel::class.java)) {
            return RegisterViewModel(LoginRepository(LoginDataSource())) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
