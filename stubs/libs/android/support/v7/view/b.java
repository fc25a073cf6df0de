// Stand-in for the support library's ActionMode and its callback, under the names the app calls.
package android.support.v7.view;

public abstract class b {

    /** The action mode callback. */
    public interface a {
    }
}
