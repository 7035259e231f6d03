@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravavik.android.contracts

import kotlin.SinceKotlin
import kotlin.contracts.ExperimentalContracts
import kotlin.internal.ContractsDsl
import kotlin.internal.InlineOnly

/**
 * Declares a *contract* of the function.
 *
 * The call itself does nothing at runtime.
 *
 * @param builder contract specification.
 */
@SinceKotlin("1.3")
@ExperimentalContracts
@ContractsDsl
@InlineOnly
inline fun contractBlock(builder: ContractBuilder.() -> Unit): Unit {} // no runtime effect
