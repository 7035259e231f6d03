package wendu.webviewjavascriptbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for wendu's WebViewJavascriptBridge (github.com/wendux/WebViewJavascriptBridge, served from JitPack only):
 * a WebView that calls a handler the page registered with the bridge and hands the page's reply to a callback.
 * Only what the app calls: callHandler and WVJBResponseCallback.
 */
public class WVJBWebView extends WebView {

    public interface WVJBResponseCallback<T> {
        void onResult(T data);
    }

    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long uniqueId = 0;

    public WVJBWebView(Context context) {
        this(context, null);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            // The page answers a call with the callbackId it was given and its reply.
            @JavascriptInterface
            public void onResponse(String callbackId, String data) {
                mainHandler.post(() -> {
                    WVJBResponseCallback callback = responseCallbacks.remove(callbackId);
                    if (callback != null) {
                        callback.onResult(data);
                    }
                });
            }
        }, "WVJBInterface");
    }

    public <T> void callHandler(String handlerName, Object data, WVJBResponseCallback<T> responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                message.put("data", JSONObject.wrap(data));
            }
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        // Nothing here injects a bridge script into the page, as the library does, so a page that
        // does not define WebViewJavascriptBridge itself drops the call and its callback is never
        // run.
        evaluateJavascript("window.WebViewJavascriptBridge && WebViewJavascriptBridge._handleMessageFromJava("
                + message + ")", null);
    }
}
