/*
 * Contract for progress widgets: start and stop the animation, and set or read a value counted in
 * getCount() steps.
 */
package com.renrolin.uix.data.progress;

/**
 * A progress indicator: a progress value out of getCount() steps, and a running animation.
 */
public interface ProgressView {

    void start();

    void stop();

    void setProgress(int progress);

    int getProgress();

    /** The number of steps a full progress has. */
    int getCount();
}
