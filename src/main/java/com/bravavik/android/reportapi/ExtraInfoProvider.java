package com.bravavik.android.reportapi;

import java.util.HashMap;

/**
 * Provide extra information such as the userId of the app in which this SDK is
 * integrated.
 */
public interface ExtraInfoProvider {
    /**
     * @return the userId of the user who is visiting the app.
     */
    String getUid();

    /**
     * @return the user's token if exist
     */
    String getToken();

    /**
     * @return the extra information as a key-value dictionary.
     */
    HashMap<String, String> getExtras();
}
