/*
 * Renders a side menu whose header shows either a guest state with a "Login Now" link or the
 * signed-in user's name, phone, avatar and wallet balance, all read from UserInfo. The header is
 * filled in three places: once when the view is built, whenever the activity-scoped HomeViewModel
 * emits profile or credit data, and again in every onResume, so UserInfo changes made by other
 * screens show when the menu comes back. Menu taps are forwarded to the host activity, which must
 * implement OnFragmentCommunicationListener; onAttach checks this and onDetach drops the
 * reference. Logout asks for confirmation, resets UserInfo, opens LoginActivity and finishes the
 * task's activities.
 */
package com.dordarex.castro.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.dordarex.castro.R
import com.dordarex.castro.databinding.SidemenuFragmentBinding
import com.dordarex.castro.login.LoginActivity
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.profile.ProfileActivity
import com.dordarex.castro.utils.StringUtils
import com.squareup.picasso.Picasso
import libs.mjn.prettydialog.PrettyDialog

class MenuFragment : Fragment() {
  /**
   * Scoped to the host activity by activityViewModels, so profileData and creditData observed here
   * are the same LiveData instances the activity holds.
   */
  private val viewModel: HomeViewModel by activityViewModels()
  /**
   * Separate instance created in onActivityCreated and keyed to this fragment, not to the
   * activity.
   */
  private var homeViewModel: HomeViewModel? = null
  /**
   * Assigned in onCreateView; onResume reads it safely because the fragment lifecycle runs
   * onCreateView before onResume.
   */
  private lateinit var binding: SidemenuFragmentBinding
  /**
   * Non-null only between onAttach and onDetach.
   */
  private var mListener: OnFragmentCommunicationListener? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // A host without the interface throws at attach time rather than at the first menu tap.
    if (context is OnFragmentCommunicationListener) {
      mListener = context
    } else {
      throw RuntimeException("$context must implement OnFragmentCommunicationListener")
    }
  }

  override fun onResume() {
    super.onResume()
    // A balance is shown only when isLogin is exactly 1 and the balance is not blank; otherwise
    // the fixed zero text is used, even for a logged-in user with a blank balance.
    binding.navTopHeader.headerBalance.text = if (UserInfo.balance.isNotBlank()
      && (UserInfo.isLogin == 1)
    ) {
      "Wallet Balance: " + StringUtils().formatMonetaryValue(
        UserInfo.balance
      )
    } else {
      "Wallet Balance: ₹ 0.00"
    }
    // Every isLogin value other than 1 is treated as a guest.
    if ((UserInfo.isLogin != 1)) {
      binding.navLogout.visibility = View.GONE
      binding.navTopHeader.headerTitle.text = "Guest User"
      binding.navTopHeader.editProfile.visibility = View.GONE
      val content = "Login Now"
      val spannableString = SpannableString(content)
      // The underline covers the whole string, from 0 to 9 for "Login Now".
      spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
      binding.navTopHeader.headerMobileNum.text = spannableString

      binding.navTopHeader.headerMobileNum.textSize = 14F
      binding.navTopHeader.headerMobileNum.setTextColor(this.resources.getColor(R.color.primaryColor))
      // The IntrinsicBounds variant sizes the login icon from the drawable itself, so no bounds
      // have to be set by hand.
      binding.navTopHeader.headerMobileNum.setCompoundDrawablesWithIntrinsicBounds(
        null, null, resources.getDrawable(R.drawable.baseline_login_24), null)

      binding.navTopHeader.headerMobileNum.setOnClickListener { startActivity(Intent(activity, LoginActivity::class.java)) }

    } else {
      System.out.println(UserInfo.avatar)
      binding.navLogout.visibility = View.VISIBLE
      binding.navTopHeader.headerTitle.text = UserInfo.name + " " + UserInfo.lastName
      binding.navTopHeader.headerMobileNum.text = UserInfo.phone
      // Undoes the guest header, for a guest who has logged in meanwhile.
      binding.navTopHeader.editProfile.visibility = View.VISIBLE
      // Removing the listener and the icon keeps a guest's login link from staying on the
      // phone-number line after login.
      binding.navTopHeader.headerMobileNum.setOnClickListener(null)
      binding.navTopHeader.headerMobileNum.setCompoundDrawables(null, null, null, null)

      // The avatar URL is imageBaseUrl followed by UserInfo.avatar; avatar_1 shows while the image
      // loads and if the load fails.
      Picasso.get()
        .load(StringUtils().imageBaseUrl + UserInfo.avatar)
        .placeholder(R.drawable.avatar_1)
        .error(R.drawable.avatar_1).into(binding.navTopHeader.imageView)
    }
  }

  override fun onDetach() {
    super.onDetach()
    // With the listener cleared, the mListener?. calls in the click handlers do nothing after
    // detach.
    mListener = null
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflate the layout for this fragment
    binding = SidemenuFragmentBinding.inflate(inflater, container, false)
    val view: View = binding.root

    // Initial text only; onResume replaces it with the formatted balance before the menu is shown.
    binding.navTopHeader.headerBalance.text = if (UserInfo.balance.isNotBlank()
      && (UserInfo.isLogin == 1)
    ) "Wallet Balance: ${UserInfo.balance}" else "₹ 0.00"

    // profile
    viewModel.profileData.observe(viewLifecycleOwner) {
      // The emitted value is not read; the emission only triggers a redraw from UserInfo, and
      // viewLifecycleOwner stops these callbacks once the view is destroyed.
      if ((UserInfo.isLogin != 1)) {
        binding.navLogout.visibility = View.GONE
        binding.navTopHeader.headerTitle.text = "Guest User"
        binding.navTopHeader.editProfile.visibility = View.GONE
        val content = "Login Now"
        val spannableString = SpannableString(content)
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
        binding.navTopHeader.headerMobileNum.text = spannableString

        binding.navTopHeader.headerMobileNum.textSize = 14F
        binding.navTopHeader.headerMobileNum.setTextColor(this.resources.getColor(R.color.primaryColor))
        binding.navTopHeader.headerMobileNum.setCompoundDrawablesWithIntrinsicBounds(
          null, null, resources.getDrawable(R.drawable.baseline_login_24), null)

        binding.navTopHeader.headerMobileNum.setOnClickListener { startActivity(
          Intent(activity, LoginActivity::class.java)) }

      } else {
        System.out.println(UserInfo.avatar)
        binding.navLogout.visibility = View.VISIBLE
        binding.navTopHeader.headerTitle.text = UserInfo.name + " " + UserInfo.lastName
        binding.navTopHeader.headerMobileNum.text = UserInfo.phone

        Picasso.get()
          .load(StringUtils().imageBaseUrl + UserInfo.avatar)
          .placeholder(R.drawable.avatar_1)
          .error(R.drawable.avatar_1).into(binding.navTopHeader.imageView)
      }

    }

    viewModel.creditData.observe(viewLifecycleOwner) {
      // Only a non-null emission with non-empty data rewrites the balance, and the text comes from
      // UserInfo.balance, not from the emission; any exception is caught and the previous text
      // stays.
      if (it != null) {
        try {
          if (it.data.isNotEmpty()) {
            if (UserInfo.isLogin == 1) {
              binding.navTopHeader.headerBalance?.text = "Wallet Balance: " + StringUtils().formatMonetaryValue(
                UserInfo.balance
              )
            } else {
              binding.navTopHeader.headerBalance?.text = "₹ 0.00"
            }
          }
        } catch (e: Exception) {

        }
      }
    }

    // Fills the header at view creation, before any LiveData emission or onResume, with the same
    // guest or user branches used elsewhere.
    if ((UserInfo.isLogin != 1)) {
      binding.navLogout.visibility = View.GONE
      binding.navTopHeader.headerTitle.text = "Guest User"
      binding.navTopHeader.editProfile.visibility = View.GONE
      val content = "Login Now"
      val spannableString = SpannableString(content)
      spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
      binding.navTopHeader.headerMobileNum.text = spannableString

      binding.navTopHeader.headerMobileNum.textSize = 14F
      binding.navTopHeader.headerMobileNum.setTextColor(this.resources.getColor(R.color.primaryColor))
      binding.navTopHeader.headerMobileNum.setCompoundDrawablesWithIntrinsicBounds(
        null, null, resources.getDrawable(R.drawable.baseline_login_24), null)

      binding.navTopHeader.headerMobileNum.setOnClickListener { startActivity(Intent(activity, LoginActivity::class.java)) }

    } else {
      System.out.println(UserInfo.avatar)
      binding.navLogout.visibility = View.VISIBLE
      binding.navTopHeader.headerTitle.text = UserInfo.name + " " + UserInfo.lastName
      binding.navTopHeader.headerMobileNum.text = UserInfo.phone

      Picasso.get()
        .load(StringUtils().imageBaseUrl + UserInfo.avatar)
        .placeholder(R.drawable.avatar_1)
        .error(R.drawable.avatar_1).into(binding.navTopHeader.imageView)
    }

    // Guests get a toast instead of ProfileActivity.
    binding.navTopHeader.editProfile.setOnClickListener {
      if (UserInfo.isLogin != 1) {
        Toast.makeText(activity, R.string.login_first, Toast.LENGTH_SHORT).show()
      } else {
        startActivity(Intent(activity, ProfileActivity::class.java))
      }
    }

    // Each item passes its own view id, so the host decides the action for every entry.
    binding.navAboutUs.setOnClickListener { mListener?.onMenuClick(R.id.nav_about_us) }
    binding.navTransHis.setOnClickListener { mListener?.onMenuClick(R.id.nav_trans_his) }
    binding.navCallHis.setOnClickListener { mListener?.onMenuClick(R.id.nav_call_his) }
    binding.navContactSupport.setOnClickListener { mListener?.onMenuClick(R.id.nav_contact_support) }
    binding.navSetting.setOnClickListener { mListener?.onMenuClick(R.id.nav_setting) }
    binding.navRateUs.setOnClickListener { mListener?.onMenuClick(R.id.nav_rate_us) }
    binding.navShare.setOnClickListener { mListener?.onMenuClick(R.id.nav_share) }
    binding.navFaq.setOnClickListener { mListener?.onMenuClick(R.id.nav_faq) }
    binding.socialFb.setOnClickListener { mListener?.onMenuClick(R.id.social_fb) }
    binding.socialTwitter.setOnClickListener { mListener?.onMenuClick(R.id.social_twitter) }
    binding.socialInsta.setOnClickListener { mListener?.onMenuClick(R.id.social_insta) }
    binding.socialYoutube.setOnClickListener { mListener?.onMenuClick(R.id.social_youtube) }

    binding.navLogout.setOnClickListener {
      // The host is told about the logout tap before the dialog opens, so it hears of it even when
      // the user then picks No.
      mListener?.onMenuClick(R.id.nav_logout)

      val pDialog = PrettyDialog(activity)
      pDialog
        .setTitle("Logout")
        .setMessage("Are you sure you want to logout?")
        .setIcon(libs.mjn.prettydialog.R.drawable.pdlg_icon_info)
        .setIconTint(R.color.primaryColor)
        .addButton(
          "Yes",                 // button text
          libs.mjn.prettydialog.R.color.pdlg_color_white,      // button text color
          R.color.primaryColor)  // button background color
        {
          // button OnClick listener
          pDialog.dismiss()

          // isLogin is zeroed explicitly and then UserInfo.clear() runs, so the next header render
          // takes the guest branch.
          UserInfo.isLogin = 0
          UserInfo.clear()

          // LoginActivity is started first, then finishAffinity closes this activity and those
          // below it with the same affinity, so Back cannot return to the signed-in screens.
          startActivity(Intent(activity, LoginActivity::class.java))

          activity?.finishAffinity()
        }.addButton("No", libs.mjn.prettydialog.R.color.pdlg_color_black,
          libs.mjn.prettydialog.R.color.pdlg_color_gray) {
          pDialog.dismiss()
        }.show()
    }

    return view
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // ViewModelProvider(this) ties this instance to the fragment's own store, so it never shares
    // state with viewModel.
    homeViewModel = ViewModelProvider(this).get(
      HomeViewModel::class.java)
  }

  // Implemented by the host Activity to receive menu item clicks.
  interface OnFragmentCommunicationListener {
    /**
     * itemId is the R.id of the tapped menu item.
     */
    fun onMenuClick(itemId: Int?)
  }

  companion object {
    /**
     * Takes no arguments and sets no argument bundle; all displayed data comes from UserInfo and
     * the shared view model.
     */
    fun newInstance(): MenuFragment {
      return MenuFragment()
    }
  }
}
