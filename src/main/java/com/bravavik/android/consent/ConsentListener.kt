/*
 * Callbacks for agreement choices, moving to front or back, udid creation, channel updates, value
 * changes and time ticks. Every method has an empty default, so an implementer overrides only what
 * it needs.
 */
package com.bravavik.android.consent

interface ConsentListener {

    fun onAgreementPloic() {

    }

    fun onDisAgreementPloic(canOpenApp: Boolean) {

    }

    fun onBringtoFront() {

    }

    fun onSendtoBack() {

    }

    fun onUDICreated(udid: String) {

    }
    fun onUpdateChannel(oldChannel: String, newChannel: String) {

    }

    fun onCanBHChanged(value: Boolean) {

    }

    fun onRValueChanged(value: Float) {

    }

    fun onTimeTick() {

    }

}
