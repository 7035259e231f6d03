/*
 * An immutable pair of a description and an isOK flag, compared by value.
 */
package com.zm.module.clean.data

data class KillVirusItemEntity(val desc: String, val isOK: Boolean)
