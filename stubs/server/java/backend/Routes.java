package backend;

/**
 * The route groups of the backend stand-in. A group that encodes its replies with the app's own
 * classes compiles only once those classes are in the build, so groups are looked up by name and
 * a group that is not built yet is left out.
 */
final class Routes {
    static final String[] GROUPS = {
        "backend.AccountRoutes",
        "backend.ContentRoutes",
        "backend.PaymentRoutes",
        "backend.PaySdkRoutes",
        "backend.LoginRoutes",
        "backend.ServiceRoutes",
    };

    private Routes() {
    }

    static void registerAll(BackendServer server) {
        for (String name : GROUPS) {
            try {
                Class.forName(name).getMethod("register", BackendServer.class).invoke(null, server);
            } catch (ClassNotFoundException notBuiltYet) {
                // compiled in a later step, with the app classes it encodes with
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + name, e);
            }
        }
    }
}
