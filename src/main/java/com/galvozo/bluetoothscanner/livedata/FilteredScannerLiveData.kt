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
            // A known element replaces its source copy, and the filters decide again whether it is
            // shown: its visible row is replaced, removed, or added.
            index = sourceElements.indexOfFirst { compare(it, element) }
            if (index >= 0) {
                sourceElements[index] = element
                val matches = filters.all { it.match(element) }
                index = visibleElements.indexOfFirst { compare(it, element) }
                if (index >= 0 && matches) {
                    replaceElement(element, index)
                } else if (index >= 0) {
                    super.removeElement(visibleElements[index])
                } else if (matches) {
                    super.addElement(element)
                }
                // This return leaves the whole method, so a known element never reaches the add
                // path below.
                return
            }
        }
        synchronized(lock) {
            sourceElements.add(element)
            // The filter check and the add run under the lock, so a concurrent updateElements
            // cannot add the element a second time.
            if (filters.all { it.match(element) }) {
                super.addElement(element)
            }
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
            super.clear()
        }
    }

    /** Removes the element from the source list too, so no refilter brings it back. */
    override fun removeElement(element: E) {
        synchronized(lock) {
            sourceElements.remove(element)
            super.removeElement(element)
        }
    }

    /** Replaces the source list and shows those of the new elements that pass the filters. */
    override fun replaceAll(elements: Collection<E>) {
        synchronized(lock) {
            sourceElements.clear()
            sourceElements.addAll(elements)
        }
        updateElements()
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
            updateIndex = null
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
