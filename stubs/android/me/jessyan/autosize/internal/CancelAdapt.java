// Stand-in for AndroidAutoSize's CancelAdapt (me.jessyan:autosize is not served): the marker an
// activity implements to keep the system density instead of AutoSize's. Nothing here rescales
// densities, so the marker has no effect.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
