/*
 * Plain mutable settings with public fields: the strings default to empty, the flags to false, and
 * endpoints to an instance with empty URLs.
 */
package com.bravavik.android.device;

/**
 * Settings of the device SDK, given to DeviceRepository.init.
 */
public class SdkConfig {
    // Test mode: device and UDI requests go to the endpoints below when they are set.
    public boolean isTest;
    // "common" API mode instead of "api"; also selects androidId as the sign secret.
    public boolean isCommon;
    public String appId = "";
    // Appended to the OAID (or a random UUID) before it is signed into the UDI.
    public String salt = "";
    public String deviceBaseUrl = "";
    public String cloudBaseUrl = "";
    // Path on cloudBaseUrl for the report, sync and anchor requests.
    public String syncPath = "";
    public String androidId = "";
    public Endpoints endpoints = new Endpoints();

    /**
     * Full URLs used in test mode.
     */
    public static class Endpoints {
        public String reportUrl = "";
        public String udiUrl = "";
    }
}
