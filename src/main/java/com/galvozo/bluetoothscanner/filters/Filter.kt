/*
 * Base filter: doFilter builds a new list of the elements that pass match, in input order, without
 * touching the input. An empty input gives an empty list.
 */
package com.galvozo.bluetoothscanner.filters

abstract class Filter<T>(filterName: String) : IFilter<T> {
    override val name: String = filterName

    override fun doFilter(elements: List<T>): List<T> {
        val result = mutableListOf<T>()
        elements.forEach {
            if (match(it)) {
                result.add(it)
            }
        }
        return result
    }
}
