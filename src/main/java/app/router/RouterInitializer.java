package app.router;

import android.app.Application;

public class RouterInitializer {

    /**
     * The two calls under debug run before j(app), and only when debug is true.
     */
    public static void init(Application app, boolean debug) {
        if (debug) {
            f.a.a.a.e.a.q();
            f.a.a.a.e.a.p();
        }
        f.a.a.a.e.a.j(app);
    }

}
