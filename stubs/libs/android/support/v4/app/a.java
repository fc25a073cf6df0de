// Stand-in for the support library's ActivityCompat, under the names the app calls; hands on to the framework.
package android.support.v4.app;

import android.app.Activity;

public class a {

    /** The permission result callback. */
    public interface a_2 {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
