/*
 * Lets a ViewModelProvider build ChatIntakeViewModel, and hands it a LoginRepository over a new
 * LoginDataSource on every call.
 */
package com.dordarex.castro.chatintake

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dordarex.castro.data.LoginDataSource
import com.dordarex.castro.data.LoginRepository

/**
 * ViewModel provider factory to instantiate ChatIntakeViewModel.
 */
class ChatIntakeViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Other classes throw IllegalArgumentException, so the cast to T runs only for a matching
        // class.
        if (modelClass.isAssignableFrom(ChatIntakeViewModel::class.java)) {
            return ChatIntakeViewModel(LoginRepository(LoginDataSource())) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
