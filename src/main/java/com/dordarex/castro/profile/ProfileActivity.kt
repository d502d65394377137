/*
 * Builds the screen where a user creates or updates a personal profile: names, gender, birth date
 * and time, places of birth and current residence, contact details, avatar and spoken languages.
 * On creation it shows the values held in UserInfo, then calls getProfileInfo; the profileData
 * observer copies non-empty server values back into UserInfo, refills the fields and builds one
 * checkable language chip per language. Edits, picker results and city-search results all pass the
 * current field texts to profileDataChanged, and the loginFormState observer answers by enabling
 * the submit control and setting the helper texts. Submitting sends updateProfile, and loginResult
 * decides whether to open HomeActivity or just show a toast. Photo upload and OTP verification run
 * through activity-result launchers, and ProfileViewModel LiveData reports their outcomes back to
 * this screen.
 */
package com.dordarex.castro.profile

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.DatePicker
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.dordarex.castro.HomeActivity
import com.dordarex.castro.R
import com.dordarex.castro.astrologers.data.LanguageData
import com.dordarex.castro.cities.SearchCitiesActivity
import com.dordarex.castro.databinding.ActivityProfileBinding
import com.dordarex.castro.otpverify.EmailOtpVerifyActivity
import com.dordarex.castro.otpverify.SmsOtpVerifyActivity
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.utils.StringUtils
import com.dordarex.castro.utils.TimePickerFragment
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputLayout
import com.ozcanalasalvar.library.utils.DateUtils
import com.ozcanalasalvar.library.view.popup.DatePickerPopup
import com.ozcanalasalvar.library.view.popup.TimePickerPopup
import com.ozcanalasalvar.library.view.timePicker.TimePicker
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DateFormat
import java.util.Calendar

/**
 * Implements both platform picker callbacks, so onDateSet and onTimeSet can fill the birth fields
 * and re-run validation when this activity is used as the dialog listener.
 */
class ProfileActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener {
    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var verifySMS: TextView
    private lateinit var verifyEmail: TextView
    private lateinit var phoneNum: TextInputLayout
    private lateinit var username: TextInputLayout
    private lateinit var emailTv: TextInputLayout
    private lateinit var lastName: TextInputLayout
    private lateinit var dob: TextInputLayout
    private lateinit var timeOfBirth: TextInputLayout
    private lateinit var pobCity: TextInputLayout
    private lateinit var imageViewProfile: CircleImageView
    private lateinit var currentCity: TextInputLayout
    private lateinit var languageAutoText: AutoCompleteTextView
    private lateinit var autoAdapter: ArrayAdapter<String>
    private lateinit var langChipsGroup: ChipGroup
    /**
     * Assigned only when profileData delivers a non-empty language list. The dropdown item-click
     * handler indexes into it by position.
     */
    private lateinit var languageList: MutableList<LanguageData>
    /**
     * Starts as "Male" and changes only when the stored gender is "Female" or the radio group
     * selection changes, so the value sent on submit always matches the checked button.
     */
    private var genderS: String = "Male"
    /**
     * The language shown in the dropdown. It is set from the first stored language id or from a
     * dropdown click.
     */
    private var languageModel: LanguageData? = null
    /**
     * Records which address field the shared city-search launcher should fill: 0 for place of
     * birth, 1 for current place.
     */
    private var cityForPlace: Int = 0

    private lateinit var datePickerPopup: DatePickerPopup
    private lateinit var pickerPopup: TimePickerPopup
    private lateinit var binding: ActivityProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Built through ProfileViewModelFactory, so the instance is tied to this activity's
        // ViewModelStore rather than created directly.
        profileViewModel =
            ViewModelProvider(this, ProfileViewModelFactory()).get(ProfileViewModel::class.java)
        username = binding.regName
        lastName = binding.regLastName
        val newUserSign = binding.newUserSign
        val loadingReg = binding.loadingReg
        phoneNum = binding.regPhoneNum
        emailTv = binding.regEmailId
        verifyEmail = binding.tvVerifyEmail
        verifySMS = binding.tvVerifyPhone
        langChipsGroup = binding.chipGroup
        languageAutoText = binding.auttoCompleteTextview
        // The same submit control serves both flows. Its label and its outcome in the loginResult
        // observer both depend on UserInfo.firstLogin.
        if (UserInfo.firstLogin) {

            newUserSign.text = "Create Profile"
        } else {
            newUserSign.text = "Update Profile"

        }

        dob = binding.profileDob
        timeOfBirth = binding.profileTimeBirth
        pobCity = binding.profilePobCity
        val pobPincode = binding.profilePobPincode
        currentCity = binding.profileCpCity
        val cpPincode = binding.profileCpPincode
        val editImage = binding.editImageProfile
        val progress = binding.profileProgress
        imageViewProfile = binding.imageViewProfile
        val gender = binding.genderGroup
        val toolbar = binding.toolbar


        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Loads the avatar by joining the image base URL and the stored avatar path. avatar_1 is
        // shown while loading and when the load fails.
        Picasso.get().load(StringUtils().imageBaseUrl + UserInfo.avatar)
            .placeholder(R.drawable.avatar_1).error(R.drawable.avatar_1).into(imageViewProfile)
        username.editText?.setText(UserInfo.name)
        lastName.editText?.setText(UserInfo.lastName)
        dob.editText?.setText(UserInfo.dob)
        timeOfBirth.editText?.setText(UserInfo.tob)
        pobCity.editText?.setText(UserInfo.pCity)
        // A stored pincode equal to "14" is not copied into the field, which leaves it empty. The
        // same check is repeated when server data arrives.
        if (UserInfo.pPincode != "14") {
            pobPincode.editText?.setText(UserInfo.pPincode)
        }
        currentCity.editText?.setText(UserInfo.cCity)
        if (UserInfo.cPincode != "14") {
            cpPincode.editText?.setText(UserInfo.cPincode)
        }

        phoneNum.editText?.setText(UserInfo.phone)
        emailTv.editText?.setText(UserInfo.email)
        // Both verify links start hidden. Nothing in this activity makes them visible again; the
        // result launchers only hide them.
        verifySMS.visibility = View.GONE
        verifyEmail.visibility = View.GONE
        // Locks whichever contact field already has a value. With both present, both are locked;
        // with one present, the other stays editable; with neither, no branch runs and the
        // layout's own enabled state applies.
        if (UserInfo.phone.isNotEmpty() && UserInfo.email.isNotEmpty()) {
            emailTv.editText?.isEnabled = false
            phoneNum.editText?.isEnabled = false
        } else if (UserInfo.phone.isNotEmpty() && UserInfo.email.isEmpty()) {
            emailTv.editText?.isEnabled = true
            phoneNum.editText?.isEnabled = false
        } else if (UserInfo.phone.isEmpty() && UserInfo.email.isNotEmpty()) {
            phoneNum.editText?.isEnabled = true
            emailTv.editText?.isEnabled = false
        }
        // Any stored gender other than "Female" leaves the layout's default selection and genderS
        // at "Male".
        if (UserInfo.gender == "Female") {
            gender.check(R.id.gender_female)
            genderS = "Female"
        }

        // Any checked id other than the male button maps to "Female".
        gender.setOnCheckedChangeListener { group, checkedId ->
            genderS = if (checkedId == R.id.gender_male) {
                "Male"
            } else {
                "Female"
            }
        }
        verifyEmail.setOnClickListener {

            profileViewModel.sendEOtp()

        }
        verifySMS.setOnClickListener {

            profileViewModel.sendSmsOtp()
        }

        // A status of 1 opens the SMS code screen through startForResultSMs. Any other status, or
        // a null value, does nothing.
        profileViewModel.sendSmsOtp.observe(this@ProfileActivity) {
            val status = it ?: return@observe
            if (status.status == 1) {
                startForResultSMs.launch(Intent(this, SmsOtpVerifyActivity::class.java))
            }


        }
        // Same flow for email: only status 1 launches the email code screen.
        profileViewModel.sendEmailOtp.observe(this@ProfileActivity) {
            val status = it ?: return@observe
            if (status.status == 1) {
                startForResultEmail.launch(Intent(this, EmailOtpVerifyActivity::class.java))
            }


        }




        // Opens the spinner dialog, whose listener writes the date as MM/dd/yyyy into the dob
        // field.
        binding.dobET.setOnClickListener {
            showSpinnerDatePicker()
        }

        // Shows TimePickerFragment under the tag "Pick Time". The fragment itself decides how the
        // chosen time comes back to the field.
        binding.timeOfBirthET.setOnClickListener {
            val dialog = TimePickerFragment()
            dialog.show(
                supportFragmentManager,
                "Pick Time"
            )
        }
        editImage.setOnClickListener {

            ImagePicker.with(this)
                .cropSquare()
                .compress(1024)//Final image size will be less than 1 MB(Optional)
                .maxResultSize(
                    1080,
                    1080
                )  //Final image resolution will be less than 1080 x 1080(Optional)
                .createIntent { intent ->
                    startForProfileImageResult.launch(intent)
                }
        }


        // Both address fields share one launcher. cityForPlace is set before launching so the
        // result callback knows which field to fill.
        binding.pobAddressET.setOnClickListener {
            cityForPlace = 0
            var addressIntent = Intent(this, SearchCitiesActivity::class.java)
            startForResultGetAddress.launch(addressIntent)
        }
        binding.cpAddressET.setOnClickListener {
            cityForPlace = 1
            var addressIntent = Intent(this, SearchCitiesActivity::class.java)
            startForResultGetAddress.launch(addressIntent)
        }

        // Shows the upper progress indicator while the ViewModel reports loading and hides it
        // otherwise.
        profileViewModel.loadingUpper.observe(this@ProfileActivity) {
            if (it) {
                progress.visibility = View.VISIBLE
            } else {
                progress.visibility = View.GONE
            }

        }
        // A returned file path replaces UserInfo.avatar for later loads. The image view already
        // shows the local file, set in the picker callback, so nothing is reloaded here.
        profileViewModel.uploadImageStatus.observe(this@ProfileActivity) {
            val loginState = it ?: return@observe
            if (loginState.file_path != null) {
                UserInfo.avatar = loginState.file_path


            }
            if (loginState.message != null) {
                Toast.makeText(this@ProfileActivity, loginState.message, Toast.LENGTH_SHORT).show()
            }

        }
        // Each error in the form state is a string resource id resolved with getString; a null
        // error clears that field's helper text.
        profileViewModel.loginFormState.observe(this@ProfileActivity) {
            val loginState = it ?: return@observe

            // disable the submit button unless the form is valid
            newUserSign.isEnabled = loginState.isDataValid

            if (loginState.isDataValid) {

                username.helperText = ""
                lastName.helperText = ""
                dob.helperText = ""
                timeOfBirth.helperText = ""
                pobCity.helperText = ""
                pobPincode.helperText = ""
                currentCity.helperText = ""
                emailTv.helperText = ""

            } else {
                if (loginState.firstnameError != null) {
                    username.helperText =
                        getString(loginState.firstnameError)
                } else {
                    username.helperText = ""
                }
                if (loginState.lastnameError != null) {
                    lastName.helperText =
                        getString(loginState.lastnameError)
                } else {
                    lastName.helperText = ""
                }
                if (loginState.dobError != null) {
                    dob.helperText = getString(loginState.dobError)
                } else {
                    dob.helperText = ""
                }
                if (loginState.tobError != null) {
                    timeOfBirth.helperText = getString(loginState.tobError)
                } else {
                    timeOfBirth.helperText = ""
                }
                if (loginState.pobCityError != null) {
                    pobCity.helperText =
                        getString(loginState.pobCityError)
                } else {
                    pobCity.helperText = ""
                }
                if (loginState.pobPincodeError != null) {
                    pobPincode.helperText =
                        getString(loginState.pobPincodeError)
                } else {
                    pobPincode.helperText = ""
                }
                if (loginState.currentCityError != null) {
                    currentCity.helperText =
                        getString(loginState.currentCityError)
                } else {
                    currentCity.helperText = ""
                }
                if (loginState.emailError != null) {
                    emailTv.helperText = getString(loginState.emailError)
                } else {
                    emailTv.helperText = ""
                }
                if (loginState.currentPincodeError != null) {
                    cpPincode.helperText = getString(loginState.currentPincodeError)
                } else {
                    cpPincode.helperText = ""
                }
            }
        }

        // The submit click hides the button and shows loadingReg, so this observer undoes that
        // before handling either outcome.
        profileViewModel.loginResult.observe(this@ProfileActivity) {
            val loginResult = it ?: return@observe

            loadingReg.visibility = View.GONE
            newUserSign.visibility = View.VISIBLE
            // error and success are checked independently, so a result carrying both would show
            // the toast and also run the success branch.
            if (loginResult.error != null) {
                showLoginFailed(loginResult.error)
            }
            if (loginResult.success != null) {
                // First-time users go on to HomeActivity; returning users stay here and see the
                // server's message.
                if (UserInfo.firstLogin) {

                    startActivity(Intent(this, HomeActivity::class.java))

                    // close the profile screen once the profile has been created
                    finish()
                } else {
                    Toast.makeText(
                        applicationContext,
                        loginResult.success.displayUser.message,
                        Toast.LENGTH_SHORT
                    ).show()

                }

            }
        }
        // Server fields overwrite UserInfo only when non-null and non-empty, so blank server
        // values keep whatever was stored locally.
        profileViewModel.profileData.observe(this) {

            if (it.data.firstname?.isNotEmpty() == true) {
                UserInfo.name = it.data.firstname
            }
            if (it.data.lastname?.isNotEmpty() == true) {
                UserInfo.lastName = it.data.lastname
            }
            if (it.data.dob?.isNotEmpty() == true) {
                UserInfo.dob = it.data.dob
            }
            if (it.data.tobirth?.isNotEmpty() == true) {
                UserInfo.tob = it.data.tobirth
            }
            if (it.data.current_place?.isNotEmpty() == true) {
                UserInfo.cCity = it.data.current_place
            }
            if (it.data.current_zip?.isNotEmpty() == true) {
                UserInfo.cPincode = it.data.current_zip
            }
            if (it.data.birth_place?.isNotEmpty() == true) {
                UserInfo.pCity = it.data.birth_place
            }
            if (it.data.birth_zip?.isNotEmpty() == true) {
                UserInfo.pPincode = it.data.birth_zip
            }
            if (it.data.phone?.isNotEmpty() == true) {
                UserInfo.phone = it.data.phone
            }
            if (it.data.email?.isNotEmpty() == true) {
                UserInfo.email = it.data.email
            }
            if (it.data.image?.isNotEmpty() == true) {
                UserInfo.avatar = it.data.image
            }
            // Set on every delivery: true only when the server sends exactly 1, false for null or
            // any other number.
            UserInfo.isfreeused = it.data.isfreeused != null && it.data.isfreeused == 1


            // The fields are refilled from UserInfo rather than from the response, so a blank
            // server field still shows the locally stored value.
            Picasso.get().load(StringUtils().imageBaseUrl + UserInfo.avatar)
                .placeholder(R.drawable.avatar_1)
                .error(R.drawable.avatar_1).into(imageViewProfile)
            username.editText?.setText(UserInfo.name)
            lastName.editText?.setText(UserInfo.lastName)
            dob.editText?.setText(UserInfo.dob)
            timeOfBirth.editText?.setText(UserInfo.tob)
            pobCity.editText?.setText(UserInfo.pCity)
            if (UserInfo.pPincode != "14") {
                pobPincode.editText?.setText(UserInfo.pPincode)
            }
            currentCity.editText?.setText(UserInfo.cCity)
            if (UserInfo.cPincode != "14") {
                cpPincode.editText?.setText(UserInfo.cPincode)
            }

            phoneNum.editText?.setText(UserInfo.phone)
            emailTv.editText?.setText(UserInfo.email)
            // Status 1 marks the channel as verified. Other values leave the stored flag as it
            // was; it is never reset to false here.
            if (it.data.emailstatus!! == 1) {
                UserInfo.emailVerified = true
            }
            if (it.data.smsstatus!! == 1) {
                UserInfo.smsVerified = true
            }

            // Applies the same contact-field locking as at startup, now using the merged UserInfo
            // values.
            if (UserInfo.phone.isNotEmpty() && UserInfo.email.isNotEmpty()) {
                emailTv.editText?.isEnabled = false
                phoneNum.editText?.isEnabled = false
            } else if (UserInfo.phone.isNotEmpty() && UserInfo.email.isEmpty()) {
                emailTv.editText?.isEnabled = true
                phoneNum.editText?.isEnabled = false
            } else if (UserInfo.phone.isEmpty() && UserInfo.email.isNotEmpty()) {
                phoneNum.editText?.isEnabled = true
                emailTv.editText?.isEnabled = false
            }
            // The chip group and dropdown are built only when the server returns at least one
            // language. An empty list leaves both as they were.
            if (it.languageData.isNotEmpty()) {
                languageList = it.languageData as MutableList<LanguageData>

                var languageAutoList = mutableListOf<String>()
                val language = it.data.language ?: ""
                // stored language ids come as "[1,2,3]"
                UserInfo.language = language.replace("[", "").replace("]", "")
                // For example, "[2,5]" yields ["2","5"] and UserInfo.language becomes "2,5". An
                // absent language yields [""], which matches no id, so no chip starts checked.
                val languageIds = language.replace("[", "")
                    .replace("]", "").split(",")
                // The dropdown preselects the language whose id equals the first stored id, "2" in
                // the example above. It stays null when nothing matches.
                languageModel = languageList.firstOrNull { lang ->
                    lang.id.toString() == (language.replace("[", "")
                        .replace("]", "").split(",").get(0))
                }
                for (item in it.languageData) {
                    println(item.name)

                    // The chip id is the language id, so checkedChipIds on submit gives the
                    // language ids directly.
                    val chip = Chip(this)
                    chip.text = item.name.toString()
                    chip.id = item.id!!
                    chip.isCheckable = true
                    chip.isChecked = languageIds.contains(item.id.toString())

                    chip.checkedIconTint =
                        ContextCompat.getColorStateList(this, R.color.primaryColor)

                    langChipsGroup.addView(chip)
                    item.name?.let { languageAutoList.add(it) }
                }
                // Languages with a null name get a chip but no dropdown entry.
                autoAdapter = ArrayAdapter(
                    this, android.R.layout.simple_dropdown_item_1line,
                    languageAutoList
                )
                languageAutoText.setAdapter(autoAdapter)
                // Passing false to setText fills the field without running the adapter filter, so
                // no suggestion list pops up.
                if (languageModel != null) {
                    languageAutoText.setText(languageModel?.name.toString(), false)
                }
            }

            // Re-validates right after the refill. The fields were set from code, so the form
            // state matches the loaded data before any user edit.
            profileViewModel.profileDataChanged(
                username.editText?.text.toString(),
                lastName.editText?.text.toString(),
                dob.editText?.text.toString(),
                timeOfBirth.editText?.text.toString(),
                pobCity.editText?.text.toString(),
                emailTv.editText?.text.toString(),
                currentCity.editText?.text.toString()
            )


        }



        // Sets languageModel from languageList by the clicked row's position.
        languageAutoText.setOnItemClickListener { parent, view, position, id ->
            print(position.toString())
            languageModel = languageList[position]
        }
        // The reply reaches the profileData observer registered above, which fills the form and
        // builds the language chips.
        profileViewModel.getProfileInfo()

        // Every field listener below passes the same seven values. The pincode fields are not
        // among them, so their listeners re-check only the other fields.
        username.editText?.afterTextChanged {
            profileViewModel.profileDataChanged(
                username.editText?.text.toString(),
                lastName.editText?.text.toString(),
                dob.editText?.text.toString(),
                timeOfBirth.editText?.text.toString(),
                pobCity.editText?.text.toString(),
                emailTv.editText?.text.toString(),
                currentCity.editText?.text.toString()
            )
        }
        lastName.editText?.afterTextChanged {
            profileViewModel.profileDataChanged(
                username.editText?.text.toString(),
                lastName.editText?.text.toString(),
                dob.editText?.text.toString(),
                timeOfBirth.editText?.text.toString(),
                pobCity.editText?.text.toString(),
                emailTv.editText?.text.toString(),
                currentCity.editText?.text.toString()
            )
        }
        dob.editText?.afterTextChanged {
            profileViewModel.profileDataChanged(
                username.editText?.text.toString(),
                lastName.editText?.text.toString(),
                dob.editText?.text.toString(),
                timeOfBirth.editText?.text.toString(),
                pobCity.editText?.text.toString(),
                emailTv.editText?.text.toString(),
                currentCity.editText?.text.toString()
            )
        }
        timeOfBirth.editText?.afterTextChanged {
            profileViewModel.profileDataChanged(
                username.editText?.text.toString(),
                lastName.editText?.text.toString(),
                dob.editText?.text.toString(),
                timeOfBirth.editText?.text.toString(),
                pobCity.editText?.text.toString(),
                emailTv.editText?.text.toString(),
                currentCity.editText?.text.toString()
            )
        }
        username.editText?.afterTextChanged {
            profileViewModel.profileDataChanged(
                username.editText?.text.toString(),
                lastName.editText?.text.toString(),
                dob.editText?.text.toString(),
                timeOfBirth.editText?.text.toString(),
                pobCity.editText?.text.toString(),
                emailTv.editText?.text.toString(),
                currentCity.editText?.text.toString()
            )
        }
        pobCity.editText?.afterTextChanged {
            profileViewModel.profileDataChanged(
                username.editText?.text.toString(),
                lastName.editText?.text.toString(),
                dob.editText?.text.toString(),
                timeOfBirth.editText?.text.toString(),
                pobCity.editText?.text.toString(),
                emailTv.editText?.text.toString(),
                currentCity.editText?.text.toString()
            )
        }
        pobPincode.editText?.afterTextChanged {
            profileViewModel.profileDataChanged(
                username.editText?.text.toString(),
                lastName.editText?.text.toString(),
                dob.editText?.text.toString(),
                timeOfBirth.editText?.text.toString(),
                pobCity.editText?.text.toString(),
                emailTv.editText?.text.toString(),
                currentCity.editText?.text.toString()
            )
        }
        currentCity.editText?.afterTextChanged {
            profileViewModel.profileDataChanged(
                username.editText?.text.toString(),
                lastName.editText?.text.toString(),
                dob.editText?.text.toString(),
                timeOfBirth.editText?.text.toString(),
                pobCity.editText?.text.toString(),
                emailTv.editText?.text.toString(),
                currentCity.editText?.text.toString()
            )
        }
        emailTv.editText?.afterTextChanged {
            profileViewModel.profileDataChanged(
                username.editText?.text.toString(),
                lastName.editText?.text.toString(),
                dob.editText?.text.toString(),
                timeOfBirth.editText?.text.toString(),
                pobCity.editText?.text.toString(),
                emailTv.editText?.text.toString(),
                currentCity.editText?.text.toString()
            )
        }
        cpPincode.editText?.afterTextChanged {
            profileViewModel.profileDataChanged(
                username.editText?.text.toString(),
                lastName.editText?.text.toString(),
                dob.editText?.text.toString(),
                timeOfBirth.editText?.text.toString(),
                pobCity.editText?.text.toString(),
                emailTv.editText?.text.toString(),
                currentCity.editText?.text.toString()
            )
        }
        // Submitting needs at least one checked language chip; otherwise only a toast is shown and
        // no request is made.
        newUserSign.setOnClickListener {
            var id = UserInfo.userId
            if (langChipsGroup.checkedChipIds.isEmpty()) {
                Toast.makeText(this, "Select Language", Toast.LENGTH_SHORT).show()
            } else {
                loadingReg.visibility = View.VISIBLE
                newUserSign.visibility = View.GONE
                // Checked chip ids joined with commas, e.g. chips 2 and 5 give "2,5". This is
                // stored locally before the request and sent unchanged as the last argument.
                UserInfo.language = langChipsGroup.checkedChipIds.joinToString(",")
                // Email is trimmed before sending; every other field is sent exactly as typed.
                profileViewModel.updateProfile(id, username.editText?.text.toString(),
                    lastName.editText?.text.toString(),
                    genderS,
                    emailTv.editText?.text.toString().trim(),
                    phoneNum.editText?.text.toString(),
                    dob.editText?.text.toString(),
                    timeOfBirth.editText?.text.toString(),
                    currentCity.editText?.text.toString(),
                    cpPincode.editText?.text.toString(),
                    pobCity.editText?.text.toString(),
                    pobPincode.editText?.text.toString(),
                    langChipsGroup.checkedChipIds.joinToString(","))
            }
        }


    }

    /**
     * Opens a holo-styled spinner dialog starting at today's date. Its listener is
     * mDateSetListener, not this activity's onDateSet.
     */
    private fun showSpinnerDatePicker() {
        Calendar.getInstance().run {
            // Reads today's year, month and day once and unpacks them into the dialog's starting
            // values.
            Triple(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH))
        }.also { (year, month, day) ->
            DatePickerDialog(
                this,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                mDateSetListener,
                year,
                month,
                day,
            ).apply {
                // Clears the dialog window background so only the themed picker content is drawn.
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                show()
            }
        }

    }

    /**
     * Because this is a property initializer, the listener exists from construction onward, before
     * showSpinnerDatePicker can run.
     */
    private val mDateSetListener =
        DatePickerDialog.OnDateSetListener { picker, year, month, day ->
            var month = month
            // DatePickerDialog reports months from 0, so 1 is added for display. The log below
            // subtracts it again and prints the raw value.
            month = month + 1
            var dayString: String
            var monthString: String
            if (month < 10) {
                monthString = "0$month"
            } else {
                monthString = month.toString()
            }
            if (day < 10) {
                dayString = "0$day"
            } else {
                dayString = day.toString()
            }
            Log.d(
                "DatePicker", "onDateSet: mm/dd/yyy: ${month - 1}/$day/$year"
            )

            // Example: picker values year 1990, month 2, day 5 become month 3, giving
            // "03/05/1990". Validation runs through the dob field's afterTextChanged handler, not
            // from here.
            val finalDate = "$monthString/$dayString/$year"

            dob.editText?.setText(finalDate)
        }

    /**
     * Builds wheel-style date and time popups. The date range runs from
     * DateUtils.getTimeMiles(1920, 0, 1) up to the current time, and the time wheel starts at
     * 12:10.
     */
    private fun setUpIOSDatePicker() {
        datePickerPopup = DatePickerPopup.Builder()
            .from(this@ProfileActivity)
            .offset(3)
            .darkModeEnabled(false)
            .pickerMode(DateFormat.LONG)
            .textSize(19)
            .endDate(DateUtils.getCurrentTime())
            .currentDate(DateUtils.getCurrentTime())
            .startDate(DateUtils.getTimeMiles(1920, 0, 1))
            .listener(DatePickerPopup.DateSelectedListener { dpPopup, date, day, month, year ->
                val calendar = Calendar.getInstance()
                // The popup's month is passed straight into Calendar.MONTH, which also counts from
                // 0.
                calendar[Calendar.YEAR] = year
                calendar[Calendar.MONTH] = month
                calendar[Calendar.DAY_OF_MONTH] = day

                // MEDIUM style follows the device locale, so this text differs in format from the
                // MM/dd/yyyy written by the spinner dialog.
                val stringDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.time)
                dob.editText?.setText(stringDate)
            })
            .build()


        // The time popup reports every wheel change, and each report rewrites the birth-time
        // field.
        pickerPopup = TimePickerPopup.Builder()
            .from(this@ProfileActivity)
            .offset(3)
            .textSize(19)
            .setTime(12, 10)
            .listener(object : TimePicker.onTimeChangeListener {

                // Pads hour and minute to two digits, e.g. 7 and 5 become "07:05".
                override fun onTimeChangedListener(
                    view: TimePicker?,
                    hourOfDay: Int,
                    minute: Int
                ) {
                    var hour: String? = null
                    var mi: String? = null
                    if (hourOfDay < 10) {
                        hour = "0$hourOfDay"
                    } else {
                        hour = hourOfDay.toString()
                    }
                    if (minute < 10) {
                        mi = "0$minute"
                    } else {
                        mi = minute.toString()
                    }
                    val stringDate = "$hour:$mi"
                    timeOfBirth.editText?.setText(stringDate)
                }


            })
            .build()
    }


    /**
     * Registered as a property initializer, so the launcher exists before the activity starts, as
     * registerForActivityResult requires.
     */
    private val startForProfileImageResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data = result.data

            when (resultCode) {
                // On success the preview is set from the local file at once, and the upload runs
                // only when the URI has a path.
                RESULT_OK -> {
                    //Image Uri will not be null for RESULT_OK
                    val fileUri = data?.data!!

                    imageViewProfile.setImageURI(fileUri)
                    // Only the URI's path component is sent to uploadProfilePhoto. The upload
                    // result arrives through uploadImageStatus.
                    val image = fileUri.path
                    if (image != null) {
                        profileViewModel.uploadProfilePhoto(
                            image
                        )
                    }
                }
                // ImagePicker.getError turns the returned intent into a readable message.
                ImagePicker.RESULT_ERROR -> {
                    Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
                }
                else -> {
                    // Any other result code, including a plain cancel, shows this toast.
                    Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show()
                }
            }
        }

    /**
     * Hides the phone verify link only when the SMS screen returns RESULT_OK and
     * UserInfo.smsVerified is set.
     */
    private val startForResultSMs =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (UserInfo.smsVerified) {
                    verifySMS.visibility = View.GONE
                }


            }
        }


    /**
     * Email counterpart: hides the link only when RESULT_OK is returned and UserInfo.emailVerified
     * is set.
     */
    private val startForResultEmail =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (UserInfo.emailVerified) {
                    verifyEmail.visibility = View.GONE
                }


            }
        }
    /**
     * Reads the chosen address from the "addressIntent" extra and writes it into the field
     * selected by cityForPlace.
     */
    private val startForResultGetAddress =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                // With "%s", a missing extra is formatted as the text "null", which then lands in
                // the address field.
                val address = String.format("%s", data?.getStringExtra("addressIntent"))

                // 1 means current place; every other value, including the default 0, fills the
                // birth-place field.
                if (cityForPlace == 1) {
                    currentCity.editText?.setText(address)
                } else {
                    pobCity.editText?.setText(address)

                }
                // Re-validates after the address is written so the form state reflects the new
                // city.
                profileViewModel.profileDataChanged(
                    username.editText?.text.toString(),
                    lastName.editText?.text.toString(),
                    dob.editText?.text.toString(),
                    timeOfBirth.editText?.text.toString(),
                    pobCity.editText?.text.toString(),
                    emailTv.editText?.text.toString(),
                    currentCity.editText?.text.toString(),
                )


            }
        }

    /**
     * Shows the server's error text as a short toast.
     */
    private fun showLoginFailed(errorString: String) {
        Toast.makeText(applicationContext, errorString, Toast.LENGTH_SHORT).show()
    }

    /**
     * Formats the picked date with the locale's MEDIUM style and re-validates straight away.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        // No +1 here: the dialog's month and Calendar.MONTH both count from 0.
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth

        // For example, year 1990, month 2, day 5 gives "Mar 5, 1990" in a US English locale.
        val stringDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.time)
        dob.editText?.setText(stringDate)
        profileViewModel.profileDataChanged(
            username.editText?.text.toString(),
            lastName.editText?.text.toString(),
            dob.editText?.text.toString(),
            timeOfBirth.editText?.text.toString(),
            pobCity.editText?.text.toString(),
            emailTv.editText?.text.toString(),
            currentCity.editText?.text.toString()
        )
    }


    /**
     * Zero-pads the 24-hour values, e.g. 9 and 30 give "09:30", then re-validates with the new
     * time.
     */
    override fun onTimeSet(view: android.widget.TimePicker?, hourOfDay: Int, minute: Int) {
        var hour: String? = null
        var mi: String? = null
        if (hourOfDay < 10) {
            hour = "0$hourOfDay"
        } else {
            hour = hourOfDay.toString()
        }
        if (minute < 10) {
            mi = "0$minute"
        } else {
            mi = minute.toString()
        }
        val stringDate = "$hour:$mi"
        timeOfBirth.editText?.setText(stringDate)

        profileViewModel.profileDataChanged(
            username.editText?.text.toString(),
            lastName.editText?.text.toString(),
            dob.editText?.text.toString(),
            timeOfBirth.editText?.text.toString(),
            pobCity.editText?.text.toString(),
            emailTv.editText?.text.toString(),
            currentCity.editText?.text.toString()
        )
    }
}
