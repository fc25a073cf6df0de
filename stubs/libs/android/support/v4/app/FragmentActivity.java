// Stand-in for the support library's FragmentActivity.
package android.support.v4.app;

import android.app.Activity;

/**
 * Empty here, so there is no getSupportFragmentManager as the library's class has.
 */
public class FragmentActivity extends Activity {
}
