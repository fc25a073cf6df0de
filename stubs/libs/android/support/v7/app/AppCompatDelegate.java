// Stand-in for the support library's AppCompatDelegate: it sets the activity's content view and takes
// a toolbar as the framework action bar.
package android.support.v7.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

public class AppCompatDelegate {

    private final Activity activity;

    private AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * The callback is ignored.
     */
    public static AppCompatDelegate create(Activity activity, AppCompatCallback callback) {
        return new AppCompatDelegate(activity);
    }

    /** The framework's window keeps its own state, so there is nothing to restore. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutId) {
        activity.setContentView(layoutId);
    }

    public void setSupportActionBar(Toolbar toolbar) {
        activity.setActionBar(toolbar);
    }

    /**
     * Never null here, unlike the library's, which returns null when there is no action bar. A
     * missing framework bar is wrapped instead.
     */
    public ActionBar getSupportActionBar() {
        return new ActionBar(activity.getActionBar());
    }
}
