package com.galvozo.abotademo

import android.os.Looper
import com.galvozo.abotademo.config.AppConfig
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A MockWebServer that answers by path (query left aside), 404 for any other path. */
fun serve(vararg routes: Pair<String, MockResponse>, port: Int = 0): MockWebServer = MockWebServer().apply {
    // Matches on the encoded path only. For duplicate paths the last route wins.
    val byPath = routes.toMap()
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse =
            byPath[request.requestUrl!!.encodedPath] ?: MockResponse().setResponseCode(404)
    }
    // Port 0 lets the system pick a free port.
    start(port)
}

fun json(body: String, code: Int = 200): MockResponse = MockResponse().setResponseCode(code).setBody(body)

/** The Connection setting, as the settings dialog stores it. */
fun useServer(server: MockWebServer) {
    // url("") ends with "/", which is trimmed to match the form the settings dialog stores.
    AppConfig.get(RuntimeEnvironment.getApplication()).setBaseUrl(server.url("").toString().trimEnd('/'))
}

/** A base URL where nothing listens. */
fun deadServerUrl(): String = MockWebServer().run { start(); val url = url("").toString().trimEnd('/'); shutdown(); url }

/** Runs the main looper until [done] holds: background work posts its results there. */
fun awaitMain(done: () -> Boolean) {
    // Up to 2000 rounds with 5 ms sleeps, about 10 s plus the looper work.
    repeat(2000) {
        // Runs every task already posted before checking.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(5)
    }
    throw AssertionError("timed out")
}

/** Robolectric installs no content provider by itself: Picasso.get() needs the app's PicassoProvider. */
fun installPicasso() {
    Robolectric.setupContentProvider(PicassoProvider::class.java)
}
