package com.bravavik.android.reportapi;

/**
 * 初始化提供的配置
 */
public class InitConfig {
    /**
     * debug default is false
     */
    public boolean debug = false;


    public String appSecret = "";
    public String channel = "";
    public String appId = "";
    public String appKey = "";

    /**
     * -1 is the value left when the caller sets no level.
     */
    public int logLevel = -1;

    /** Report server, its signature key and project, timeout in seconds, and the udi settings of the server config. */
    public String host = "";
    public String sign = "";
    public int timeout = 10;
    public String projectId = "";
    public String udiConfig;
}
