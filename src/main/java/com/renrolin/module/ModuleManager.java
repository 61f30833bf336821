/*
 * Process-wide registry of Module instances, held in one eagerly created shared ModuleManager.
 * Registration keeps insertion order and skips a module already in the list by equals.
 */
package com.renrolin.module;

import java.util.ArrayList;

@SuppressWarnings({"unused"})
public class ModuleManager {

    public static ModuleManager instance = new ModuleManager();

    public static ModuleManager getInstance() {
        return instance;
    }

    public ArrayList<Module> modules = new ArrayList<>();

    public void registerModule(Module module) {
        if (!modules.contains(module)) {
            modules.add(module);
        }
    }

    public ArrayList<Module> getMainModules() {
        return modules;
    }

}
