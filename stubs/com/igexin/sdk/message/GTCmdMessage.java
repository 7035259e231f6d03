// Stand-in for GeTui's GTCmdMessage (not served here): the result of a command sent to the SDK.
package com.igexin.sdk.message;

/**
 * No fields, unlike GeTui's.
 */
public class GTCmdMessage {
}
