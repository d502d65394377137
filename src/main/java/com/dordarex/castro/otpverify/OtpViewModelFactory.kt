/*
 * Builds OtpViewModel for ViewModelProvider, giving it a new LoginRepository on a new
 * LoginDataSource on every call.
 */
package com.dordarex.castro.otpverify

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dordarex.castro.data.LoginDataSource
import com.dordarex.castro.data.LoginRepository

/**
 * ViewModel provider factory to instantiate OtpViewModel.
 */
class OtpViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that is not OtpViewModel or a supertype of it throws.
        if (modelClass.isAssignableFrom(OtpViewModel::class.java)) {
            return OtpViewModel(LoginRepository(LoginDataSource())) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
