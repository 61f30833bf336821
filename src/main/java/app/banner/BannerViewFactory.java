/*
 * Builds one banner page: it inflates an image layout, sizes the image to a fixed preset and loads
 * a drawable resource whose id arrives as the item.
 */
package app.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.renrolin.imageload.ImageViewX;
import com.renrolin.imageload.ImageX;
import com.velnofen.torvarel.photo.R;

import app.banner.callback.ViewFactory;

public class BannerViewFactory implements ViewFactory {

    @Override
    public View createView(Context context, int position, Object item) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_phot_banner, null, false);
        ImageViewX image = view.findViewById(R.id.image);
        ImageX.Resize resize = ImageX.ONE_NOTE;
        image.suggestResize(resize.WIDTH, resize.HEIGHT);
        // The item must be an Integer resource id; any other type throws ClassCastException.
        Integer id = (Integer) item;
        image.loadRes(id);
        return view;
    }
}
