/*
 * Shared test plumbing: the server each sandbox uses, a base class that resets state, and helpers
 * for Robolectric's main looper, started intents, visible texts, off-thread app calls and sign-in.
 * Most helpers rest on waitFor, which alternates looper idling with short sleeps so that work on
 * Dispatchers.IO can finish and post back.
 */
package com.dordarex.castro

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.dordarex.castro.prefs.UserInfo
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.squareup.picasso.PicassoProvider
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import stubs.server.ReplacementServer

/**
 * The replacement server, started once per Robolectric sandbox (each has its own copy of this object) on
 * free ports; the app's setting, one per JVM, is pointed at this sandbox's server before each test.
 */
object TestServer {
    /**
     * Created on first read, and the properties are pointed at it then; port arguments of 0 ask
     * for free ports.
     */
    val server: ReplacementServer by lazy { ReplacementServer.start(0, 0).also { point(it) } }

    fun point(target: ReplacementServer = server) {
        System.setProperty("castro.baseUrl", target.baseUrl())
        System.setProperty("castro.socketUrl", target.socketUrl())
    }
}

/**
 * Base of the app's tests: the server is up, and the user's prefs start empty (Kotpref keeps the
 * first SharedPreferences it opened, which outlives Robolectric's per-test application).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server get() = TestServer.server

    @Before
    fun freshStart() {
        // Re-pointed for every test, because a test may have aimed castro.baseUrl at a dead
        // address to force network failures.
        TestServer.point()
        UserInfo.clear()
        startProviders()
    }
}

/** The host's part that Robolectric leaves out: the provider the manifest declares is started. */
fun startProviders() {
    Robolectric.setupContentProvider(PicassoProvider::class.java, "com.dordarex.castro.com.squareup.picasso")
}

/** Runs the main looper until [done] holds (the app's calls run on Dispatchers.IO). */
fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Idling first and checking after means a condition already met returns without sleeping.
        // The 20 ms sleep gives background threads time between checks, and the 10 s default limit
        // ends with an AssertionError.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
        Thread.sleep(20)
    }
}

/** The next activity the app started, or null. */
fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** The texts a user sees on the screen, in order. */
fun visibleTexts(view: View): List<String> = when {
    // A hidden or gone parent drops its whole subtree. Blank texts are left out, and the order is
    // depth-first through the children.
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

fun visibleTexts(activity: Activity) = visibleTexts(activity.window.decorView)

/** Runs an app call on Dispatchers.IO, as the app does, and waits for its answer. */
fun <T> await(call: suspend () -> T): T {
    var answer: Result<T>? = null
    // runCatching keeps an exception from the call, so getOrThrow rethrows it on the test thread
    // instead of losing it on the IO thread.
    GlobalScope.launch(Dispatchers.IO) { answer = runCatching { call() } }
    waitFor { answer != null }
    return answer!!.getOrThrow()
}

/** Signs in (mobile or e-mail) through the server's OTP calls and stores the session as the OTP screen does; the user id. */
fun signIn(phoneOrEmail: String): String = runBlocking {
    // An '@' marks an e-mail, sent as type "2"; anything else is a mobile number, type "1".
    val type = if ('@' in phoneOrEmail) "2" else "1"
    val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
    api.newLoginUser(phoneOrEmail, type)
    val user = api.newVerifyOtp(TestServer.server.lastCode(phoneOrEmail), type, phoneOrEmail).body()!!.data!!
    UserInfo.token = user.token!!
    UserInfo.userId = user.id!!
    UserInfo.isLogin = 1
    // firstlogin 0 means a first login, and isfreeused 1 means the free offer was used.
    UserInfo.firstLogin = user.firstlogin == 0
    UserInfo.isfreeused = user.isfreeused == 1
    user.id!!
}
