/*
 * Immutable shortcut record whose equality and copy come from data class.
 */
package com.ys.peaswalk.entity

data class ShortCutEntity(
    val text: String,
    val icon_url: Int,
    val target_url: String,
    val sort: Int,
    val id: Int
)
