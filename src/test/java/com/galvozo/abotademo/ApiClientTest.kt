/*
 * Checks how ApiClient.toException picks its message from a status code and a body. 401 gives the
 * localized unauthorized text even when a detail is present. A JSON detail is used for 404 and
 * 413, a 404 without JSON falls back to the not-found text, and 503 reports a generic server error
 * with its code.
 */
package com.galvozo.abotademo

import com.galvozo.abotademo.net.ApiClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * OkHttp's builder needs a request, a protocol, a code and a message, so all four are set;
     * only the exception's message is returned.
     */
    private fun message(code: Int, body: String) = ApiClient.toException(app, Response.Builder()
        .request(Request.Builder().url("http://localhost/").build()).protocol(Protocol.HTTP_1_1)
        .code(code).message("").build(), body).message

    @Test
    fun errorMessagesFollowTheStatusCode() {
        assertEquals(app.getString(R.string.net_unauthorized), message(401, """{"detail": "bad key"}"""))
        assertEquals("Model not found", message(404, """{"detail": "Model not found"}"""))
        assertEquals(app.getString(R.string.net_not_found), message(404, "not json"))
        assertEquals("Server error (HTTP 503)", message(503, """{"detail": "down"}"""))
        assertEquals("Too large", message(413, """{"detail": "Too large"}"""))
    }
}
