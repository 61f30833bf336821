/*
 * Base class for pluggable modules hosted by an Application. create stores the host Application
 * and calls onCreate once, and the other lifecycle hooks are empty defaults for subclasses to
 * override. A string-to-string parameter map carries start-up values.
 */
package com.renrolin.module;

import android.app.Application;
import android.content.Context;
import android.util.ArrayMap;

@SuppressWarnings({"unused"})
public abstract class Module {

    /**
     * 所在宿主的Application对象
     */
    public Application app;

    /**
     * 启动参数
     */
    public ArrayMap<String, String> parameter = new ArrayMap<>();

    /**
     * 是否已经创建成功
     */
    public boolean created;

    // A second call returns at once, so create triggers onCreate at most once per instance, even
    // when a different application is passed.
    public void create(Application application) {
        if (created) {
            return;
        }
        // created is set before app and onCreate, so a create call made again from inside onCreate
        // also returns early.
        created = true;
        this.app = application;
        onCreate();
    }

    /**
     * onCreate
     */
    public void onCreate() {

    }

    /**
     * 初始化模块
     */
    public void initModule() {

    }

    /**
     * attachBaseContext
     */
    public void attachBaseContext(Context base) {

    }

    /**
     * onPause
     */
    public void onPause() {

    }

    /**
     * onResume
     */
    public void onResume() {

    }

    /**
     * onDestroy
     */
    public void onDestroy() {

    }

    public Application getApp() {
        return app;
    }

    public ArrayMap<String, String> getParameter() {
        return parameter;
    }

    public void setParameter(ArrayMap<String, String> parameter) {
        this.parameter = parameter;
    }

    public boolean isCreated() {
        return created;
    }

}
