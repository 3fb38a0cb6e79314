/*
 * Renders one launch of MainActivity against a live server into a 1080×1920 bitmap. The activity
 * window is drawn first. The latest dialog, if there is one, is then measured 960 wide and drawn
 * centred on top. Visible texts are printed window by window.
 */
package com.galvozo.abotademo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galvozo.abotademo.config.AppConfig
import com.galvozo.abotademo.ui.MainActivity
import com.galvozo.bluetoothscanner.layOut
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app in its host, Robolectric (left out of the normal test run):
 * `mvn -B test -Dtest=StartApp -Dserver=http://127.0.0.1:8000` with stubs/firmware_server.py running.
 * Points the Connection setting at the server, launches MainActivity, lets the update check finish,
 * writes target/main-screen.png and prints the screen's texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        installPicasso()
        // The !! fails at once when -Dserver is not given.
        AppConfig.get(RuntimeEnvironment.getApplication()).setBaseUrl(System.getProperty("server")!!)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The update dialog may never appear, for example with no update or no server. The timeout
        // is swallowed so the screen is still rendered.
        runCatching { awaitMain { ShadowDialog.getLatestDialog() != null } }
        activity.layOut()
        val screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(screen)
        activity.window.decorView.draw(canvas)
        // The first entry is the activity's window, so drop(1) leaves at most the dialog.
        val windows = listOfNotNull(activity.window.decorView, ShadowDialog.getLatestDialog()?.window?.decorView)
        windows.drop(1).forEach { dialog ->
            dialog.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
            dialog.layout(0, 0, 960, dialog.measuredHeight)
            // Horizontal offset is (1080 − 960) / 2 = 60. A dialog 600 tall is drawn from y = 660.
            canvas.translate(60f, (1920f - dialog.measuredHeight) / 2)
            dialog.draw(canvas)
        }
        val png = File("target/main-screen.png")
        png.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        windows.forEach { printTexts(it) }
        println("screen written to ${png.absolutePath}")
    }

    private fun printTexts(view: View) {
        // isShown is false if the view or any ancestor is hidden, so the whole hidden subtree is
        // skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("[screen] ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
