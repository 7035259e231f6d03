/*
 * Holds an image resource id and three strings, of which only content can be changed.
 */
package com.zm.module.clean.data

data class CleanMainItemEntity(
    val imgId: Int,
    val title: String,
    var content: String,
    val btnStr: String
)
