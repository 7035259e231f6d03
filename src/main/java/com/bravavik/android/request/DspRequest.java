/*
 * Static adapter from the DSP upload's names to reporthelper.ReportHelper. The parameter builders
 * and decode forward unchanged, and sendEncrypted turns ReportHelper's int result into
 * UploadCallback's success or error.
 */
package com.bravavik.android.request;

import com.bravavik.android.upload.UploadCallback;
import com.bravavik.android.reporthelper.ReportHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The DSP log upload's names for the report SDK's request helpers (reporthelper.ReportHelper).
 */
public class DspRequest {

    public static String decode(byte[] data) {
        return ReportHelper.base64Decode(data);
    }

    public static HashMap<String, Object> buildBatchParams(ArrayList<HashMap<String, Object>> logs) {
        return ReportHelper.buildEventParams(logs);
    }

    public static HashMap<String, Object> buildPrivateDspParams(HashMap<String, Object> customKV) {
        return ReportHelper.buildAppAdParams(customKV);
    }

    public static HashMap<String, Object> buildPublicDspParams(HashMap<String, Object> customKV) {
        return ReportHelper.buildPublicDspParams(customKV);
    }

    /** Sends as ReportHelper.sendEncrypted does; result 1 is a success, any other an error with that code. */
    public static void sendEncrypted(String data, final UploadCallback callback) {
        // Example: result 1 calls onSuccess; result 2 calls onError(2). Any code other than 1
        // reaches onError unchanged, so the caller can tell failures apart.
        ReportHelper.sendEncrypted(data, result -> {
            if (result == 1) {
                callback.onSuccess();
            } else {
                callback.onError(result);
            }
        });
    }
}
