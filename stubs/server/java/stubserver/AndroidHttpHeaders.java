/*
 * Installs, at most once, an http handler factory whose connections wrap the JDK's own and differ
 * only in getHeaderFields, which answers names in any case; every other call passes straight
 * through.
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.Permission;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Test host, not the server: Android's HttpURLConnection (its OkHttp) hands back response headers
 * in a map whose names match in any case, as HTTP names do; the JVM's plain HashMap does not. The
 * JDK's HttpServer (the stub) sends "Content-length", and Aria reads the download's length with
 * headers.get("Content-Length"), so on the bare JVM every download ends with a length of -1 and
 * fails at the end. install() makes http:// connections in this JVM answer as Android's do.
 */
public final class AndroidHttpHeaders {
    private AndroidHttpHeaders() {}

    private static boolean installed;

    public static synchronized void install() {
        if (installed) return;
        final URL jdkHttp;
        try {
            jdkHttp = new URL("http://localhost/"); // keeps the JDK's own http handler
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
                @Override protected URLConnection openConnection(URL u) throws IOException {
                    // Resolving against a URL made before the factory keeps the JDK handler,
                    // because a spec with the context's protocol inherits the context's handler; a
                    // fresh URL would reenter this handler endlessly.
                    return new Conn((HttpURLConnection) new URL(jdkHttp, u.toExternalForm()).openConnection());
                }
                @Override protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                    return new Conn((HttpURLConnection) new URL(jdkHttp, u.toExternalForm()).openConnection(p));
                }
                @Override protected int getDefaultPort() { return 80; }
            });
        } catch (Error alreadySet) {
            // another class loader of this JVM (a Robolectric sandbox) installed it first
        }
        installed = true;
    }

    /** The JDK connection, its header map answering names in any case. */
    private static final class Conn extends HttpURLConnection {
        private final HttpURLConnection c;

        Conn(HttpURLConnection c) { super(c.getURL()); this.c = c; }

        @Override public Map<String, List<String>> getHeaderFields() {
            // The JDK map holds the status line under a null key, which compareToIgnoreCase can't
            // take, so null sorts first; names that differ only in case keep a single list.
            Map<String, List<String>> m = new TreeMap<>((a, b) -> a == null ? (b == null ? 0 : -1) : b == null ? 1 : a.compareToIgnoreCase(b));
            m.putAll(c.getHeaderFields());
            return Collections.unmodifiableMap(m);
        }

        @Override public void connect() throws IOException { c.connect(); }
        @Override public void disconnect() { c.disconnect(); }
        @Override public boolean usingProxy() { return c.usingProxy(); }
        @Override public InputStream getInputStream() throws IOException { return c.getInputStream(); }
        @Override public OutputStream getOutputStream() throws IOException { return c.getOutputStream(); }
        @Override public InputStream getErrorStream() { return c.getErrorStream(); }
        @Override public int getResponseCode() throws IOException { return c.getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return c.getResponseMessage(); }
        @Override public String getHeaderField(String name) { return c.getHeaderField(name); }
        @Override public String getHeaderField(int n) { return c.getHeaderField(n); }
        @Override public String getHeaderFieldKey(int n) { return c.getHeaderFieldKey(n); }
        @Override public long getHeaderFieldDate(String name, long d) { return c.getHeaderFieldDate(name, d); }
        @Override public void setRequestMethod(String m) throws ProtocolException { c.setRequestMethod(m); }
        @Override public String getRequestMethod() { return c.getRequestMethod(); }
        @Override public void setRequestProperty(String k, String v) { c.setRequestProperty(k, v); }
        @Override public void addRequestProperty(String k, String v) { c.addRequestProperty(k, v); }
        @Override public String getRequestProperty(String k) { return c.getRequestProperty(k); }
        @Override public Map<String, List<String>> getRequestProperties() { return c.getRequestProperties(); }
        @Override public void setConnectTimeout(int t) { c.setConnectTimeout(t); }
        @Override public int getConnectTimeout() { return c.getConnectTimeout(); }
        @Override public void setReadTimeout(int t) { c.setReadTimeout(t); }
        @Override public int getReadTimeout() { return c.getReadTimeout(); }
        @Override public void setDoInput(boolean b) { c.setDoInput(b); }
        @Override public boolean getDoInput() { return c.getDoInput(); }
        @Override public void setDoOutput(boolean b) { c.setDoOutput(b); }
        @Override public boolean getDoOutput() { return c.getDoOutput(); }
        @Override public void setUseCaches(boolean b) { c.setUseCaches(b); }
        @Override public boolean getUseCaches() { return c.getUseCaches(); }
        @Override public void setIfModifiedSince(long t) { c.setIfModifiedSince(t); }
        @Override public long getIfModifiedSince() { return c.getIfModifiedSince(); }
        @Override public void setAllowUserInteraction(boolean b) { c.setAllowUserInteraction(b); }
        @Override public boolean getAllowUserInteraction() { return c.getAllowUserInteraction(); }
        @Override public void setInstanceFollowRedirects(boolean b) { c.setInstanceFollowRedirects(b); }
        @Override public boolean getInstanceFollowRedirects() { return c.getInstanceFollowRedirects(); }
        @Override public void setChunkedStreamingMode(int n) { c.setChunkedStreamingMode(n); }
        @Override public void setFixedLengthStreamingMode(int n) { c.setFixedLengthStreamingMode(n); }
        @Override public void setFixedLengthStreamingMode(long n) { c.setFixedLengthStreamingMode(n); }
        @Override public Permission getPermission() throws IOException { return c.getPermission(); }
        @Override public URL getURL() { return c.getURL(); }
        @Override public String toString() { return c.toString(); }
    }
}
