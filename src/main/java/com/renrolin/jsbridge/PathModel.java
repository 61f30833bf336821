/*
 * Holds what one Action annotation yields: the action name, its declaring class and the reflective
 * Method.
 */
package com.renrolin.jsbridge;

import java.lang.reflect.Method;

/**
 * One js action: its name, the class that declares it and the method to call.
 */
public class PathModel {
    public String path;
    public Class classPath;
    public Method method;

    public PathModel(String path, Class classPath, Method method) {
        this.path = path;
        this.classPath = classPath;
        this.method = method;
    }
}
