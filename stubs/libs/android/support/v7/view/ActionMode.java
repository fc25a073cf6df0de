// Stand-in for the support library's ActionMode and its callback.
package android.support.v7.view;

public abstract class ActionMode {

    public interface Callback {
    }
}
