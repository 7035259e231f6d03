@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravavik.android.contracts

import kotlin.SinceKotlin
import kotlin.contracts.ExperimentalContracts
import kotlin.internal.ContractsDsl

/**
 * A base marker interface for all effects.
 */
@SinceKotlin("1.3")
@ExperimentalContracts
@ContractsDsl
interface Effect
