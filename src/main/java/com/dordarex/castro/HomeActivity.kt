/*
 * Runs the app's home screen: it hosts the navigation drawer and its menu fragment, shows the
 * wallet balance and routes menu picks to other screens. onCreate wires the toolbar, navigation
 * and LiveData observers on HomeViewModel, and onResume asks that model for fresh credit and
 * profile data. The observers copy the results into the shared UserInfo store and the balance
 * label, so other screens read the same values later. Menu picks come in through two handlers,
 * onNavigationItemSelected and onMenuClick, and both send logged-out users to login before opening
 * history screens. onCreate also registers the push token, checks the reported app version and
 * asks for notification permission on newer Android releases.
 */
package com.dordarex.castro

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.dordarex.castro.aboutus.AboutUs
import com.dordarex.castro.databinding.ActivityHomeBinding
import com.dordarex.castro.faq.FaqActivity
import com.dordarex.castro.history.CallChatHistory
import com.dordarex.castro.history.TransHistoryActivity
import com.dordarex.castro.home.HomeViewModel
import com.dordarex.castro.home.HomeViewModelFactory
import com.dordarex.castro.home.MenuFragment
import com.dordarex.castro.login.LoginActivity
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.profile.ProfileActivity
import com.dordarex.castro.setting.SettingsActivity
import com.dordarex.castro.support.HelpandSupportActivity
import com.dordarex.castro.utils.StringUtils
import com.dordarex.castro.wallet.WalletActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import java.text.NumberFormat
import java.util.Currency
import libs.mjn.prettydialog.PrettyDialog
import libs.mjn.prettydialog.PrettyDialogCallback

class HomeActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, MenuFragment.OnFragmentCommunicationListener {

    /**
     * Built in onCreate from the top-level destination ids and the drawer, and reused by
     * onSupportNavigateUp so that both decide up-navigation the same way.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Scoped to this activity by ViewModelProvider, so it survives configuration changes and keeps
     * its LiveData values. The observers registered on it in onCreate then receive the last value
     * again after the activity is recreated.
     */
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var binding: ActivityHomeBinding
    private lateinit var drawerLayout: DrawerLayout

    /**
     * Currency formatter set up in onCreate with INR and at most two fraction digits. It is
     * lateinit, so reading it before onCreate throws.
     */
    lateinit var format: NumberFormat

    /**
     * Time in milliseconds of the last back press, used by onBackPressed. It starts at 0, so the
     * first press never counts as a double press.
     */
    private var pressedTime: Long = 0
    /**
     * Balance label in the app bar. It is set in onCreate before onResume, the credit observer and
     * the later formatting calls write to it.
     */
    private lateinit var tvBalance: TextView
    /**
     * Keeps the "not verified" dialog to one showing per activity instance, even when the profile
     * LiveData fires several times. It is not saved in the Bundle, so a recreated activity can
     * show the dialog again.
     */
    private var verifyDialogShow = false
    /**
     * Mirrors UserInfo.isfreeused. It is copied once in onCreate and again whenever profile data
     * arrives.
     */
    private var isUserUsedFreeUse = true

    /**
     * Runs after onCreate on every return to this screen. It first shows the stored balance, or a
     * formatted zero when logged out or blank, and then starts a credit fetch. A profile fetch
     * follows only for logged-in users, and the observers update the label once the data arrives.
     */
    override fun onResume() {
        super.onResume()
        if (!UserInfo.balance.isNullOrBlank() && UserInfo.isLogin == 1) {
            // The double-bang cannot fail here, because the isNullOrBlank check on the line above
            // has already ruled out null.
            tvBalance.text = getString(R.string.Rs) + StringUtils().formatMonetaryValue(UserInfo.balance!!)
        } else {
            tvBalance.text = getString(R.string.Rs) + StringUtils().formatMonetaryValue("0.0")
        }
        homeViewModel.getCreditInfo()
        if (UserInfo.isLogin == 1) {
            homeViewModel.getProfileInfo()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.appBarHome.toolbar)
        supportActionBar?.elevation = 0f

        // HomeViewModelFactory builds the model. The indexed get returns the existing instance
        // after a rotation instead of making a new one.
        homeViewModel = ViewModelProvider(this, HomeViewModelFactory())[HomeViewModel::class.java]
        format = NumberFormat.getCurrencyInstance()
        format.maximumFractionDigits = 2
        format.currency = Currency.getInstance("INR")

        drawerLayout = binding.drawerLayout


        val navView = binding.navView

        // The fragment manager restores MenuFragment on recreation, so the fragment is added only
        // on a fresh start. Otherwise a second copy would be stacked. commitNow applies the change
        // at once, before the rest of onCreate runs.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.nav_menu_container, MenuFragment.newInstance(), "MenuFragment").commitNow()
        }
        val currentBalance = binding.appBarHome.llCurrentBalance
        tvBalance = binding.appBarHome.tvBalance

        isUserUsedFreeUse = UserInfo.isfreeused

        // The balance area opens the wallet only for logged-in users. Everyone else gets a short
        // toast and stays on this screen.
        currentBalance.setOnClickListener {


            if (UserInfo.isLogin == 1) {


                val intent = Intent(
                        this,
                        WalletActivity::class.java
                )
                startActivity(intent)
            }else{
                Toast.makeText(this, R.string.login_first, Toast.LENGTH_SHORT).show()
            }

        }

        val navController = findNavController(R.id.nav_host_fragment_content_home)
        // The three listed destinations count as top level, so the toolbar shows the drawer button
        // on them instead of an up arrow.
        appBarConfiguration = AppBarConfiguration(
                setOf(
                        R.id.nav_home, R.id.nav_about_us, R.id.nav_logout
                ), drawerLayout
        )
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        // Opens the profile screen only when the extra "first" exists and holds 0. The default of
        // 1 means a missing or non-zero value does nothing. The verify dialog below is also
        // skipped whenever "first" is present at all.
        if (intent.hasExtra("first") && intent.getIntExtra("first", 1) == 0) {
            val intent = Intent(
                    this,
                    ProfileActivity::class.java
            )
            startActivity(intent)
        }
        // Stores the first entry's credits as the balance and refreshes the label. The response
        // must contain at least one entry, since data[0] is read directly, and results are ignored
        // while logged out.
        homeViewModel.creditData.observe(this) {
            if (UserInfo.isLogin == 1) {
                UserInfo.balance = it.data[0].credits.toString()
                tvBalance.text = getString(R.string.Rs) + StringUtils().formatMonetaryValue(UserInfo.balance!!)
            }
        }

        // Copies each non-empty profile field into UserInfo and leaves the stored value unchanged
        // for empty ones. The verification and free-use flags are always overwritten.
        homeViewModel.profileData.observe(this) {
            if (!it.data.firstname.isNullOrEmpty()) {
                UserInfo.name = it.data.firstname
            } else if (!it.data.name.isNullOrEmpty() && it.data.name.split(" ").isNotEmpty()) {
                UserInfo.name = it.data.name.split(" ")[0]
            }
            if (!it.data.lastname.isNullOrEmpty()) {
                UserInfo.lastName = it.data.lastname
            } else if (!it.data.name.isNullOrEmpty() && it.data.name.split(" ").size > 1) {
                UserInfo.lastName = it.data.name.split(" ")[1]
            }
            if (!it.data.dob.isNullOrEmpty()) {
                UserInfo.dob = it.data.dob
            }
            if (!it.data.tobirth.isNullOrEmpty()) {
                UserInfo.tob = it.data.tobirth
            }
            if (!it.data.current_place.isNullOrEmpty()) {
                UserInfo.cCity = it.data.current_place
            }
            if (!it.data.current_zip.isNullOrEmpty()) {
                UserInfo.cPincode = it.data.current_zip
            }
            if (!it.data.birth_place.isNullOrEmpty()) {
                UserInfo.pCity = it.data.birth_place
            }
            if (!it.data.birth_zip.isNullOrEmpty()) {
                UserInfo.pPincode = it.data.birth_zip
            }
            if (!it.data.phone.isNullOrEmpty()) {
                UserInfo.phone = it.data.phone
            }
            if (!it.data.image.isNullOrEmpty()) {
                UserInfo.avatar = it.data.image
            }
            if (!it.data.email.isNullOrEmpty()) {
                UserInfo.email = it.data.email
            }
            UserInfo.smsVerified = it.data.smsstatus == 1
            UserInfo.emailVerified = it.data.emailstatus == 1
            // The flag is inverted: a server value of 0 means this is the first login, and any
            // other value means it is not.
            UserInfo.firstLogin = it.data.firstlogin == 0
            UserInfo.isfreeused = it.data.isfreeused == 1
            isUserUsedFreeUse = UserInfo.isfreeused


            // The dialog appears only for a logged-in user whose email and SMS are both
            // unverified. It is skipped when the launch carried the "first" extra and when it was
            // already shown in this instance.
            if (!intent.hasExtra("first") && UserInfo.isLogin == 1 && !UserInfo.emailVerified && !UserInfo.smsVerified && !verifyDialogShow) {
                verifyDialogShow = true

                val builder = AlertDialog.Builder(this)
                val view = layoutInflater.inflate(R.layout.account_not_verified, null)
                builder.setView(view)
                // "Verify Now" opens the profile screen, and the dialog closes through the
                // builder's default button handling.
                builder.setPositiveButton("Verify Now") { dialog, which ->
                    val intent = Intent(
                            this,
                            ProfileActivity::class.java
                    )
                    startActivity(intent)
                }
                builder.setNegativeButton("Skip") { dialog, _ -> dialog.dismiss() }
                val alertDialog: AlertDialog = builder.create()
                alertDialog.show()
            }

        }


        // Asks Firebase Messaging for this device's push token. A failed task returns quietly
        // without retrying, and a successful one hands the token to the view model to save.
        Firebase.messaging.token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@OnCompleteListener
            }
            Log.d("Home", "FCM token received")
            homeViewModel.saveFcmToken(task.result.toString())
        })


        // Shows a blocking update dialog when the reported version value is above 29. Null values
        // and lower values do nothing.
        homeViewModel.app_version.observe(this) {

            if (it != null && it > 29) {
                val pDialog = PrettyDialog(this)
                // setCancelable(false) stops back presses and outside taps from closing the
                // dialog, so its button is the only action. Tapping it opens the store page but
                // does not dismiss the dialog.
                pDialog.setCancelable(false)
                pDialog.setTitle("Update Available")
                    .setMessage("A new version of C-astro app is available on play store please update")
                    .setIcon(libs.mjn.prettydialog.R.drawable.pdlg_icon_info)
                    .setIconTint(R.color.primaryColor)
                    .addButton(
                        "Update Now",
                        libs.mjn.prettydialog.R.color.pdlg_color_white,
                        R.color.primaryColor,
                        object : PrettyDialogCallback {
                            override fun onClick() {

                                val playstoreIntent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.dordarex.castro")
                                )
                                startActivity(playstoreIntent)

                            }
                        })
                pDialog.show()
            }


        }

        // Triggers the version check whose result reaches the app_version observer above. That
        // observer is registered first, so it sees the value when it arrives.
        homeViewModel.getVersionInfo()

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Older releases
        // skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getNotificationPermission()
        }

    }

    /**
     * From Android 13 (TIRAMISU) the notification permission must be asked at runtime.
     */

    private val NOTIFICATION_PERMISSION_REQUEST_CODE = 100

    /**
     * Registered as a property initialiser, so the launcher exists before the activity reaches
     * STARTED, which registerForActivityResult requires.
     */
    private val pushNotificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->

        }

    /**
     * Launches the system permission request only when POST_NOTIFICATIONS is not yet granted. The
     * user's answer comes back through pushNotificationPermissionLauncher.
     */
    private fun getNotificationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Log.e("TAG33", "getNotificationPermission: ")
            shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
            pushNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        return
    }


    private fun showRateAppPopup() {
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = request.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener { _ ->
                    Toast.makeText(this, "Review completed", Toast.LENGTH_SHORT).show()
                }
            } else {
                // There was some problem, show the error.
                Toast.makeText(this, "Error ${request.exception}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Shows a toast when request code NOTIFICATION_PERMISSION_REQUEST_CODE returns with no results
     * or with the first result denied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            // Check if the permission is granted
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Permission denied.
                Toast.makeText(this, "Permission denied for Push Notifications.", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Lets the nav controller handle up presses: it opens the drawer on top-level destinations and
     * pops the back stack elsewhere. Only when the controller cannot navigate does it fall back to
     * the default behaviour.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_home)
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }


    /**
     * Routes drawer item ids to screens or external pages. The drawer closes after every item,
     * including logout, whose dialog stays open on top. The method always returns true, so the
     * item is treated as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.nav_logout -> {
                val pDialog = PrettyDialog(this)
                pDialog.setTitle("Logout")
                    .setMessage("Are you sure you want to logout?")
                    .setIcon(libs.mjn.prettydialog.R.drawable.pdlg_icon_info)
                    .setIconTint(R.color.primaryColor)
                    .addButton(
                        "Yes",
                        libs.mjn.prettydialog.R.color.pdlg_color_white,
                        R.color.primaryColor
                    ) {
                        // Logout sets isLogin to 0 and blanks name, last name, avatar, phone and
                        // token before going to login. The other UserInfo fields keep their
                        // values.
                        pDialog.dismiss()
                        UserInfo.isLogin = 0
                        UserInfo.name = ""
                        UserInfo.lastName = ""
                        UserInfo.avatar = ""
                        UserInfo.phone = ""
                        UserInfo.token = ""

                        val intent = Intent(
                                this,
                                LoginActivity::class.java
                        )
                        startActivity(intent)
                        // finishAffinity closes this activity and the ones below it in the task,
                        // so pressing back on the login screen cannot return here.
                        finishAffinity()
                    }
                    .addButton("No", libs.mjn.prettydialog.R.color.pdlg_color_black, libs.mjn.prettydialog.R.color.pdlg_color_gray) {

                        pDialog.dismiss()
                    }
                pDialog.show()
            }

            R.id.nav_settings -> {
                val intent = Intent(
                        this,
                        SettingsActivity::class.java
                )
                startActivity(intent)
            }
            R.id.nav_contact_support -> {
                val intent = Intent(
                        this,
                        HelpandSupportActivity::class.java
                )
                startActivity(intent)
            }
            R.id.nav_about_us -> {
                val intent = Intent(
                        this,
                        AboutUs::class.java
                )
                startActivity(intent)
            }
            R.id.nav_contact -> {
                val intent = Intent(
                        this,
                        HelpandSupportActivity::class.java
                )
                startActivity(intent)
            }
            R.id.nav_faq -> {
                val intent = Intent(
                        this,
                        FaqActivity::class.java
                )
                startActivity(intent)
            }

            // The history screens need a logged-in user. When isLogin is 0, the login screen opens
            // instead.
            R.id.nav_chat_call -> {
                if (UserInfo.isLogin == 0) {
                    val intent = Intent(
                            this,
                            LoginActivity::class.java
                    )
                    startActivity(intent)
                } else {
                    val intent = Intent(
                            this,
                            CallChatHistory::class.java
                    )
                    startActivity(intent)
                }
            }

            R.id.nav_transaction -> {
                if (UserInfo.isLogin == 0) {
                    val intent = Intent(
                            this,
                            LoginActivity::class.java
                    )
                    startActivity(intent)
                } else {
                    val intent = Intent(
                            this,
                            TransHistoryActivity::class.java
                    )
                    startActivity(intent)
                }
            }
            R.id.social_fb -> {
                val browserIntent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/example-page")
                    )
                startActivity(browserIntent)
            }
            R.id.social_twitter  -> {
                val browserIntent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://twitter.com/example_account")
                    )
                startActivity(browserIntent)
            }
            R.id.social_youtube  -> {
                val browserIntent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL")
                    )
                startActivity(browserIntent)
            }
            R.id.social_insta  -> {
                val browserIntent =
                        Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://www.instagram.com/example_account/")
                        )
                startActivity(browserIntent)
            }

        }
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Called from MenuFragment with a nullable id. A null or unknown id matches no branch and only
     * closes the drawer. Unlike onNavigationItemSelected, this handler checks R.id.nav_setting,
     * nav_call_his and nav_trans_his, and it also handles share and rate.
     */
    override fun onMenuClick(itemId: Int?) {
        drawerLayout.closeDrawer(GravityCompat.START)
        when (itemId) {
            R.id.nav_setting -> {
                val intent = Intent(
                        this,
                        SettingsActivity::class.java
                )
                startActivity(intent)
            }
            R.id.nav_about_us -> {
                val intent = Intent(
                        this,
                        AboutUs::class.java
                )
                startActivity(intent)
            }
            R.id.nav_contact_support -> {
                val intent = Intent(
                        this,
                        HelpandSupportActivity::class.java
                )
                startActivity(intent)
            }
            R.id.nav_contact -> {
                val intent = Intent(
                        this,
                        HelpandSupportActivity::class.java
                )
                startActivity(intent)
            }
            R.id.nav_faq -> {
                val intent = Intent(
                        this,
                        FaqActivity::class.java
                )
                startActivity(intent)
            }

            R.id.nav_call_his -> {
                if (UserInfo.isLogin == 0) {
                    val intent = Intent(
                            this,
                            LoginActivity::class.java
                    )
                    startActivity(intent)
                } else {
                    val intent = Intent(
                            this,
                            CallChatHistory::class.java
                    )
                    startActivity(intent)
                }
            }
            // Sends a plain-text share message through ACTION_SEND, started directly without a
            // chooser wrapper.
            R.id.nav_share -> {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Hey check out C-Astro - The top-rated Astrological App that connects the most accurate and verified astrologers and consultants to you at: https://play.google.com/store/apps/details?id=com.dordarex.castro"
                )
                shareIntent.type = "text/plain"
                startActivity(shareIntent)
            }
            R.id.nav_rate_us -> {
                val playstoreIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.dordarex.castro")
                )
                startActivity(playstoreIntent)
            }
            R.id.nav_trans_his -> {
                // Same login gate as the call history item: logged-out users are sent to login
                // instead of to the transaction history.
                if (UserInfo.isLogin == 0) {
                    val intent = Intent(
                            this,
                            LoginActivity::class.java
                    )
                    startActivity(intent)
                } else {
                    val intent = Intent(
                            this,
                            TransHistoryActivity::class.java
                    )
                    startActivity(intent)
                }
            }
            R.id.social_fb -> {
                val browserIntent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/example-page")
                    )
                startActivity(browserIntent)
            }
            R.id.social_twitter  -> {
                val browserIntent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://twitter.com/example_account")
                    )
                startActivity(browserIntent)
            }
            R.id.social_youtube  -> {
                val browserIntent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL")
                    )
                startActivity(browserIntent)
            }
            R.id.social_insta  -> {
                val browserIntent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.instagram.com/example_account/")
                    )
                startActivity(browserIntent)
            }

        }
    }

    /**
     * Exits only when two back presses come within 2000 ms. For example, a press at 10000 ms
     * records the time, and a press at 11500 ms passes the check because 12000 > 11500, so the
     * activity finishes. A press at 12500 ms would show the toast again. pressedTime is updated
     * after every press, so each press starts a new window.
     */
    override fun onBackPressed() {
        if (pressedTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed()
            finish()
        } else {
            Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_SHORT).show();
        }
        pressedTime = System.currentTimeMillis();
    }
}
