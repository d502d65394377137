/*
 * Runs a sign-up screen that reads name, email, password, confirmation, phone, a terms checkbox
 * and language chips. Every edit sends all fields to RegisterViewModel.registerDataChanged, and
 * the form state it publishes enables the sign-up button and sets per-field helper text. Languages
 * loaded by getLanguage fill both a ChipGroup and the autocomplete dropdown. Sign-up stores the
 * checked chip ids in UserInfo.language and calls register. A successful result copies name, email
 * and phone into UserInfo and opens OtpVerifyActivity.
 */
package com.dordarex.castro.register

import android.os.Build
import android.os.Bundle
import android.content.Intent
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.dordarex.castro.R
import com.dordarex.castro.astrologers.data.LanguageData
import com.dordarex.castro.databinding.ActivityRegisterBinding
import com.dordarex.castro.otpverify.OtpVerifyActivity
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.profile.afterTextChanged
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

class RegisterActivity : AppCompatActivity() {

    private lateinit var registerViewModel: RegisterViewModel
    private var languageModel: LanguageData? = null
    private var langList: List<LanguageData>? = null

    /**
     * Sent to register as its decimal string ("91"), and set back to 91 on each click before the
     * call.
     */
    private var countryCode: Int = 91

    lateinit var autoAdapter: ArrayAdapter<String>
    private lateinit var binding: ActivityRegisterBinding

    /**
     * Rendered as HTML at the tncText step, so the two anchors become tappable links there.
     */
    val html =
        "  I agree to the <a href= https://app.example/terms> Terms and Conditions </a> and <a href= https://app.example/privacy > Privacy Policy </a>"

    var tnCValue = false
        private set
    private lateinit var languageAutoText: AutoCompleteTextView
    private lateinit var langChipsGroup:ChipGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       binding=ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val regName = binding.regName
        val regEmail = binding.regEmail
        val regPassword = binding.regPassword
        val regConfPassword = binding.regConfPassword
        val regPhone = binding.regPhone
        val regLanguage = binding.regLanguage
        // Starts disabled; only the form-state observer turns it on, once isDataValid is true.
        val newUserSign = binding.newUserSign.apply { isEnabled = false }
        val loadingReg = binding.loadingReg
        val tncCheck = binding.tncCheck
        val tncText = binding.tncText
        langChipsGroup = binding.chipGroup

        // API 24 and later need the flag overload; older releases only have the single-argument
        // fromHtml.
        tncText.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT); // for 24 API and more
        } else {
            Html.fromHtml(html); // or for older API
        }

        // Without this movement method the links are drawn but taps on them do nothing.
        tncText.movementMethod = LinkMovementMethod.getInstance()

        // Passes the new checked value b instead of reading tncCheck. Any field whose editText is
        // null is sent as the literal text "null", because toString on a null receiver returns
        // that string.
        tncCheck.setOnCheckedChangeListener { _, b ->
            registerViewModel.registerDataChanged(
                regName.editText?.text.toString(),
                regEmail.editText?.text.toString(),
                regPassword.editText?.text.toString(),
                regConfPassword.editText?.text.toString(),
                regPhone.editText?.text.toString(),
                regLanguage.editText?.text.toString(),
                b
            )
        }

        languageAutoText = binding.auttoCompleteTextview

        registerViewModel = ViewModelProvider(this, RegisterViewModelFactory())
            .get(RegisterViewModel::class.java)

        // Registered before getLanguage is called, so the first emitted list is not missed.
        registerViewModel.langList.observe(this) { languages ->

            if (languages == null) {
                return@observe
            }

            // The null case has already returned, so this branch only skips an empty list.
            if (languages.isNullOrEmpty()) {
                return@observe
            } else {
                var langNames = ArrayList<String>()

                for (lang in languages) {
                    // Each chip takes the language's id as its view id, which is why
                    // checkedChipIds later yields language ids and not names.
                    langChipsGroup.addView(Chip(this).apply {
                        text = lang.name.toString()
                        id = lang.id
                        isCheckable = true
                        checkedIconTint= ContextCompat.getColorStateList(this@RegisterActivity, R.color.primaryColor)

                    })
                    println(lang.name)
                    langNames.add(lang.name)
                }
                //Setting language list to auto complete text view
                autoAdapter = ArrayAdapter(
                    this,
                    android.R.layout.simple_dropdown_item_1line,
                    langNames
                )
                // The dropdown and the chips are built from the same list in the same order.
                languageAutoText.setAdapter(autoAdapter)
            }
        }

        languageAutoText.afterTextChanged {

        }

        registerViewModel.getLanguage()



        //User Input Validation
        registerViewModel.loginFormState.observe(this) { sigInState ->
            if (sigInState == null) {
                return@observe
            }

            // The helper texts below are set even while the button is enabled, so each field shows
            // or clears its own message independently.
            newUserSign.isEnabled = sigInState.isDataValid
            // Each error is a string resource id; when it is null, the helper text is cleared to
            // an empty string rather than hidden.
            sigInState.usernameError?.let {
                regName.helperText = getString(it)
            } ?: run {
                regName.helperText = ""
            }
            sigInState.emailError?.let {
                regEmail.helperText = getString(it)
            } ?: run {
                regEmail.helperText = ""
            }
            sigInState.passwordError?.let {
                regPassword.helperText = getString(it)
            } ?: run {
                regPassword.helperText = ""
            }
            sigInState.confirmPasswordError?.let {
                regConfPassword.helperText = getString(it)
            } ?: run {
                regConfPassword.helperText = ""
            }
            sigInState.phoneError?.let {
                regPhone.helperText = getString(it)
            } ?: run {
                regPhone.helperText = ""
            }
        }

        registerViewModel.loginResult.observe(this) { loginResult ->

            if (loginResult == null) {
                return@observe
            }
            // Hides the spinner and restores the button for both error and success, reversing what
            // the click handler did.
            loadingReg.visibility = View.GONE
            newUserSign.visibility = View.VISIBLE

            loginResult.error?.let {
                showLoginFailed(it)
            }

            if (loginResult.success != null) {
                // Splits on single spaces, so "Ana Maria Lopez" gives name "Ana" and lastName
                // "Maria", and "Lopez" is not stored. A double space yields an empty second part.
                val names = regName.editText?.text.toString().split(" ")
                UserInfo.name = names[0]

                if (names.size > 1) {
                    UserInfo.lastName = names[1]
                }
                // Stored untrimmed, while register was called with the trimmed email.
                UserInfo.email = regEmail.editText?.text.toString()
                UserInfo.phone = regPhone.editText?.text.toString()

                val intent = Intent(this, OtpVerifyActivity::class.java)
                // The OTP screen reads the address under "data" and its kind under "loginType".
                intent.putExtra("data", regEmail.editText?.text.toString())
                intent.putExtra("loginType", "2")
                startActivity(intent)
            }
        }

        // Reads the phone field only to print it; validation uses the same seven values as the
        // other watchers.
        regEmail.editText?.afterTextChanged {

            val phone = regPhone.editText?.text.toString()
            println(phone)

            registerViewModel.registerDataChanged(
                regName.editText?.text.toString(),
                regEmail.editText?.text.toString(),
                regPassword.editText?.text.toString(),
                regConfPassword.editText?.text.toString(),
                regPhone.editText?.text.toString(),
                regLanguage.editText?.text.toString(),
                tncCheck.isChecked
            )
        }

        regName.editText?.afterTextChanged {
            registerViewModel.registerDataChanged(
                regName.editText?.text.toString(),
                regEmail.editText?.text.toString(),
                regPassword.editText?.text.toString(),
                regConfPassword.editText?.text.toString(),
                regPhone.editText?.text.toString(),
                regLanguage.editText?.text.toString(),
                tncCheck.isChecked
            )
        }

        regConfPassword.editText?.afterTextChanged {
            registerViewModel.registerDataChanged(
                regName.editText?.text.toString(),
                regEmail.editText?.text.toString(),
                regPassword.editText?.text.toString(),
                regConfPassword.editText?.text.toString(),
                regPhone.editText?.text.toString(),
                regLanguage.editText?.text.toString(),
                tncCheck.isChecked
            )
        }

        regPhone.editText?.afterTextChanged {

            // Validation runs only when the phone text has five or more characters. With "9876" or
            // fewer, the last form state, including the button's enabled flag, stays as it was,
            // and deleting back down to four characters does not refresh it.
            if (it.length > 4) {
                registerViewModel.registerDataChanged(
                    regName.editText?.text.toString(),
                    regEmail.editText?.text.toString(),
                    regPassword.editText?.text.toString(),
                    regConfPassword.editText?.text.toString(),
                    regPhone.editText?.text.toString(),
                    regLanguage.editText?.text.toString(),
                    tncCheck.isChecked
                )
            }
        }

        // Both the click listener below and the password watcher exist only if regPassword has an
        // editText, because they sit inside this apply.
        regPassword.editText?.apply {
            afterTextChanged {
                registerViewModel.registerDataChanged(
                    regName.editText?.text.toString(),
                    regEmail.editText?.text.toString(),
                    regPassword.editText?.text.toString(),
                    regConfPassword.editText?.text.toString(),
                    regPhone.editText?.text.toString(),
                    regLanguage.editText?.text.toString(),
                    tncCheck.isChecked
                )
            }

            // Returning false leaves the action to the default IME handling, so the keyboard acts
            // as usual after the toast.
            setOnEditorActionListener { _, actionId, _ ->

                when (actionId) {
                    // Only shows a reminder; it neither submits the form nor changes state.
                    EditorInfo.IME_ACTION_DONE ->
                        if (langChipsGroup.checkedChipIds.isEmpty()) {

                            Toast.makeText(
                                this@RegisterActivity,
                                "Select Language",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                }
                false
            }

            newUserSign.setOnClickListener {
                // A language chip is required even when the form state is valid, because
                // registerDataChanged receives only the autocomplete text.
                if (langChipsGroup.checkedChipIds.isEmpty()) {
                    Toast.makeText(this@RegisterActivity, "Kindly Select Language", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    // Checked chips with ids 3 and 7 give "3,7"; that value is both kept in
                    // UserInfo and sent to register.
                    UserInfo.language = langChipsGroup.checkedChipIds.joinToString(",")
                    countryCode = 91
                    // Swapping the spinner in for the button prevents a second tap until a result
                    // arrives.
                    loadingReg.visibility = View.VISIBLE
                    newUserSign.visibility = View.GONE
                    // Only the email is trimmed; the name, password and phone go as typed, with
                    // region "in" and the country code string.
                    registerViewModel.register(regName.editText?.text.toString(), regPassword.editText?.text.toString(),
                        regEmail.editText?.text.toString().trim(), regPhone.editText?.text.toString(),
                        UserInfo.language, "in", countryCode.toString())
                }
            }
        }
    }

    /**
     * Uses the application context, so the toast is not tied to this activity's window.
     */
    private fun showLoginFailed(errorString: String) {
        Toast.makeText(applicationContext, errorString, Toast.LENGTH_SHORT).show()
    }
}
