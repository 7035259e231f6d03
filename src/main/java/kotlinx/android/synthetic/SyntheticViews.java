/*
 * Lets view properties read a fragment's views without throwing when the fragment has none.
 */
package kotlinx.android.synthetic;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * What kotlin-android-extensions generates for a layout's views (see NOTES 7): a view of the fragment's
 * layout by its id, or null while the fragment has no view. Its result is a platform type, as the plugin's is.
 */
public final class SyntheticViews {
    private SyntheticViews() {
    }

    public static <T extends View> T find(Fragment fragment, int id) {
        View view = fragment.getView();
        // getView() is null before onCreateView and after onDestroyView, so find returns null
        // then. An id absent from the layout also gives null.
        return view == null ? null : view.<T>findViewById(id);
    }
}
