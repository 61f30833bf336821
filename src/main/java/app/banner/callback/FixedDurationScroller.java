/*
 * Scroller that makes every scroll animation last a settable duration in milliseconds, 800 by
 * default, whatever length the caller asks for.
 */
package app.banner.callback;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

    public int duration = 800;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    /**
     * Takes effect for scrolls started after this call; a scroll already running keeps the length
     * it began with.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    // The requested duration is ignored; every scroll uses the configured one.
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
