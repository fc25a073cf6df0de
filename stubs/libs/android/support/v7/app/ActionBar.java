// Stand-in for the support library's action bar, as the delegate's a() hands it on; wraps the framework's.
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the home area. */
    public void b(boolean show) {
        bar.setDisplayShowHomeEnabled(show);
    }

    /** Sets the logo. */
    public void a(int logo) {
        bar.setLogo(logo);
    }

    /** Shows the logo in the home area. */
    public void a(boolean useLogo) {
        bar.setDisplayUseLogoEnabled(useLogo);
    }
}
