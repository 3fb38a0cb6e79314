/*
 * Plain JUnit checks of two pure model rules: FirmwareInfo.cacheFileName and FirmwareModel's isBle
 * and displayName. The helpers fill the positional constructors with fixed values, so only the
 * fields under test vary.
 */
package com.galvozo.abotademo

import com.galvozo.abotademo.model.FirmwareInfo
import com.galvozo.abotademo.model.FirmwareModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ModelRulesTest {

    private fun firmware(fileName: String?, md5: String?) = FirmwareInfo(7, 3, "M", null, null, "1.0", 100, "1.0.0",
        null, null, fileName, 10, "10 B", md5, false, null, "", "/f", null)

    private fun model(code: String?, transport: String?) = FirmwareModel(3, "X1", code, null, null, null, null, transport, null)

    @Test
    fun cacheFileNameTakesModelFirmwareHashAndExtension() {
        // The pattern is fw_, the model id 3, the firmware id 7, the first 8 md5 characters, then
        // the text after the last dot; "a.b.ota" gives "ota".
        assertEquals("fw_3_7_abcdef12.ota", firmware("a.b.ota", "abcdef1234567890").cacheFileName())
        // A name without a dot together with a three-character md5 gives both fallbacks, nohash
        // and .bin. Null name and md5 give the same result.
        assertEquals("fw_3_7_nohash.bin", firmware("noext", "abc").cacheFileName())
        assertEquals("fw_3_7_nohash.bin", firmware(null, null).cacheFileName())
        // A trailing dot keeps an empty extension instead of falling back to .bin.
        assertEquals("fw_3_7_abcdef12.", firmware("a.", "abcdef12").cacheFileName())
    }

    @Test
    fun transportAndDisplayName() {
        // Only SPP counts as classic, whatever its case. Every other value, including an empty or
        // unknown one, counts as BLE.
        assertFalse(model(null, "SPP").isBle)
        assertTrue(model(null, "ble").isBle)
        assertTrue("empty transport is ble", model(null, "").isBle)
        assertTrue("unknown transport is ble", model(null, "usb").isBle)
        // The code goes in full-width parentheses after the name and is dropped when empty.
        assertEquals("X1（A2）", model("A2", "ble").displayName())
        assertEquals("X1", model("", "ble").displayName())
    }
}
