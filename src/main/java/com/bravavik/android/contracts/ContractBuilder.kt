@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravavik.android.contracts

import kotlin.SinceKotlin
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.internal.ContractsDsl

/**
 * A scope for the contract definition.
 */
@SinceKotlin("1.3")
@ExperimentalContracts
@ContractsDsl
interface ContractBuilder {
    /**
     * Describes that the function returns normally.
     */
    @ContractsDsl
    public fun returns(): Returns

    /**
     * Describes that the function returns normally with the given [value].
     */
    @ContractsDsl
    public fun returns(value: Any?): Returns

    /**
     * Describes that the function returns normally and doesn't return `null`.
     */
    @ContractsDsl
    public fun returnsNotNull(): ReturnsNotNull

    /**
     * Describes that the specified [lambda] is invoked in place according to the specified [kind].
     */
    @ContractsDsl
    public fun <R> callsInPlace(lambda: Function<R>, kind: InvocationKind = InvocationKind.UNKNOWN): CallsInPlaceEffect
}
