/*
 * Holds device identifiers, an app id, two flags and an optional name/value Extra. The constructor
 * copies every field from a DeviceConfigBuilder, whose constructors take all values at once.
 * Because the copy is unconditional, a builder made with the eight-argument constructor leaves
 * extra null, replacing the default Extra instance.
 */
package com.bravavik.android.devicestore;

public class DeviceConfig {
    public String imei;
    public String mac;
    public String uniqueDeviceId;
    public String deviceId;
    public String appId;
    public String androidId;
    public boolean useImei;
    public boolean useMac = false;
    /**
     * This default is always overwritten by the constructor, possibly with null.
     */
    public Extra extra = new Extra();

    public DeviceConfig(DeviceConfigBuilder builder) {
        imei = builder.imei;
        mac = builder.mac;
        uniqueDeviceId = builder.uniqueDeviceId;
        deviceId = builder.deviceId;
        appId = builder.appId;
        androidId = builder.androidId;
        useImei = builder.useImei;
        useMac = builder.useMac;
        extra = builder.extra;
    }

    /**
     * Name and value start as empty strings, not null.
     */
    public static class Extra {
        public String name = "";
        public String value = "";
    }

    public static class DeviceConfigBuilder {
        public String imei;
        public String mac;
        public String uniqueDeviceId;
        public String deviceId;
        public String appId;
        public String androidId;
        public boolean useImei;
        public boolean useMac;
        public Extra extra;

        public DeviceConfigBuilder(String imei, String mac, String uniqueDeviceId,
                            String deviceId, String appId,
                            String androidId, boolean useImei, boolean useMac) {
            // Delegates with a null Extra, which DeviceConfig then stores as is.
            this(imei, mac, uniqueDeviceId, deviceId, appId, androidId, useImei, useMac, null);
        }

        public DeviceConfigBuilder(String imei, String mac, String uniqueDeviceId,
                            String deviceId, String appId,
                            String androidId, boolean useImei, boolean useMac, Extra extra) {
            this.imei = imei;
            this.mac = mac;
            this.uniqueDeviceId = uniqueDeviceId;
            this.deviceId = deviceId;
            this.appId = appId;
            this.androidId = androidId;
            this.useImei = useImei;
            this.useMac = useMac;
            this.extra = extra;
        }

        /**
         * Each call creates a new DeviceConfig, but the Extra reference is shared with the
         * builder, so changing it through either object is seen by both.
         */
        public DeviceConfig build() {
            return new DeviceConfig(this);
        }
    }
}
