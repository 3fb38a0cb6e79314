package com.galvozo.bluetoothscanner.livedata

import androidx.lifecycle.LiveData

/**
 * [LiveData] class that provides a way to consume Bluetooth LE scan result or Bluetooth device
 */
abstract class ScannerLiveData<E> : LiveData<ScannerLiveData<E>>() {
    val elements: List<E>
        get() = items
    val mElements: MutableList<E> get() = items

    /**
     * Reading this resets it to null, so only the first reader sees the index of a row replaced in
     * place. Any change to the list as a whole resets it as well.
     */
    val updateElementIndex: Int?
        get() {
            val temp = updateIndex
            updateIndex = null
            return temp
        }

    protected var updateIndex: Int? = null
    private val items = ArrayList<E>()

    open fun addElement(element: E) {
        var index = items.indexOfFirst { compare(it, element) }
        if (index == -1) {
            items += element
            // A null index tells observers the list grew or changed as a whole, not that one row
            // was replaced.
            updateIndex = null
        } else {
            // Writing is skipped for the same instance, but updateIndex is still set so observers
            // redraw that row.
            if (items[index] !== element)
                items[index] = element
            updateIndex = index
        }
        postValue(this)
    }

    open fun clear() {
        updateIndex = null
        items.clear()
        postValue(this)
    }

    abstract fun compare(e1: E, e2: E) : Boolean

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    open fun removeElement(element: E) {
        // remove uses equals, not compare, so an element that only matches by compare is left in
        // place.
        if (items.remove(element)) {
            updateIndex = null
            postValue(this)
        }
    }

    open fun replaceAll(elements: Collection<E>) {
        updateIndex = null
        items.clear()
        items.addAll(elements)
        postValue(this)
    }

    fun replaceElement(element: E, index: Int) {
        updateIndex = index
        items[index] = element
        postValue(this)
    }
}
