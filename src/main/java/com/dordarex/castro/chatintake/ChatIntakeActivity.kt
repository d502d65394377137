/*
 * Collects a chat-intake form, validates it through ChatIntakeViewModel, and runs a chat request
 * with a consultant over a socket held by ChatViewModel. Pressing the intake button first asks for
 * the consultant's availability. If the consultant is available and the user has credit, the form
 * is sent with updateChatIntake. A successful loginResult on a connected socket then fetches the
 * room. The roomData observer emits initiate_chat and shows a waiting dialog. Because an accept
 * can arrive before or after the room, the flags and roomData let either observer open
 * ChatActivity. A main-thread handler drives the dialog's cancel-button countdown, and onPause
 * cancels a request that is still waiting.
 */
package com.dordarex.castro.chatintake

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dordarex.castro.R
import com.dordarex.castro.cities.SearchCitiesActivity
import com.dordarex.castro.databinding.ActivityChatIntakeBinding
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.profile.afterTextChanged
import com.dordarex.castro.socketchat.ChatActivity
import com.dordarex.castro.socketchat.data.ChatRoomData
import com.dordarex.castro.socketchat.ui.ChatViewModel
import com.dordarex.castro.socketchat.ui.ChatViewModelFactory
import com.dordarex.castro.utils.TimePickerFragment
import com.dordarex.castro.wallet.WalletActivity
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.textfield.TextInputLayout
import io.socket.client.Socket
import java.text.DateFormat
import java.util.ArrayList
import java.util.Calendar
import libs.mjn.prettydialog.PrettyDialog
import org.json.JSONObject

/**
 * Implements the platform date and time listeners; onTimeSet writes the time of birth as
 * zero-padded HH:mm.
 */
class ChatIntakeActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener,
	TimePickerDialog.OnTimeSetListener {


	/**
	 * Cycles 0 to 3 for the "Connecting" dots and is not reset between timer runs, so a restarted
	 * animation continues from the last count.
	 */
	private var dotCount : Int = 0
	/**
	 * Stays "Male" until the gender group reports a different checked id; it is sent only through
	 * updateChatIntake.
	 */
	private var genderS = "Male"
	private lateinit var firstName: TextInputLayout
	private lateinit var lstName: TextInputLayout
	private lateinit var phoneNumber: TextInputLayout
	private lateinit var dob: TextInputLayout
	private lateinit var timeOfBirth: TextInputLayout
	private lateinit var pob: TextInputLayout
	private lateinit var pincodeob: TextInputLayout
	private lateinit var occupation: TextInputLayout
	private lateinit var maritalStatus: AutoCompleteTextView
	private lateinit var topicConcern: TextInputLayout
	private lateinit var chatIntakeViewModel: ChatIntakeViewModel
	lateinit var binding: ActivityChatIntakeBinding

	private lateinit var mSocket: Socket
	/**
	 * Falls back to 1 when the launching intent has no "id" extra; it goes as a string to most
	 * ViewModel calls and payloads, but as an Int to the availability check and the cancel
	 * payload.
	 */
	private var astroID = 1
	private lateinit var chatViewModel: ChatViewModel
	/**
	 * Holds the last non-null value from chatViewModel.chatMinutesTime and is handed to
	 * ChatActivity; it stays 0 if none arrived.
	 */
	private var chatMinutesTime = 0

	// chat async functional variables
	private var isIntakeButtonClicked : Boolean? = false
	/**
	 * These flags are nullable and compared with == true or == false, so null passes neither
	 * check; isIntakeButtonClicked is set on the first click and never cleared, while
	 * isChatAccepted is also cleared by any chatReject emission.
	 */
	private var isChatAccepted : Boolean? = false
	private var isChatCancelledClicked : Boolean? = false
	private var astroName = ""


	/**
	 * Receives the city picked in SearchCitiesActivity under "addressIntent" and re-runs
	 * validation, since the eight validated values include the place of birth.
	 */
	private val startForResultGetAddress =
		registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
			if (it.resultCode == Activity.RESULT_OK) {
				val intent = it.data
				val cityAddress = intent?.getStringExtra("addressIntent").toString()
				pob.editText?.setText(cityAddress)
				// The same eight values, in the same order, are passed by every field listener;
				// phone and pincode are never part of validation.
				chatIntakeViewModel.chatIntakeDataChanged(firstName.editText?.text.toString(),
					lstName.editText?.text.toString(),
					dob.editText?.text.toString(),
					timeOfBirth.editText?.text.toString(),
					pob.editText?.text.toString(),
					maritalStatus.text.toString(),
					occupation.editText?.text.toString(),
					topicConcern.editText?.text.toString()
				)

			}
		}

	// room variable
	private lateinit var roomData: ChatRoomData


	/**
	 * A single waiting dialog, built in onCreate and reused for every request; it is shown by the
	 * roomData and oninit observers and dismissed on reject, accept, cancel or pause.
	 */
	private lateinit var chatInitiateDialog : Dialog

	/**
	 * Locks the cancel button for one minute while animating "Connecting" dots every 500 ms, then
	 * turns it back into an enabled "Cancel Request". Because the roomData and oninit observers
	 * can both call it, it first clears every pending post on the handler so that loops do not
	 * stack.
	 */
	private fun startTimerForShowCancelButton()
	{
		val cancelButton: Button = chatInitiateDialog.findViewById(R.id.cancelButton)
		cancelButton.setTextColor(ContextCompat.getColor(this, R.color.primaryColor))

		handler.removeCallbacksAndMessages(null)
		handler.postDelayed(object : Runnable {
			override fun run() {
				// Example: dotCount 3 becomes (3 + 1) % 4 = 0, so the dots restart from none.
				dotCount = (dotCount + 1) % 4
				val animation = ".".repeat(dotCount)
				// Disabled again on every tick, so the button cannot cancel until the 60-second
				// post below runs.
				cancelButton.isEnabled = false
				// Each case pads to four characters, so "Connecting" plus the suffix keeps a
				// constant width while the dots change.
				val text = when (animation) {
					"" -> "   "
					"." -> ".   "
					".." -> "..  "
					"..." -> "... "
					else -> ""
				}
				cancelButton.text = "Connecting$text"
				cancelButton.isAllCaps = false
				// Reposting itself keeps the loop alive; only removeCallbacksAndMessages on
				// handler stops it.
				handler.postDelayed(this, 500)
			}
		}, 500)

		// Fires after 1*60*1000 = 60000 ms. Clearing every pending post on handler ends the dot
		// loop before the button is re-enabled; an earlier countdown was cleared when this one began.
		handler.postDelayed({
			handler.removeCallbacksAndMessages(null)
			cancelButton.setTextColor(ContextCompat.getColor(this, libs.mjn.prettydialog.R.color.pdlg_color_white))
			cancelButton.isEnabled = true
			cancelButton.text = "Cancel Request"
			cancelButton.isAllCaps = true
		}, 1*60*1000L)
	}

	/**
	 * Opens a Holo spinner-style date dialog preset to today; the chosen date is delivered to
	 * mDateSetListener, not to the activity's onDateSet override.
	 */
	private fun showSpinnerDatePicker() {

		val calendarIs = Calendar.getInstance()
		val yearIs = calendarIs[Calendar.YEAR]
		val monthIs = calendarIs[Calendar.MONTH]
		val dayIs = calendarIs[Calendar.DAY_OF_MONTH]


		val dialog = android.app.DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, mDateSetListener,
			yearIs,monthIs, dayIs)

		dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		dialog.show()

	}

	/**
	 * Assigned near the end of onCreate; the dobET click listener can only fire after onCreate
	 * returns, so it is set by the time showSpinnerDatePicker reads it.
	 */
	private lateinit var mDateSetListener: DatePickerDialog.OnDateSetListener

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Keeps the display on while the user waits on this screen for an accept.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
		binding = ActivityChatIntakeBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// get intake data from intent
		astroID = intent.getIntExtra("id", 1)
		astroName = intent.getStringExtra("name").toString()

		// Created before any observer is attached, because most observers below subscribe to
		// chatViewModel's LiveData.
		chatViewModel = ViewModelProvider(this, ChatViewModelFactory())[ChatViewModel::class.java]

		//init dialog
		chatInitiateDialog = Dialog(this)
		chatInitiateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chatInitiateDialog.setContentView(R.layout.chat_initiate_waiting_dialog);
		chatInitiateDialog.window?.setLayout(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
			)
		val descriptionText : TextView = chatInitiateDialog.findViewById(R.id.descriptionText)
		// Not cancelable, so a back press or an outside tap cannot close it; only the code paths
		// listed on the field dismiss it.
		chatInitiateDialog.setCancelable(false)
		descriptionText.text = "$astroName will accept your chat request very soon. Please wait for some time."




		firstName = binding.regName
		lstName = binding.regLastName
		phoneNumber = binding.regPhone
		val newUserIntake = binding.newUserIntake
		val loadingReg = binding.loadingReg
		val genderGroup = binding.genderGroup
		dob = binding.profileDob
		timeOfBirth = binding.profileTimeBirth
		pob = binding.profilePobCity
		pincodeob = binding.profilePobPincode
		occupation = binding.etOccupation
		topicConcern = binding.topicConcern
		val maritalStatusLayout = binding.profilePobMaritalStatus
		maritalStatus = binding.maritalStatus

		// tool bar creation
		val toolbar: androidx.appcompat.widget.Toolbar = binding.toolbar
		setSupportActionBar(toolbar)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		supportActionBar?.setDisplayShowHomeEnabled(true)
		toolbar.setNavigationOnClickListener {
			onBackPressed()
		}



		//initialize value
		firstName.editText?.setText(UserInfo.name)
		lstName.editText?.setText(UserInfo.lastName)
		dob.editText?.setText(UserInfo.dob)
		timeOfBirth.editText?.setText(UserInfo.tob)
		pob.editText?.setText(UserInfo.pCity)
		// The stored pincode is prefilled only when it differs from "14"; otherwise the field is
		// left as laid out.
		if (UserInfo.pPincode != "14") {
			pincodeob.editText?.setText(UserInfo.pPincode)
		}

		// Any checked id other than gender_male is recorded as "Female".
		genderGroup.setOnCheckedChangeListener { _, checkedId ->
			genderS = if (checkedId == R.id.gender_male) "Male" else "Female"
		}



		binding.dobET.setOnClickListener {
			showSpinnerDatePicker()
		}

		binding.pobAddressET.setOnClickListener {
			// The result comes back through startForResultGetAddress.
			startForResultGetAddress.launch(Intent(this, SearchCitiesActivity::class.java))
		}

		binding.timeOfBirthET.setOnClickListener {
			// Shows the time picker fragment under the tag "Pick Time".
			val timerPicker = TimePickerFragment()
			timerPicker.show(supportFragmentManager, "Pick Time")
		}


		// The only marital-status options offered in the dropdown are Single and Married.
		val items = ArrayList<String>()
		items.add("Single")
		items.add("Married")
		val adapter = ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, items)
		maritalStatus.setAdapter(adapter)


		chatIntakeViewModel =
			ViewModelProvider(this, ChatIntakeViewModelFactory())[ChatIntakeViewModel::class.java]

		chatIntakeViewModel.loginResult.observe(this, Observer {
			// A null result is ignored.
			val loginResult = it ?: return@Observer

			// Error and success are checked independently, so a result carrying both shows the
			// toast and still takes the success path.
			if (loginResult.error != null) {
				Toast.makeText(applicationContext, loginResult.error, Toast.LENGTH_SHORT).show()

			}
			if (loginResult.success != null) {
				// mSocket is set once chatSocket delivers a connected socket; until then the button
				// comes back for another try. A connected socket fetches the room, and the
				// roomData observer then emits initiate_chat.
				if (::mSocket.isInitialized && mSocket.connected()) {
					newUserIntake.visibility = View.GONE
					loadingReg.visibility = View.VISIBLE

					// The room id is requested for astroID as a string; its reply is handled by
					// the roomData observer.
					chatViewModel.getRoomData(astroID.toString())
				} else {
					loadingReg.visibility = View.GONE
					newUserIntake.visibility = View.VISIBLE
				}
			} else {
				loadingReg.visibility = View.GONE
				newUserIntake.visibility = View.VISIBLE
			}
		})

		// validation for button enable or disable
		chatIntakeViewModel.loginFormState.observe(this, Observer {
			// A null form state is ignored.
			val loginState = it ?: return@Observer
			// enable the intake button only when all fields are valid
			newUserIntake.isEnabled = loginState.isDataValid

			// Each field shows its error string resource as helper text, or "" to clear a message
			// from a previous state.
			if (loginState.firstnameError != null) {
				firstName.helperText =
					getString(loginState.firstnameError)
			} else {
				firstName.helperText = ""

			}
			if (loginState.lastnameError != null) {
				lstName.helperText = getString(loginState.lastnameError)
			} else {
				lstName.helperText = ""
			}

			if (loginState.dobError != null) {
				dob.helperText =
					getString(loginState.dobError)
			} else {
				dob.helperText = ""
			}
			if (loginState.tobError != null) {
				timeOfBirth.helperText =
					getString(loginState.tobError)
			} else {
				timeOfBirth.helperText = ""
			}
			if (loginState.pobError != null) {
				pob.helperText = getString(loginState.pobError)
			} else {
				pob.helperText = ""
			}
			if (loginState.maritalStatusError != null) {
				maritalStatusLayout.helperText = getString(loginState.maritalStatusError)
			} else {
				maritalStatusLayout.helperText = ""
			}
			if (loginState.occupationError != null) {
				occupation.helperText = getString(loginState.occupationError)
			} else {
				occupation.helperText = ""
			}
			if (loginState.topicConcernError != null) {
				topicConcern.helperText = getString(loginState.topicConcernError)
			} else {
				topicConcern.helperText = ""
			}
		})

		/**
		 * text change on edittext
		 */

		pincodeob.editText?.afterTextChanged {
			// Every field listener re-submits the whole form, so the ViewModel always validates
			// all eight values together.
			chatIntakeViewModel.chatIntakeDataChanged(firstName.editText?.text.toString(),
				lstName.editText?.text.toString(),
				dob.editText?.text.toString(),
				timeOfBirth.editText?.text.toString(),
				pob.editText?.text.toString(),
				maritalStatus.text.toString(),
				occupation.editText?.text.toString(),
				topicConcern.editText?.text.toString()
			)

		}

		firstName.editText?.afterTextChanged {
			chatIntakeViewModel.chatIntakeDataChanged(firstName.editText?.text.toString(),
				lstName.editText?.text.toString(),
				dob.editText?.text.toString(),
				timeOfBirth.editText?.text.toString(),
				pob.editText?.text.toString(),
				maritalStatus.text.toString(),
				occupation.editText?.text.toString(),
				topicConcern.editText?.text.toString()
			)

		}
		lstName.editText?.afterTextChanged {

			chatIntakeViewModel.chatIntakeDataChanged(firstName.editText?.text.toString(),
				lstName.editText?.text.toString(),
				dob.editText?.text.toString(),
				timeOfBirth.editText?.text.toString(),
				pob.editText?.text.toString(),
				maritalStatus.text.toString(),
				occupation.editText?.text.toString(),
				topicConcern.editText?.text.toString()
			)
		}
		// Phone edits re-run validation even though the phone number is not among the values
		// passed.
		phoneNumber.editText?.afterTextChanged {

			chatIntakeViewModel.chatIntakeDataChanged(firstName.editText?.text.toString(),
				lstName.editText?.text.toString(),
				dob.editText?.text.toString(),
				timeOfBirth.editText?.text.toString(),
				pob.editText?.text.toString(),
				maritalStatus.text.toString(),
				occupation.editText?.text.toString(),
				topicConcern.editText?.text.toString()
			)
		}
		dob.editText?.afterTextChanged {
			chatIntakeViewModel.chatIntakeDataChanged(firstName.editText?.text.toString(),
				lstName.editText?.text.toString(),
				dob.editText?.text.toString(),
				timeOfBirth.editText?.text.toString(),
				pob.editText?.text.toString(),
				maritalStatus.text.toString(),
				occupation.editText?.text.toString(),
				topicConcern.editText?.text.toString()
			)
		}

		timeOfBirth.editText?.afterTextChanged {
			chatIntakeViewModel.chatIntakeDataChanged(firstName.editText?.text.toString(),
				lstName.editText?.text.toString(),
				dob.editText?.text.toString(),
				timeOfBirth.editText?.text.toString(),
				pob.editText?.text.toString(),
				maritalStatus.text.toString(),
				occupation.editText?.text.toString(),
				topicConcern.editText?.text.toString()
			)
		}

		pob.editText?.afterTextChanged {

			chatIntakeViewModel.chatIntakeDataChanged(firstName.editText?.text.toString(),
				lstName.editText?.text.toString(),
				dob.editText?.text.toString(),
				timeOfBirth.editText?.text.toString(),
				pob.editText?.text.toString(),
				maritalStatus.text.toString(),
				occupation.editText?.text.toString(),
				topicConcern.editText?.text.toString()
			)
		}

		maritalStatus.afterTextChanged {

			chatIntakeViewModel.chatIntakeDataChanged(firstName.editText?.text.toString(),
				lstName.editText?.text.toString(),
				dob.editText?.text.toString(),
				timeOfBirth.editText?.text.toString(),
				pob.editText?.text.toString(),
				maritalStatus.text.toString(),
				occupation.editText?.text.toString(),
				topicConcern.editText?.text.toString()
			)
		}

		occupation.editText?.afterTextChanged {

			chatIntakeViewModel.chatIntakeDataChanged(firstName.editText?.text.toString(),
				lstName.editText?.text.toString(),
				dob.editText?.text.toString(),
				timeOfBirth.editText?.text.toString(),
				pob.editText?.text.toString(),
				maritalStatus.text.toString(),
				occupation.editText?.text.toString(),
				topicConcern.editText?.text.toString()
			)
		}

		topicConcern.editText?.afterTextChanged {

			chatIntakeViewModel.chatIntakeDataChanged(firstName.editText?.text.toString(),
				lstName.editText?.text.toString(),
				dob.editText?.text.toString(),
				timeOfBirth.editText?.text.toString(),
				pob.editText?.text.toString(),
				maritalStatus.text.toString(),
				occupation.editText?.text.toString(),
				topicConcern.editText?.text.toString()
			)
		}



		// The form data is not sent here; it is sent only after astroAvailabilityResponse reports
		// availability and credit.
		newUserIntake.setOnClickListener {
			loadingReg.visibility = View.VISIBLE
			newUserIntake.visibility = View.GONE
			isIntakeButtonClicked = true
			chatViewModel.getAstroAvailabilityForData(astroID)


		}

		// Subscribe to ViewModel LiveData

		chatViewModel.chatSocket.observe(this) {
			// Replaced on each emission; the loginResult and roomData observers, the cancel path
			// and onPause all use the latest socket.
			mSocket = it
		}
		chatViewModel.chatAccept.observe(this) {
			// This is set before the value is checked so the roomData observer can see whether an
			// accept already arrived.
			isChatAccepted = it

			// A false or null accept only records the value.
			if(it == true)
			{
				// Only open the chat when this user started the intake, has not cancelled while
				// waiting and the room is known; else the roomData observer opens it.
				if(isIntakeButtonClicked == true && isChatCancelledClicked == false && ::roomData.isInitialized)
				{
					// open the chat screen
					goToChat()
				}
			}

		}

		// Null emissions keep the previous minutes value.
		chatViewModel.chatMinutesTime.observe(this) {
			if(it != null)
			{
				chatMinutesTime = it
			}
		}


		// Any emission dismisses the waiting dialog and clears the accepted flag; the toast
		// appears only when the value is true.
		chatViewModel.chatReject.observe(this) {
			if(chatInitiateDialog.isShowing)
			{
				chatInitiateDialog.dismiss()
			}
			isChatAccepted = false
			if(it == true)
			{
				println("chat reject")
				Toast.makeText(
					applicationContext,
					"Chat rejected by ${intent.getStringExtra("name")}",
					Toast.LENGTH_SHORT
				).show()
			}

		}

		// Each error shows a non-cancelable dialog whose OK button also closes the activity.
		chatViewModel.errorMessage.observe(this) {
			println("error")
			val pDialog = PrettyDialog(this)
			pDialog.setMessage(it)
			pDialog.setCancelable(false)
			pDialog.setIcon(libs.mjn.prettydialog.R.drawable.pdlg_icon_close)
			pDialog.setIconTint(libs.mjn.prettydialog.R.color.pdlg_color_red)
			pDialog.addButton(
					"OK",
					libs.mjn.prettydialog.R.color.pdlg_color_white,
					libs.mjn.prettydialog.R.color.pdlg_color_red,
				) {
					pDialog.dismiss()
					finish()
				}
			pDialog.show()
		}

		// Runs once per room emission: it restores the button, sends initiate_chat, shows the
		// waiting dialog and opens the chat if the accept already arrived.
		chatViewModel.roomData.observe(this) { chatRoom ->
			loadingReg.visibility = View.GONE
			newUserIntake.visibility = View.VISIBLE
			println("connected")
			// Stored so that goToChat, the chatAccept observer and onPause can read the room
			// later.
			roomData = chatRoom


			// The user id is sent under both "user_id" and "id".
			val userMap: Map<String, Any?> = mapOf(
				"firstname" to UserInfo.name,
				"lastname" to UserInfo.lastName,
				"user_id" to UserInfo.userId,
				"id" to UserInfo.userId
			)

			// The room id comes from chatRoom.data and the chat id from chatRoom.uch; astro_id is
			// sent as a string.
			val map: Map<String, Any?> = mapOf(
				"astro_id" to astroID.toString(),
				"room_id" to chatRoom.data,
				"uch_id" to chatRoom.uch,
				"user" to userMap
			)

			// The only getRoomData call in this file runs after the connected-socket check, so
			// mSocket is set when this line is reached through that path.
			mSocket.emit("initiate_chat", JSONObject(map))
			// Cleared for each new request so that an accept for it can open the chat.
			isChatCancelledClicked = false


			// show the waiting dialog
			descriptionText.text = "$astroName will accept your chat request very soon. Please wait for some time."
			chatInitiateDialog.setCancelable(false)

			val cancelButton : Button = chatInitiateDialog.findViewById(R.id.cancelButton)
			// Restarts the one-minute lock each time a room arrives.
			startTimerForShowCancelButton()
			// The listener is replaced on each room, so cancelling always refers to the latest
			// room's uch and data.
			cancelButton.setOnClickListener {
				chatViewModel.cancelChatRequest(astroID.toString(),
					chatRoom.uch.toString(),
					chatRoom.data.toString())

				// Unlike the initiate payload, this one has no "id" key and carries astro_id as an
				// Int.
				val userMap: Map<String, Any?> = mapOf(
					"firstname" to UserInfo.name,
					"lastname" to UserInfo.lastName,
					"user_id" to UserInfo.userId,
					"astro_id" to astroID
				)
				isChatCancelledClicked = true
				mSocket.emit("cancel_chat_initiate", JSONObject(userMap))
				chatInitiateDialog.dismiss()
				// After cancelling, the activity closes instead of returning to the form.
				finish()

			}
			chatInitiateDialog.show()

			// Covers the case where chatAccept arrived before the room, when that observer could
			// not open the chat.
			if((isChatAccepted == true && isChatCancelledClicked == false))
			{
				goToChat()
			}



		}

		// Re-shows the waiting dialog and restarts the lock without emitting anything or needing a
		// room.
		chatViewModel.oninit.observe(this) {
			if (it == true) {
				descriptionText.text = "$astroName will accept your chat request very soon. Please wait for some time."
				startTimerForShowCancelButton()
				chatInitiateDialog.setCancelable(false)
				chatInitiateDialog.show()
			}

		}

		// Called after every observer is attached, so the first socket and its events reach them.
		chatViewModel.initChatSocket()


		// Builds MM/dd/yyyy from the zero-based month; for example, year 1990, month 0 and day 5
		// give "01/05/1990".
		mDateSetListener =
			DatePickerDialog.OnDateSetListener { _, year, month, dyOfMnth ->
				val mnth = month + 1
				val ms = if(mnth < 10)
				{
					"0$mnth"
				}
				else
					mnth.toString()
				val dy = if(dyOfMnth < 10)
				{
					"0$dyOfMnth"
				}
				else
					dyOfMnth.toString()

				// The log shows the raw zero-based month, not the padded one written to the field.
				Log.d("DatePicker", "onDateSet: mm/dd/yyy: $month/$dyOfMnth/$year")

				val date = "$ms/$dy/$year"

				dob.editText?.setText(date)
			}



		chatViewModel.astroAvailabilityResponse.observe(this) {
			// A null response or null data restores the button and shows a generic error.
			if (it?.data != null) {
				// A null flag counts as false.
				if (it.data!!.availableForChat != true) {
					loadingReg.visibility = View.GONE
					newUserIntake.visibility = View.VISIBLE
					showErrorPopUp("Oops!! Look like Consultant is busy or not available")

				} else
				{
					// A null credit flag also leads to the insufficient-balance popup.
					if(it.data!!.creditAvailableForChat == true)
					{
						// Unlike validation, this sends phone and gender as well.
						chatIntakeViewModel.updateChatIntake(firstName.editText?.text.toString(),
							lstName.editText?.text.toString(),
							phoneNumber.editText?.text.toString(),
							genderS,
							dob.editText?.text.toString(),
							timeOfBirth.editText?.text.toString(),
							pob.editText?.text.toString(),
							maritalStatus.text.toString(),
							occupation.editText?.text.toString(),
							topicConcern.editText?.text.toString()
						)

						if(it.data!!.isUserFirstTimeChat == true)
						{
							// The analytics event is logged only when the response marks this as
							// the user's first chat.
							AppEventsLogger.newLogger(this).logEvent("First Call")
						}
					}
					else
					{
						loadingReg.visibility = View.GONE
						newUserIntake.visibility = View.VISIBLE
						insufficientBalancePopup()
					}
				}
			} else {
				loadingReg.visibility = View.GONE
				newUserIntake.visibility = View.VISIBLE
				showErrorPopUp("Something went wrong to fetch the details")
			}


		}
	}

	/**
	 * The "Recharge Now" button opens WalletActivity only when UserInfo.isLogin is 1; otherwise it
	 * shows a login prompt.
	 */
	private fun insufficientBalancePopup()
	{

		val pDialog = PrettyDialog(this)
		pDialog
			.setTitle("Error")
			.setMessage("You have insufficient balance in your wallet. Minimum 5 minutes balance required. Please add money in your wallet.")
			.setIcon(libs.mjn.prettydialog.R.drawable.pdlg_icon_close)
			.setIconTint(libs.mjn.prettydialog.R.color.pdlg_color_red)
			.addButton(
				"Recharge Now",
				libs.mjn.prettydialog.R.color.pdlg_color_white,
				libs.mjn.prettydialog.R.color.pdlg_color_red
			){
				pDialog.dismiss()
				if(UserInfo.isLogin == 1)
				{
					startActivity(Intent(this, WalletActivity::class.java))
				}
				else
				{
					Toast.makeText(this, R.string.login_first, Toast.LENGTH_SHORT).show()
				}

			}
		pDialog.show()

	}

	/**
	 * Shows a non-cancelable message whose OK button only closes the popup, so the user stays on
	 * the form.
	 */
	private fun showErrorPopUp(message: String)
	{
		val pDialog = PrettyDialog(this)
		pDialog.setMessage(message)
		pDialog.setCancelable(false)
		pDialog.setIcon(libs.mjn.prettydialog.R.drawable.pdlg_icon_close)
		pDialog.setIconTint(libs.mjn.prettydialog.R.color.pdlg_color_red)
		pDialog.addButton(
			"OK",
			libs.mjn.prettydialog.R.color.pdlg_color_white,
			libs.mjn.prettydialog.R.color.pdlg_color_red,
		)
		{
			pDialog.dismiss()
		}
		pDialog.show()
	}




	/**
	 * Reads roomData, so callers reach it only when the room is set: the chatAccept observer
	 * checks isInitialized, and the roomData observer assigns it first. The socket is disconnected
	 * and this activity is finished, so back from ChatActivity does not return here.
	 */
	private fun goToChat() {
		if(chatInitiateDialog.isShowing)
		{
			chatInitiateDialog.dismiss()
		}
		chatViewModel.disconnectIO()
		Toast.makeText(applicationContext, "Chat accepted", Toast.LENGTH_SHORT).show()
		val intent = Intent(this, ChatActivity::class.java)
		// Name and email are forwarded from this activity's own intent.
		intent.putExtra("name", getIntent().getStringExtra("name"))
		intent.putExtra("email", getIntent().getStringExtra("email"))
		intent.putExtra("id", astroID)
		intent.putExtra("room", roomData.data)
		intent.putExtra("uch", roomData.uch)
		intent.putExtra("chatMinutesTime", chatMinutesTime)
		startActivity(intent)
		finish()
	}

	/**
	 * Asks for confirmation; Yes releases the consultant through releaseAstro before the default
	 * back handling, and the toolbar navigation button routes here too.
	 */
	@SuppressLint("MissingSuperCall")
	override fun onBackPressed() {
		// Handle the back button event
		val pDialog = PrettyDialog(this)
		pDialog
			.setTitle("Exit")
			.setMessage("Are you sure you want to exit?")
			.setIcon(libs.mjn.prettydialog.R.drawable.pdlg_icon_info)
			.setIconTint(R.color.primaryColor)
			.addButton(
				"Yes",
				libs.mjn.prettydialog.R.color.pdlg_color_white,
				R.color.primaryColor
			) {
				pDialog.dismiss()
				chatViewModel.releaseAstro(astroID.toString())
				super.onBackPressed()
			}
			.addButton(
				"No",
				libs.mjn.prettydialog.R.color.pdlg_color_black,
				libs.mjn.prettydialog.R.color.pdlg_color_gray
			) {
				pDialog.dismiss()
			}
			.show()
	}

	override fun onDestroy() {
        super.onDestroy()
        // Drops the dot loop and the one-minute post so that they cannot touch the dialog after
        // destruction.
        handler.removeCallbacksAndMessages(null)
	}

	/**
	 * Initialized when the activity is constructed, before onCreate, so every method that posts to
	 * it can use it.
	 */
	private val handler = Handler(Looper.getMainLooper())
	/**
	 * Leaving the screen while the waiting dialog shows cancels the request the same way as the
	 * cancel button, but without finishing. The empty catch also absorbs the lateinit access error
	 * when the dialog was opened by oninit before any room or socket was set.
	 */
	override fun onPause() {
		if (chatInitiateDialog.isShowing) {
			chatInitiateDialog.dismiss()
			try {
				chatViewModel.cancelChatRequest(
					astroID.toString(),
					roomData.uch.toString(),
					roomData.data.toString()
				)

				val userMap: Map<String, Any?> = mapOf(
					"firstname" to UserInfo.name,
					"lastname" to UserInfo.lastName,
					"user_id" to UserInfo.userId,
					"astro_id" to astroID
				)
				isChatCancelledClicked = true
				mSocket.emit("cancel_chat_initiate", JSONObject(userMap))
				Toast.makeText(applicationContext, "Request cancelled", Toast.LENGTH_SHORT).show()
				chatInitiateDialog.dismiss()
			} catch (e: Exception) {
			}
		}
		super.onPause()
	}

	/**
	 * Writes the date in the locale's medium format, unlike the MM/dd/yyyy text written by
	 * mDateSetListener.
	 */
	override fun onDateSet(p0: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
		val calendar = Calendar.getInstance()
		calendar.set(Calendar.YEAR, year)
		calendar.set(Calendar.MONTH, month)
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

		val currentDateString = DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.time)
		dob.editText?.setText(currentDateString)

	}

	/**
	 * Zero-pads both parts; for example, 9 and 5 become "09:05".
	 */
	override fun onTimeSet(p0: TimePicker?, hourOfDay: Int, minute: Int) {
		val hrs = if(hourOfDay < 10)
		{
			"0$hourOfDay"
		}
		else
			hourOfDay.toString()

		val mins = if(minute < 10)
		{
			"0$minute"
		}
		else
			minute.toString()

		timeOfBirth.editText?.setText("$hrs:$mins")

	}
}
