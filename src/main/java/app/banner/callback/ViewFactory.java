/*
 * Contract for building the view of one banner page from its item.
 */
package app.banner.callback;

import android.content.Context;
import android.view.View;

public interface ViewFactory {

    View createView(Context context, int position, Object item);

}
