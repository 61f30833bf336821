// Stand-in for the app's server (the real one can't be had): command-line start.
package stubserver;

/** Usage: Main [port] [tlsPort]. 0 = a free port; without tlsPort no HTTPS. Prints the bound port(s) on stdout. */
public final class Main {
    public static void main(String[] args) throws Exception {
        StubServer s = StubServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? Integer.parseInt(args[1]) : -1);
        System.out.println(s.port());
        if (s.tlsPort() >= 0) System.out.println(s.tlsPort());
        System.out.flush();
        System.err.println("[stub] serving " + s.baseUrl() + (s.tlsPort() >= 0 ? " and https://localhost:" + s.tlsPort()
                + " (trust store " + s.trustStore() + ", password " + StubServer.TRUST_PASSWORD + ")" : ""));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }
}
