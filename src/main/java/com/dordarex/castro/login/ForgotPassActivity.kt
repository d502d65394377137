/*
 * Lets the user request a password reset. The send button stays disabled until the view model
 * reports valid input. Each edit is trimmed and passed to forgotDataChanged, which drives
 * forgotFormState. A click disables the button again and calls forgotPass off the main thread. The
 * reply comes back through loginResult, which re-enables the button and shows either the error or
 * the success message.
 */
package com.dordarex.castro.login

import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.dordarex.castro.R
import com.dordarex.castro.profile.afterTextChanged
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Sends the typed e-mail or phone to the password reset call and shows the server's message.
 */
class ForgotPassActivity : AppCompatActivity() {

    private lateinit var loginViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgotpass)

        val emailField: TextInputLayout = findViewById(R.id.forgot_pass_email)
        val sendButton: Button = findViewById(R.id.forgot_pass_button)
        // The button starts disabled because no form state exists until the first edit.
        sendButton.isEnabled = false

        loginViewModel =
            ViewModelProvider(this, LoginViewModelFactory()).get(LoginViewModel::class.java)

        loginViewModel.forgotFormState.observe(this) {
            val formState = it ?: return@observe
            sendButton.isEnabled = formState.isDataValid
            // An empty helper text clears a message left by an earlier invalid entry.
            emailField.helperText = formState.usernameError?.let { error -> getString(error) } ?: ""
        }

        loginViewModel.loginResult.observe(this) {
            val result = it ?: return@observe
            // The button is re-enabled for any result, so a failed request can be sent again.
            sendButton.isEnabled = true
            // An error takes precedence over the success message. If both are null, no toast is
            // shown.
            val message = result.error ?: result.success?.displayUser?.message
            if (message != null) {
                Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
            }
        }

        emailField.editText?.afterTextChanged {
            loginViewModel.forgotDataChanged(it.trim())
        }

        sendButton.setOnClickListener {
            // Disabling before the request starts keeps repeated taps from sending duplicate
            // requests while one is pending.
            sendButton.isEnabled = false
            // GlobalScope.launch without a dispatcher runs on Dispatchers.Default, so the network
            // call does not block the UI thread.
            GlobalScope.launch {
                loginViewModel.forgotPass(emailField.editText?.text.toString().trim())
            }
        }
    }
}
