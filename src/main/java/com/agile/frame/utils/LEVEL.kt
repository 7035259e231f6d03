/*
 * Ordered from least to most severe, V first, so ordinal follows severity.
 */
package com.agile.frame.utils

/**
 * Log levels of the String log extensions: verbose, debug, info, warn, error.
 */
enum class LEVEL {
    V, D, I, W, E
}
