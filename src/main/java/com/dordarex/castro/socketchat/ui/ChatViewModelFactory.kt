/*
 * Builds ChatViewModel with a new ApiRepository and a socket.io client for the configured socket
 * URL.
 */
package com.dordarex.castro.socketchat.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dordarex.castro.utils.ApiRepository
import com.dordarex.castro.utils.StringUtils
import io.socket.client.IO

/**
 * Gives ChatViewModel the repository and a socket on the socket setting (not yet connected).
 */
class ChatViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ChatViewModel::class.java)) {
            // IO.socket only parses the URL and creates the client without connecting. A malformed
            // URL makes it throw URISyntaxException.
            return ChatViewModel(ApiRepository(), IO.socket(StringUtils().socketBaseUrl)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
