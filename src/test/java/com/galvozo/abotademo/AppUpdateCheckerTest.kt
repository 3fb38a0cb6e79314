/*
 * Runs AppUpdateChecker.check against a local server that answers the latest-release path, then
 * checks the result code, the release, its description and its download URL. By these cases,
 * version_code 24100101 or name 1.29.1 counts as newer, while 24093001, even with name 9.0, and
 * name 1.29 do not, so a given code decides over the name. A 404 means up to date with no release,
 * and a server that cannot be reached gives RESULT_FAILED.
 */
package com.galvozo.abotademo

import com.galvozo.abotademo.config.AppConfig
import com.galvozo.abotademo.net.AppUpdateChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppUpdateCheckerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * With latest null no server is set up, and the check uses whatever base URL is already
     * configured. awaitMain waits until the callback has set outcome.
     */
    private fun check(latest: String?, code: Int = 200): Pair<Int, AppUpdateChecker.Release?> {
        if (latest != null) useServer(serve("/api/v1/app/latest" to json(latest, code)))
        var outcome: Pair<Int, AppUpdateChecker.Release?>? = null
        AppUpdateChecker.check(app) { result, release -> outcome = result to release }
        awaitMain { outcome != null }
        return outcome!!
    }

    @Test
    fun newerVersionCodeIsAnUpdateWithItsRelease() {
        val (result, release) = check("""{"version_name": "1.30", "version_code": 24100101, "file_size_text": "8.1 MB",
            "changelog": "Faster scan", "download_url": "/files/app-1.30.apk", "published_at": "2024-10-01"}""")
        assertEquals(AppUpdateChecker.RESULT_UPDATE_AVAILABLE, result)
        // describe puts the changelog, a blank line, then the size line; without a changelog only
        // the size line remains, as in the 1.29.1 case.
        assertEquals("Faster scan\n\nSize: 8.1 MB", AppUpdateChecker.describe(app, release!!))
        // download_url is relative, so it is joined to the configured base URL.
        assertEquals(AppConfig.get(app).baseUrl + "/files/app-1.30.apk", AppUpdateChecker.absoluteDownloadUrl(app, release))
    }

    @Test
    fun versionRulesAndErrors() {
        assertEquals(AppUpdateChecker.RESULT_UP_TO_DATE, check("""{"version_name": "9.0", "version_code": 24093001}""").first)
        val byName = check("""{"version_name": "1.29.1", "file_size_text": "1 MB"}""")
        assertEquals(AppUpdateChecker.RESULT_UPDATE_AVAILABLE, byName.first)
        assertEquals("Size: 1 MB", AppUpdateChecker.describe(app, byName.second!!))
        assertEquals(AppUpdateChecker.RESULT_UP_TO_DATE, check("""{"version_name": "1.29"}""").first)
        val notFound = check("""{"detail": "no release"}""", 404)
        assertEquals(AppUpdateChecker.RESULT_UP_TO_DATE, notFound.first)
        assertNull(notFound.second)
        // Pointing the shared AppConfig at deadServerUrl() makes the next check fail; check(null)
        // then starts no server, so that address stays in use.
        AppConfig.get(app).setBaseUrl(deadServerUrl())
        assertEquals(AppUpdateChecker.RESULT_FAILED, check(null).first)
    }
}
