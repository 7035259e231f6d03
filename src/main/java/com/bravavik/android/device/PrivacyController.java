/*
 * Two separate yes-or-no gates: one for general privacy identifiers and one for the OAID.
 */
package com.bravavik.android.device;

/**
 * Decides whether DeviceInfo may read privacy-sensitive identifiers and the OAID.
 */
public interface PrivacyController {
    boolean canAccessPrivacy();

    boolean canAccessOaid();
}
