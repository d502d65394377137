/*
 * Builds ProfileViewModel for ViewModelProvider, giving it a new LoginRepository over a new
 * LoginDataSource each time.
 */
package com.dordarex.castro.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dordarex.castro.data.LoginDataSource
import com.dordarex.castro.data.LoginRepository

/**
 * ViewModel provider factory to instantiate ProfileViewModel.
 */
class ProfileViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts ProfileViewModel or one of its supertypes. Anything else throws.
        if (modelClass.isAssignableFrom(ProfileViewModel::class.java)) {
            return ProfileViewModel(LoginRepository(LoginDataSource())) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
