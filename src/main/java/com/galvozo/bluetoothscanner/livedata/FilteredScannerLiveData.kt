package com.galvozo.bluetoothscanner.livedata

import com.galvozo.bluetoothscanner.filters.IFilter

/**
 * True stays true, false becomes null: a switched-off option disables its filter.
 */
internal fun Boolean.nullOnFalse(): Boolean? = if (this) true else null

abstract class FilteredScannerLiveData<E> : ScannerLiveData<E>() {
    val visibleElements get() = mElements
    private val sourceElements = ArrayList<E>()
    val filters = ArrayList<IFilter<E>>()
    private val lock = Any()

    override fun addElement(element: E) {
        var index = -1
        synchronized(lock) {
            // A known element replaces its source copy and only its visible row; a known element
            // that is currently filtered out stays hidden.
            index = sourceElements.indexOfFirst { compare(it, element) }
            if (index >= 0) {
                sourceElements[index] = element
                // Only need to update the visible elements
                index = visibleElements.indexOfFirst { compare(it, element) }
                if (index >= 0) {
                    replaceElement(element, index)
                }
                // This return leaves the whole method, so a known element never reaches the add
                // path below.
                return
            }
        }
        synchronized(lock) {
            sourceElements.add(element)
        }
        // The filter check runs outside the lock, so a concurrent updateElements may already have
        // added the element, and it can then appear twice.
        if (filters.all { it.match(element) }) {
            super.addElement(element)
        }
    }

    fun addFilter(filter: IFilter<E>) {
        // Filters are keyed by name, so adding one whose name is already in use replaces the older
        // one.
        filters.removeIf { it.name == filter.name }
        filters.add(filter)
        updateElements()
    }

    fun addFilterIfNotExist(filter: IFilter<E>) {
        // contains uses equals, not the name; an equal filter is skipped, while a filter with a
        // clashing name still replaces the old one.
        if (!filters.contains(filter))
            addFilter(filter)
    }

    override fun clear() {
        synchronized(lock) {
            sourceElements.clear()
        }
        super.clear()
    }

    fun removeAllFilters() {
        filters.clear()
        updateElements()
    }

    fun removeFilter(filter: IFilter<E>) {
        if (filters.remove(filter)) {
            updateElements()
        }
    }

    fun updateElements() {
        // Apply all filters on sourceElements
        synchronized(lock) {
            // The visible list is rebuilt from the unfiltered source list, which is never changed
            // by filtering.
            visibleElements.clear()
            val list = ArrayList<E>()
            sourceElements.forEach {
                if (filters.all { filter ->
                        filter.match(
                            it
                        )
                    }) {
                    list += it
                }
            }
            visibleElements.addAll(list)
        }
        postValue(this)
    }
}
