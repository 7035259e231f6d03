/*
 * Keeps all of ShadowWebView and replaces only the static setDataDirectorySuffix with an empty
 * body, so the suffix BaseApplication passes in is dropped and the data folder stays unchanged.
 */
package host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Host side of WebView's per-process data folder (Robolectric only). BaseApplication gives each process other than
 * the main one its own WebView data suffix, reading the process name from /proc; the test JVM's process is not the
 * app's, so the suffix it hands over means nothing here and is taken without checks.
 */
@Implements(WebView.class)
public class ShadowProcessWebView extends ShadowWebView {

    @Implementation
    protected static void setDataDirectorySuffix(String suffix) {
    }
}
