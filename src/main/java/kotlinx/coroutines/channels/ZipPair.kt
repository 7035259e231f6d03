package kotlinx.coroutines.channels

/**
 * Pairs up one element from each channel.
 */
internal val ZIP_PAIR: Function2<Any?, Any?, Pair<*, *>> = { a: Any?, b: Any? -> a to b }
