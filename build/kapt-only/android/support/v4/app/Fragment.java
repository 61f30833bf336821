package android.support.v4.app;

/** Seen only by kapt: arouter-compiler looks this type up and fails without it. Not compiled into the app. */
public class Fragment {
}
