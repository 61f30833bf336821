/*
 * Callback that receives a clicked banner view and its position.
 */
package app.banner.callback;

import android.view.View;

public interface ItemClickListener {

    public void onItemClick(View item, int position);
}
