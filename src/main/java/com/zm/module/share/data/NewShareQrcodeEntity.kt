/*
 * Pairs an Entity with a switch flag that defaults to 1.
 */
package com.zm.module.share.data

data class NewShareQrcodeEntity(
    val switch: Int = 1,
    val data: Entity
)
