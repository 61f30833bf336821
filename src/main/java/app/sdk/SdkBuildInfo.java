/*
 * Compile-time constants for a release build of the SDK module, with debug switched off.
 */
package app.sdk;

public final class SdkBuildInfo {

	public static final boolean debug = false;
	public static final String buildType = "release";
	public static final String packageName = "com.example.torvarel.sdk";
	public static final int versionCode = 1;
	public static final String versionName = "1.0";
}
