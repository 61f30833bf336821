/*
 * Base for modules that also supply a screen view. createView stores the result of
 * createModuleView in moduleView, so getModuleView returns null until createView has run. isResume
 * becomes true in onResume and false in onPause and onDestroy, each time before the superclass is
 * called. Subclasses supply the title color, index, icon and name.
 */
package com.velnofen.torvarel.common;

import android.content.Context;
import android.view.View;

public abstract class WorkModule extends com.renrolin.module.Module {
    public View moduleView;
    public boolean isResume = false;

    public abstract int getTitleColor();

    public abstract int getIndex();
    public abstract int getIcon();
    public abstract String getName();
    public abstract View createModuleView(Context context);

    public View createView(Context baseContext) {
        moduleView = createModuleView(baseContext);
        return moduleView;
    }

    public View getModuleView() {
        return moduleView;
    }

    @Override
    public void onPause() {
        isResume = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isResume = true;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        isResume = false;
        super.onDestroy();
    }
}
