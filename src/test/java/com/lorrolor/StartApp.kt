package com.lorrolor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start under Robolectric (the README's start command runs it, with the stub server):
 * opens the launcher, waits for the first tab, prints what the screen shows and saves it as
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        ComposeScreen.setOnline(true)
        val activity = ComposeScreen.start(MainActivity::class.java)
        ComposeScreen.waitFor { activity.findViewById<View>(R.id.progress_indicator).visibility != View.VISIBLE && ComposeScreen.texts(activity).isNotEmpty() }
        Thread.sleep(1000)
        ComposeScreen.idle()

        println("Title: " + activity.supportActionBar?.title)
        println("Screen: " + ComposeScreen.texts(activity).distinct().joinToString(" | "))
        val tabs = activity.findViewById<ViewGroup>(R.id.tab_bar)
        println("Tabs: " + (0 until tabs.childCount).joinToString(" | ") { (tabs.getChildAt(it) as TextView).text })

        val decorView = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decorView.width, decorView.height, Bitmap.Config.ARGB_8888)
        decorView.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }
}
