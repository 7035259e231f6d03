/*
 * Common parent of Returns and ReturnsNotNull that adds the ability to attach a condition to a
 * return effect.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravavik.android.contracts

import kotlin.SinceKotlin
import kotlin.contracts.ExperimentalContracts
import kotlin.internal.ContractsDsl

/**
 * A marker interface for `return` effects.
 */
@SinceKotlin("1.3")
@ExperimentalContracts
@ContractsDsl
interface ReturnsBase : Effect {

    /**
     * Called infix, as in returns() implies condition, and yields a ConditionalEffect.
     */
    @ContractsDsl
    @ExperimentalContracts
    public infix fun implies(value: Boolean): ConditionalEffect
}
