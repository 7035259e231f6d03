/*
 * Bundles a route's nullable path, name and component class with a props map, all reassignable.
 */
package com.bravavik.android.router

/**
 * As a data class, equality and hashing compare all four properties.
 */
data class RouterMeta (
    var path: String?,
    var name: String?,
    var component: Class<*>?,
    var props: Map<String, *>
)
