// Stand-in for the support library's FragmentActivity, under the name the app calls.
package android.support.v4.app;

import android.app.Activity;

public class m extends Activity {
}
