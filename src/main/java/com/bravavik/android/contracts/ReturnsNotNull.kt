@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravavik.android.contracts

import kotlin.SinceKotlin
import kotlin.contracts.ExperimentalContracts
import kotlin.internal.ContractsDsl

/**
 * A marker interface for the `return` effect with a value that is `not null`.
 */
@SinceKotlin("1.3")
@ExperimentalContracts
@ContractsDsl
interface ReturnsNotNull : ReturnsBase
