/*
 * Replaces Handler.post for the Robolectric runs that use this shadow. A runnable whose class name
 * begins with com.zm.common.BaseApplication is dropped while post still returns true; any other
 * runnable goes to the real post.
 */
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host side of the app's crash guard (Robolectric only). com.zm.common.BaseApplication posts
 * {@code while (true) Looper.loop()} to the main looper so that the main thread keeps looping after an uncaught
 * exception. Under Robolectric the main thread is the test's own and that nested loop never returns, so this shadow
 * leaves that one runnable unposted; every other post goes through as usual.
 */
@Implements(Handler.class)
public class ShadowCrashGuardHandler {
    @RealObject
    private Handler realHandler;

    @Implementation
    public boolean post(Runnable runnable) {
        // Prefix matching also catches nested and lambda classes, whose names extend the outer
        // class name.
        if (runnable.getClass().getName().startsWith("com.zm.common.BaseApplication")) {
            return true;
        }
        // @Direct calls the real method instead of this shadow, so the post does not come back
        // here.
        return reflector(HandlerReflector.class, realHandler).post(runnable);
    }

    @ForType(Handler.class)
    interface HandlerReflector {
        @Direct
        boolean post(Runnable runnable);
    }
}
