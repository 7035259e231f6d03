/*
 * Lives in androidx.fragment.app so it can call FragmentManager's package-private
 * noteStateNotSaved; both methods only pass through to the given manager.
 */
package androidx.fragment.app;

/** Reaches FragmentManager's package-private state, for activities that keep committing after onSaveInstanceState. */
public class FragmentManagerHelper {

    public static void noteStateNotSaved(FragmentManager fragmentManager) {
        fragmentManager.noteStateNotSaved();
    }

    public static boolean getStateSaved(FragmentManager fragmentManager) {
        return fragmentManager.isStateSaved();
    }
}
