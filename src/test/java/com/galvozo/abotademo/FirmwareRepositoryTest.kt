/*
 * Tests FirmwareRepository against a local MockWebServer that routes by path. The tests cover
 * loading a model's firmware detail, keeping its JSON in AppConfig for offline use, and
 * downloading the firmware file with an MD5 check, reuse of the cached file, and removal on a
 * mismatch. Each test points the base URL at a fresh server with useServer before calling the
 * repository. It then waits with awaitMain, because callback results arrive on the main looper.
 * The firmware helper first loads a FirmwareInfo whose md5 and download_url come from detail, so
 * the download tests start from a valid detail.
 */
package com.galvozo.abotademo

import com.galvozo.abotademo.config.AppConfig
import com.galvozo.abotademo.model.FirmwareInfo
import com.galvozo.abotademo.net.FirmwareRepository
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class FirmwareRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val repository = FirmwareRepository(app)

    /**
     * Collects one callback outcome. await idles the main looper until either field is set, so a
     * call that never reports times out through awaitMain's AssertionError.
     */
    private class Result<T> : FirmwareRepository.Callback<T> {
        var data: T? = null
        var error: String? = null
        override fun onSuccess(data: T) { this.data = data }
        override fun onError(message: String) { error = message }
        fun await(): Result<T> = apply { awaitMain { data != null || error != null } }
    }

    /**
     * Only md5 and download_url vary. The relative download_url is fetched from whichever server
     * useServer set last, so the download tests can serve the file from a second server.
     */
    private fun detail(md5: String, downloadUrl: String = "/files/fw.bin") = """{"id": 101, "model_id": 11,
        "model_name": "Earbuds A", "model_code": "EA1", "category_name": "Earbuds", "display_version": "1.2.0",
        "device_version": 120, "device_version_text": "1.2.0", "build_no": "240930", "variant": "std",
        "file_name": "fw.bin", "file_size": 3000, "file_size_text": "2.9 KB", "md5": "$md5", "compressed": false,
        "release_note": "", "updated_at": "2024-09-30", "download_url": "$downloadUrl", "has_update": true}"""

    private fun firmware(md5: String): FirmwareInfo {
        val server = serve("/api/v1/models/11/firmware" to json(detail(md5)))
        useServer(server)
        return Result<FirmwareInfo>().also { repository.loadFirmware(11, 100, it) }.await().data!!
    }

    /**
     * 40000 deterministic bytes. md5 is their lowercase hex digest, so detail(md5) declares a
     * checksum the served file really has.
     */
    private val bytes = ByteArray(40000) { (it * 7).toByte() }
    private val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    @Test
    fun loadFirmwareCachesTheDetailForWhenTheServerIsDown() {
        val server = serve("/api/v1/models/11/firmware" to json(detail(md5)))
        useServer(server)
        val online = Result<FirmwareInfo>().also { repository.loadFirmware(11, 100, it) }.await().data!!
        assertEquals("1.2.0", online.displayVersion)
        assertEquals(true, online.hasUpdate)
        assertFalse(online.fromCache)
        // The dispatcher ignores the query, so this checks separately that the device version 100
        // is sent as a query parameter.
        assertEquals("device_version=100", server.takeRequest().requestUrl!!.query)
        // A successful load stores the raw JSON for model 11. The substring match relies on
        // detail's own spacing around the colon.
        assertTrue(AppConfig.get(app).getFirmwareInfo(11).contains("\"md5\": \"$md5\""))

        server.shutdown()
        // With the server down and no device version, the repository answers from the stored JSON
        // and marks the result fromCache.
        val cached = Result<FirmwareInfo>().also { repository.loadFirmware(11, null, it) }.await().data!!
        assertTrue(cached.fromCache)
        assertEquals(md5, cached.md5)

        // Model 12 was never stored, so there is no fallback and the unreachable message is
        // reported.
        val none = Result<FirmwareInfo>().also { repository.loadFirmware(12, null, it) }.await()
        assertEquals(app.getString(R.string.net_unreachable), none.error)
    }

    @Test
    fun downloadChecksMd5KeepsTheFileAndReusesIt() {
        val info = firmware(md5)
        val server = serve("/files/fw.bin" to MockResponse().setBody(Buffer().write(bytes)))
        useServer(server)
        val percents = mutableListOf<Int>()
        val file = Result<File>().also { repository.download(info, { p, _, _ -> percents += p }, it) }.await().data!!
        // Progress can still be arriving after the result, so this waits until 100 percent has
        // been seen.
        awaitMain { percents.lastOrNull() == 100 }
        assertEquals(File(File(app.filesDir, "firmware"), info.cacheFileName()), file)
        assertTrue(bytes.contentEquals(file.readBytes()))
        assertEquals(file, repository.cachedFile(info))

        val again = Result<File>().also { repository.download(info, null, it) }.await().data
        assertEquals(file, again)
        // The second download is answered from the existing file, so the server saw only one
        // request.
        assertEquals("the cached file is reused", 1, server.requestCount)

        repository.clearCache()
        assertNull(repository.cachedFile(info))
    }

    @Test
    fun downloadWithAWrongMd5LeavesNoFile() {
        // A well-formed checksum that the served 40000 bytes do not match.
        val info = firmware("0123456789abcdef0123456789abcdef")
        useServer(serve("/files/fw.bin" to MockResponse().setBody(Buffer().write(bytes))))
        val result = Result<File>().also { repository.download(info, null, it) }.await()
        assertEquals(app.getString(R.string.net_download_md5), result.error)
        // The firmware directory exists (listFiles is not null) but holds nothing, so the rejected
        // download was not kept.
        assertEquals(0, File(app.filesDir, "firmware").listFiles()!!.size)
    }
}
