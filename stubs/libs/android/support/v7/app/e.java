// Stand-in for the support library's AppCompatDelegate, under the names the app calls: it sets the
// activity's content view and takes a toolbar as the framework action bar.
package android.support.v7.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

public class e {

    private final Activity activity;

    private e(Activity activity) {
        this.activity = activity;
    }

    public static e a(Activity activity, d callback) {
        return new e(activity);
    }

    /** onCreate: the framework's window keeps its own state, so there is nothing to restore. */
    public void a(Bundle savedInstanceState) {
    }

    public void b(int layoutId) {
        activity.setContentView(layoutId);
    }

    public void a(Toolbar toolbar) {
        activity.setActionBar(toolbar);
    }

    public ActionBar a() {
        return new ActionBar(activity.getActionBar());
    }
}
