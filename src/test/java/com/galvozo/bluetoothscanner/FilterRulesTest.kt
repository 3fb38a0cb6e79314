/*
 * Tests, under Robolectric, the text and hex helpers, the RSSI and data matchers on scan results,
 * and the filtered lists for classic, LE and bonded devices. Each list test adds elements, changes
 * a filter property, then reads elements to check that the list is recomputed from everything it
 * has seen, not only from what was shown. Devices come from the shadowed adapter helpers, so their
 * names and bond states are set per test.
 */
package com.galvozo.bluetoothscanner

import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import com.galvozo.bluetoothscanner.livedata.FilteredBondedObserverLiveData
import com.galvozo.bluetoothscanner.livedata.FilteredClassicScannerLiveData
import com.galvozo.bluetoothscanner.livedata.FilteredLeScannerLiveData
import com.galvozo.bluetoothscanner.utils.concat
import com.galvozo.bluetoothscanner.utils.decodeHex
import com.galvozo.bluetoothscanner.utils.matchData
import com.galvozo.bluetoothscanner.utils.matchRssi
import com.galvozo.bluetoothscanner.utils.toHex
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilterRulesTest {

    /**
     * A null record yields a result with no scan record; the last argument is the timestamp in
     * nanoseconds.
     */
    private fun result(address: String, name: String?, rssi: Int = -60, record: ByteArray? = null) =
        ScanResult(device(address, name), record?.let { ScanRecord.parseFromBytes(it) }, rssi, 0)

    @Test
    fun concatSkipsNullAndBlankItemsAndGivesNullForNothing() {
        assertEquals("a, b", listOf("a", null, " ", "b").concat())
        assertNull(listOf(null, "", "  ").concat())
        assertNull(emptyList<String?>().concat())
    }

    @Test
    fun hexTextAndBytes() {
        // Hex digits are read in either case, two per byte.
        assertArrayEquals(byteArrayOf(0x0A, 0xFF.toByte()), "0aFF".decodeHex())
        // An odd digit count, a non-hex character or empty text each give null rather than a
        // partial array.
        assertNull("0aF".decodeHex())
        assertNull("0g".decodeHex())
        assertNull("".decodeHex())
        // Output is upper case; -1 is 0xFF.
        assertEquals("FF0A", byteArrayOf(-1, 10).toHex())
    }

    @Test
    fun rssiAndDataMatching() {
        // Two advertising structures: flags (length 2, type 0x01, value 0x06) and manufacturer
        // data (length 3, type 0xFF, bytes 0A B0).
        val near = result("AA:BB:CC:DD:EE:01", "Near", -60, byteArrayOf(0x02, 0x01, 0x06, 0x03, 0xFF.toByte(), 0x0A, 0xB0.toByte()))
        assertTrue(near.matchRssi(null))
        // The threshold is a floor: -60 passes -70 but fails -50.
        assertTrue(near.matchRssi(-70))
        assertFalse(near.matchRssi(-50))
        assertFalse(result("AA:BB:CC:DD:EE:02", "Odd", 127).matchRssi(-100))
        assertTrue(near.matchData(null))
        // 0xAB would straddle the A of 0A and the B of B0 in the hex text, so matching must
        // respect byte boundaries.
        assertFalse("a match lies on whole bytes", near.matchData(byteArrayOf(0xAB.toByte())))
        assertFalse(near.matchData(byteArrayOf(0x12)))
        // Without a record, any non-null pattern fails.
        assertFalse(result("AA:BB:CC:DD:EE:03", "None").matchData(byteArrayOf(0x02)))
    }

    @Test
    fun withNameOptionKeepsNamedDevicesAndOffKeepsAll() {
        val classic = FilteredClassicScannerLiveData()
        classic.addElement(device("AA:BB:CC:DD:EE:01", "Named"))
        classic.addElement(device("AA:BB:CC:DD:EE:02", null))
        classic.optionWithName = true
        assertEquals(listOf("Named"), classic.elements.map { it.name })
        // Turning the option off restores the unnamed device, so filtered-out elements are kept,
        // not dropped.
        classic.optionWithName = false
        assertEquals(2, classic.elements.size)

        val le = FilteredLeScannerLiveData()
        le.addElement(result("AA:BB:CC:DD:EE:01", "Named"))
        le.addElement(result("AA:BB:CC:DD:EE:02", null))
        le.optionWithName = true
        assertEquals(1, le.elements.size)
        le.optionWithName = false
        assertEquals(2, le.elements.size)
    }

    @Test
    fun loosenedFilterBringsHiddenResultsBackAndKnownDevicesAreReplaced() {
        val le = FilteredLeScannerLiveData()
        // Name filtering ignores case: "tag" matches "Tag one".
        le.filteringName = "tag"
        le.addElement(result("AA:BB:CC:DD:EE:01", "Tag one", -70))
        le.addElement(result("AA:BB:CC:DD:EE:02", "Beacon", -50))
        assertEquals(1, le.elements.size)
        le.filteringName = null
        assertEquals(2, le.elements.size)
        // A lower-case address fragment still matches the upper-case address.
        le.filteringAddress = "ee:02"
        assertEquals(listOf("Beacon"), le.elements.map { it.device.name })
        le.filteringAddress = null
        // A repeat address replaces the earlier result in place, so -40 keeps the first slot ahead
        // of -50.
        le.addElement(result("AA:BB:CC:DD:EE:01", "Tag one", -40))
        assertEquals(listOf(-40, -50), le.elements.map { it.rssi })
    }

    @Test
    fun aKnownDeviceIsFilteredAgainOnEachResultAndAWholeChangeDropsTheRowIndex() {
        val le = FilteredLeScannerLiveData()
        le.filteringRssi = -60
        le.addElement(result("AA:BB:CC:DD:EE:01", "Tag", -50))
        // A weaker repeat is re-checked and removes the device.
        le.addElement(result("AA:BB:CC:DD:EE:01", "Tag", -70))
        assertTrue("too weak now", le.elements.isEmpty())
        le.addElement(result("AA:BB:CC:DD:EE:01", "Tag", -55))
        assertEquals(listOf(-55), le.elements.map { it.rssi })
        le.addElement(result("AA:BB:CC:DD:EE:01", "Tag", -52))
        le.filteringRssi = null
        // After a filter change the whole list is rebuilt, so no single row index is reported.
        assertNull("the rebuilt list is redrawn whole", le.updateElementIndex)
    }

    @Test
    fun bondedListFiltersItsPreloadedDevicesAndForgetsRemovedOnes() {
        val headset = device("AA:BB:CC:DD:EE:01", "Headset")
        val watch = device("AA:BB:CC:DD:EE:02", "Watch")
        val bonded = FilteredBondedObserverLiveData(listOf(headset, watch))
        bonded.filteringName = "head"
        assertEquals(listOf(headset), bonded.elements)
        bonded.filteringName = null
        assertEquals(listOf(headset, watch), bonded.elements)
        // A removed device must not reappear when the filter is reapplied.
        bonded.removeElement(watch)
        bonded.filteringName = null
        assertEquals(listOf(headset), bonded.elements)
        bonded.filteringName = "head"
        // Replacing the full set applies the current name filter straight away.
        bonded.replaceAll(listOf(headset, watch))
        assertEquals(listOf(headset), bonded.elements)
    }
}
