// Stand-in for the support library's AppCompatCallback.
package android.support.v7.app;

import android.support.v7.view.ActionMode;

/**
 * Callbacks for a support action mode starting, finishing or about to start.
 */
public interface AppCompatCallback {
    void onSupportActionModeStarted(ActionMode mode);

    void onSupportActionModeFinished(ActionMode mode);

    ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback);
}
