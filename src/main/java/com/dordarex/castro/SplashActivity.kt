package com.dordarex.castro

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer

import androidx.appcompat.app.AppCompatActivity

import com.dordarex.castro.login.LoginActivity
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.profile.ProfileActivity

public class SplashActivity : AppCompatActivity() {
    private var timer: CountDownTimer? = null

    override fun onResume() {

        super.onResume()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // One-second delay; ticks every 100 ms are ignored, and only onFinish routes. It is
        // cancelled when the screen is destroyed (Back, rotation), so it routes only once.
        timer = object : CountDownTimer(1000, 100) {
            override fun onFinish() {
                // Logged in only when isLogin is exactly 1; first-time users go to profile
                // setup.
                if (UserInfo.isLogin == 1) {
                    if (UserInfo.firstLogin) {
                        startActivity(Intent(this@SplashActivity, ProfileActivity::class.java))
                    } else {
                        startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
                    }
                } else {
                    startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                }
                // Splash is removed so Back from the next screen does not return here.
                finish()
            }

            override fun onTick(millisUntilFinished: Long) {}
        }.start()
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }
}
