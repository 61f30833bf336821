/*
 * Base activity that wraps every content view in a vertical LinearLayout root. It routes activity
 * results and permission results to one-shot listeners keyed by request code. It broadcasts
 * lifecycle events to registered listeners, in the order they were added. A back press is offered
 * first to started BaseFragments, then to those listeners, then to the onActivityBack hook, and
 * only then to the default handling.
 */
package com.velnofen.torvarel.common.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.renrolin.logx.Logx;
import com.velnofen.torvarel.util.StatusBarUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class BaseActivity extends AppCompatActivity implements BackHandledInterface {
    public static final boolean HACK_VIEW = false;
    /**
     * Latest view passed to setContentView, used by findViewById as a second place to search.
     */
    public View _contentView;
    /**
     * View actually installed as the activity content; views from setContentView are added to it
     * as children.
     */
    public LinearLayout rootView;
    /**
     * One listener per request code, so registering a second listener for the same code replaces
     * the first.
     */
    public SparseArray<OnActivityResultListener> listeners;
    public SparseArray<ActivityCompat.OnRequestPermissionsResultCallback> requestPermissionsListeners;

    /**
     * Fragments that are currently started, added in BaseFragment.onStart. HashSet order is
     * unspecified, so when several of them handle back, which one is asked first is not defined.
     */
    public HashSet<BaseFragment> mFragments;
    /**
     * Registration order decides the order of notifications and of back handling. Duplicates are
     * rejected at add time.
     */
    public ArrayList<OnActivityLifeCycleChangeListener> onActivityLifeCycleChangeListeners;


    @Override
    public void addFragmet(BaseFragment fragment) {
        if (mFragments == null) {
            mFragments = new HashSet<>();
        }
        // Created lazily, so the set stays null until the first fragment starts. Adding the same
        // fragment twice has no effect.
        mFragments.add(fragment);
    }

    @Override
    public void removeFragment(BaseFragment fragment) {
        if (mFragments != null) {
            mFragments.remove(fragment);
        }
    }

    public void addOnActivityResultListener(int requestCode, OnActivityResultListener listener) {
        if (listeners == null) {
            listeners = new SparseArray<>();
        }
        listeners.put(requestCode, listener);
    }

    public void addOnRequestPermissionsResultListener(int requestCode, ActivityCompat.OnRequestPermissionsResultCallback listener) {
        if (requestPermissionsListeners == null) {
            requestPermissionsListeners = new SparseArray<>();
        }
        requestPermissionsListeners.put(requestCode, listener);
    }

    public void requestPermissions(int requestCode, String[] permissions, ActivityCompat.OnRequestPermissionsResultCallback callback) {
        if (callback != null) {
            addOnRequestPermissionsResultListener(requestCode, callback);
        }
        // The callback is stored before the request is made, so the result can find it. With a
        // null callback the request still goes out, and the result reaches only the superclass.
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }


    public void removeOnActivityResultListener(int requestCode) {
        if (listeners != null) {
            listeners.remove(requestCode);
        }
    }

    public void addOnActivityLifeCycleChangeListener(OnActivityLifeCycleChangeListener listener) {
        if (onActivityLifeCycleChangeListeners == null) {
            onActivityLifeCycleChangeListeners = new ArrayList<>(3);
        }
        // Uses equals through contains, so an equal listener added again is ignored rather than
        // notified twice.
        if (!onActivityLifeCycleChangeListeners.contains(listener)) {
            onActivityLifeCycleChangeListeners.add(listener);
        }
    }

    public void removeOnActivityLifeCycleChangeListener(OnActivityLifeCycleChangeListener listener) {
        if (onActivityLifeCycleChangeListeners != null) {
            onActivityLifeCycleChangeListeners.remove(listener);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode, OnActivityResultListener listener) {
        // Registered before launching, so a result that arrives for this code always finds the
        // listener.
        addOnActivityResultListener(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (listeners != null) {
            OnActivityResultListener listener = listeners.get(requestCode);
            if (listener != null) {
                // The listener runs once, before the superclass, and is then removed. A later
                // result with the same code reaches only the superclass.
                listener.onActivityResult(this, requestCode, resultCode, data);
                removeOnActivityResultListener(requestCode);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestPermissionsListeners != null) {
            ActivityCompat.OnRequestPermissionsResultCallback listener = requestPermissionsListeners.get(requestCode);
            if (listener != null) {
                // Same one-shot rule as for activity results: the callback is removed once it has
                // been called.
                listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
                requestPermissionsListeners.remove(requestCode);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the activity's ARouter-injected fields before initDataFromIntent and the other
        // subclass hooks run.
        ARouter.getInstance().inject(this);
        updateConfiguration();
        setStatusBar();
        // The root must exist before any setContentView call, since the overridden setContentView
        // adds children to it. Content can therefore only be set after super.onCreate returns.
        rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setFitsSystemWindows(isFitsSystemWindows());
        // Calls the superclass version directly, because this class's own setContentView would try
        // to add rootView into itself.
        super.setContentView(rootView);
        initDataFromIntent(getIntent());
        doRestoreInstanceState(savedInstanceState);
        // Only listeners added before this point, for example from initDataFromIntent or
        // doRestoreInstanceState, receive the create event.
        notifyActivityCreate();
    }

    private void updateConfiguration() {
        // Reset the resources to a default configuration
        Resources resources = getResources();
        // setToDefaults resets values such as font scale to their defaults. Only the current
        // display metrics are kept when the configuration is applied.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Returning true makes the root apply system window insets as padding, so content is not drawn
     * under the system bars.
     */
    public boolean isFitsSystemWindows() {
        return false;
    }

    public boolean isDarkStatusBar() {
        return true;
    }

    public void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarMode(this, 3, isDarkStatusBar());
    }

    public void doRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void doSaveInstanceState(Bundle bundle) {
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Subclass state is written first; both it and the superclass write into the same bundle.
        doSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View findViewById(@IdRes int id) {
        View view = super.findViewById(id);
        // Falls back to searching the last content view when the window lookup finds nothing.
        if (view == null && _contentView != null) {
            view = _contentView.findViewById(id);
        }
        return view;
    }

    @CallSuper
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflating with a null parent leaves the root view without layout params, so the next
        // method gives it MATCH_PARENT in both directions.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @CallSuper
    @Override
    public void setContentView(View view) {
        // Missing params become MATCH_PARENT both ways. Each call appends another child to the
        // vertical root instead of replacing the previous one, and _contentView points to the
        // newest.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        this._contentView = view;
        rootView.addView(view);
    }


    @CallSuper
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void initDataFromIntent(Intent intent) {
    }


    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        notifyActivityStart();
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        notifyActivityStop();
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        notifyActivityResume();
    }

    @CallSuper
    @Override
    public void onPause() {
        // Listeners hear about the pause before the superclass pauses, mirroring onResume, which
        // notifies after the superclass.
        notifyActivityPause();
        super.onPause();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Listeners are told before the result listeners are dropped and before the superclass
        // tears the activity down.
        notifyActivityDestroy();
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        super.onDestroy();
    }

    public boolean onActivityBack() {
        return false;
    }

    @Override
    public final void onBackPressed() {
        try {
            if (mFragments != null) {
                for (BaseFragment fragment : mFragments) {
                    if (fragment.onBackPressed()) {
                        return;
                    }
                }
            }
            if (onActivityLifeCycleChangeListeners != null) {
                int count = onActivityLifeCycleChangeListeners.size();
                for (int i = 0; i < count; i++) {
                    OnActivityLifeCycleChangeListener listener = onActivityLifeCycleChangeListeners.get(i);
                    if (listener.onActivityBack()) {
                        return;
                    }
                }
            }

            if (!onActivityBack()) {
                super.onBackPressed();
            }
        } catch (Throwable e) {
            try {
                finish();
            } catch (Throwable t) {
            }
            Logx.e("onback", "", e);
        }
    }

    private void notifyActivityStart() {
        if (onActivityLifeCycleChangeListeners != null) {
            int count = onActivityLifeCycleChangeListeners.size();
            // The count is read once, so a listener added during this loop is not notified of the
            // current event.
            for (int i = 0; i < count; i++) {
                OnActivityLifeCycleChangeListener listener = onActivityLifeCycleChangeListeners.get(i);
                listener.onActivityStart();
            }
        }
    }

    private void notifyActivityDestroy() {
        if (onActivityLifeCycleChangeListeners != null) {
            int count = onActivityLifeCycleChangeListeners.size();
            for (int i = 0; i < count; i++) {
                OnActivityLifeCycleChangeListener listener = onActivityLifeCycleChangeListeners.get(i);
                listener.onActivityDestroy();
            }
        }
    }

    private void notifyActivityStop() {
        if (onActivityLifeCycleChangeListeners != null) {
            int count = onActivityLifeCycleChangeListeners.size();
            for (int i = 0; i < count; i++) {
                OnActivityLifeCycleChangeListener listener = onActivityLifeCycleChangeListeners.get(i);
                listener.onActivityStop();
            }
        }
    }

    private void notifyActivityResume() {
        if (onActivityLifeCycleChangeListeners != null) {
            int count = onActivityLifeCycleChangeListeners.size();
            for (int i = 0; i < count; i++) {
                OnActivityLifeCycleChangeListener listener = onActivityLifeCycleChangeListeners.get(i);
                listener.onActivityResume();
            }
        }
    }

    private void notifyActivityPause() {
        if (onActivityLifeCycleChangeListeners != null) {
            int count = onActivityLifeCycleChangeListeners.size();
            for (int i = 0; i < count; i++) {
                OnActivityLifeCycleChangeListener listener = onActivityLifeCycleChangeListeners.get(i);
                listener.onActivityPause();
            }
        }
    }

    private void notifyActivityCreate() {
        if (onActivityLifeCycleChangeListeners != null) {
            int count = onActivityLifeCycleChangeListeners.size();
            for (int i = 0; i < count; i++) {
                OnActivityLifeCycleChangeListener listener = onActivityLifeCycleChangeListeners.get(i);
                listener.onActivityCreate();
            }
        }
    }

    /**
     * One-shot callback that receives the activity together with the result data.
     */
    public interface OnActivityResultListener {
        void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data);
    }

    public interface OnActivityLifeCycleChangeListener {
        /**
         * Returning true consumes the back press and stops further dispatch.
         */
        boolean onActivityBack();

        void onActivityDestroy();

        void onActivityPause();

        void onActivityResume();

        void onActivityStart();

        void onActivityStop();

        void onActivityCreate();
    }

    /**
     * No-op adapter, so a listener only overrides the events it needs. Its onActivityBack returns
     * false, so by default it never consumes a back press.
     */
    public static class SimpleOnActivityLifeCycleChangedListener implements OnActivityLifeCycleChangeListener {

        @Override
        public boolean onActivityBack() {
            return false;
        }

        @Override
        public void onActivityCreate() {

        }

        @Override
        public void onActivityDestroy() {

        }

        @Override
        public void onActivityPause() {

        }

        @Override
        public void onActivityResume() {

        }

        @Override
        public void onActivityStart() {

        }

        @Override
        public void onActivityStop() {

        }
    }
}
