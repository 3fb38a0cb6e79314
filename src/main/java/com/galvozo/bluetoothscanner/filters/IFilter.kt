/*
 * Contract for named filters: match tests one element and doFilter applies it to a list.
 */
package com.galvozo.bluetoothscanner.filters

interface IFilter<T> {
    fun doFilter(elements: List<T>): List<T>
    fun match(element: T): Boolean
    val name: String
}
