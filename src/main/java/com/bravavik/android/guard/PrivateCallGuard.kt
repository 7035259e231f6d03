/*
 * Two private functions that take any value and always throw UnsupportedOperationException.
 */
package com.bravavik.android.guard

private fun PrivateCallGuard(value: Any?) {
    throw UnsupportedOperationException("This function can only be used privately")
}

private fun PrivateCallGuard_Alt(value: Any?) {
    throw UnsupportedOperationException("This function can only be used privately")
}
