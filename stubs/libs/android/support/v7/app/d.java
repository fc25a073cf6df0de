// Stand-in for the support library's AppCompatCallback, under the names the app calls.
package android.support.v7.app;

import android.support.v7.view.b;

public interface d {
    void a(b mode);

    void b(b mode);

    b a(b.a callback);
}
