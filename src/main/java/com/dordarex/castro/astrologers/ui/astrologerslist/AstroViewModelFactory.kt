/*
 * Lets a ViewModelProvider build AstrologersListViewModel, and gives each new instance its own new
 * ApiRepository.
 */
package com.dordarex.castro.astrologers.ui.astrologerslist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dordarex.castro.utils.ApiRepository

/**
 * Builds [AstrologersListViewModel] over the app's [ApiRepository].
 */
class AstroViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class falls through to the IllegalArgumentException. This check is
        // what makes the unchecked cast below hold.
        if (modelClass.isAssignableFrom(AstrologersListViewModel::class.java)) {
            return AstrologersListViewModel(ApiRepository()) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
