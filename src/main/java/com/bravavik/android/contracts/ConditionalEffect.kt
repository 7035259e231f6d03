@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravavik.android.contracts

import kotlin.SinceKotlin
import kotlin.contracts.ExperimentalContracts
import kotlin.internal.ContractsDsl

/**
 * The effect returned by [ReturnsBase.implies].
 */
@SinceKotlin("1.3")
@ExperimentalContracts
@ContractsDsl
interface ConditionalEffect : Effect
