/*
 * Runs the app from its launcher as a person would see it on a 360 by 640 dp xhdpi screen. The
 * splash is set up, two seconds of looper time pass, and the activity it started is built from
 * that same intent. That screen is then drawn into a bitmap and written as a PNG, and its visible
 * texts are printed.
 */
package com.dordarex.castro

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start (README): the host's part only. Starts the replacement server, launches the launcher
 * activity as Android would, follows where it leads, prints that screen's texts and saves its picture.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        println("server: " + TestServer.server.baseUrl())
        startProviders()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = nextStarted() ?: error("the launcher started nothing")
        val screen = Robolectric.buildActivity(
            Class.forName(next.component!!.className).asSubclass(android.app.Activity::class.java), next
        ).setup().get()
        // A condition that holds at once makes waitFor idle the main looper a single time.
        waitFor { true }
        val decor = screen.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target").mkdirs()
        // PNG is lossless, so the quality argument of 100 has no effect.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: " + screen.javaClass.simpleName)
        visibleTexts(screen).forEach { println("  " + it) }
        println("picture: target/screen.png")
        splash.destroy()
    }
}
