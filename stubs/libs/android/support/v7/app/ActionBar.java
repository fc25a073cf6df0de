// Stand-in for the support library's action bar, as the delegate hands it on; wraps the framework's.
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar bar;

    /**
     * Wraps the framework bar. The library's ActionBar is an abstract class with many more
     * members.
     */
    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayShowHomeEnabled(boolean show) {
        bar.setDisplayShowHomeEnabled(show);
    }

    public void setLogo(int logo) {
        bar.setLogo(logo);
    }

    public void setDisplayUseLogoEnabled(boolean useLogo) {
        bar.setDisplayUseLogoEnabled(useLogo);
    }
}
