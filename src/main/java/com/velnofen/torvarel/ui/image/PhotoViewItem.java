/*
 * Shows one image for preview, loaded into a PhotoViewX while a loading indicator is displayed.
 * When the load reports a size with height/width above 2.2 and the file is not a GIF, it resolves
 * the file from a local path or the loader's disk cache and shows it in a tiled
 * SubsamplingScaleImageView. Once that view finishes loading, photoView is hidden. Taps and long
 * clicks on either view go to listeners set from outside, and a tap with no listener finishes the
 * host Activity. The url field and loaded flag let loadImage skip a repeated request for an image
 * that has already loaded.
 */
package com.velnofen.torvarel.ui.image;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.renrolin.imageload.ImageX;
import com.renrolin.imageload.OnImageLoadedListener;
import com.renrolin.imageload.PhotoViewX;
import com.renrolin.imageload.imp.OnPhotoLongClickListener;
import com.renrolin.imageload.imp.OnPhotoTapClickListener;
import com.renrolin.util.ImageUtil;
import com.renrolin.util.StringUtil;
import com.renrolin.util.ToastUtil;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.velnofen.torvarel.ui.R;
import com.velnofen.torvarel.ui.loadingview.BaseLoadingView;

import shared.image.core.util.UriHelper;
import shared.ui.widget.scale.event.ScaleImageLoadListener;

import java.io.File;

public class PhotoViewItem extends RelativeLayout {
    public PhotoViewX photoView;
    public String url;
    public boolean loaded;
    /**
     * Scale View.
     */
    public SubsamplingScaleImageView scaleView;
    public BaseLoadingView loadingView;
    public OnPhotoTapClickListener tapListener;
    public OnPhotoLongClickListener longClickListener;

    /**
     * The layout must be inflated before initViews looks up its children, and initListeners needs
     * both views found first.
     */
    public PhotoViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.photo_preview_item, this);

        initViews(context);
        initListeners();
    }

    private void initListeners() {
        scaleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap listener set from outside replaces the default of closing the host.
                if (tapListener != null) {
                    tapListener.onPhotoTap(v);
                } else {
                    closeHost();
                }
            }
        });
        photoView.setPhotoTapClick(new OnPhotoTapClickListener() {
            @Override
            public void onPhotoTap(View v) {
                if (tapListener != null) {
                    tapListener.onPhotoTap(v);
                } else {
                    closeHost();
                }
            }
        });
        photoView.setPhotoLongClick(new OnPhotoLongClickListener() {
            @Override
            public boolean onPhotoLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onPhotoLongClick(v);
                }
                // Returns false whatever the listener does, so the long click is always reported
                // as not consumed.
                return false;
            }
        });
        scaleView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onPhotoLongClick(v);
                }
                return false;
            }
        });
        photoView.setOnImageLoadedListener(new OnImageLoadedListener() {
            @Override
            public void onImageSet(int width, int height) {
                loadingView.setVisibility(GONE);
                loaded = true;
                String uri = photoView.getUri();
                // For example, 1000x2500 gives 2.5 and moves to the tiled view, while 1000x2000
                // gives 2.0 and stays in photoView.
                float scale = height / (width * 1.0f);
                // Very tall images are shown in the tiled scale view instead
                if (scale > 2.2) {
                    File file;
                    // Local URIs map straight to their path. Remote ones use the image loader's
                    // disk cache copy.
                    if (UriHelper.isLocalFile(Uri.parse(uri))) {
                        file = new File(Uri.parse(uri).getPath());
                    } else {
                        file = ImageX.getCachedImageOnDisk(uri);
                    }
                    // GIF files stay in photoView and the scale view stays hidden.
                    if (!ImageUtil.isGIF(ImageUtil.getImageType(file))) {
                        scaleView.setVisibility(View.VISIBLE);
                        scaleView.setImage(ImageSource.uri(file.getAbsolutePath()));
                    }
                }
            }

            @Override
            public void onImageFail(Throwable e) {
                // Setting loaded to false means the next loadImage call with the same URL tries
                // again.
                loadingView.setVisibility(GONE);
                ToastUtil.toast(getContext(), "图片加载失败");
                loaded = false;
            }
        });
    }

    private void initViews(Context context) {
        scaleView = findViewById(R.id.scale_view);
        photoView = findViewById(R.id.photo_view);

        final DisplayMetrics metric = getResources().getDisplayMetrics();
        // Gives two thirds of the mean dpi, so 420 x and y dpi yields 280 as the minimum tile dpi.
        float dpi = (metric.xdpi + metric.ydpi) / 3;

        ScaleImageLoadListener loadView = new ScaleImageLoadListener(scaleView) {
            @Override
            public void onImageLoaded() {
                // Hides photoView once the tiled image is ready, so only the scale view shows.
                photoView.setVisibility(GONE);
            }
        };

        loadView.setScaleType(1);
        scaleView.setMinimumScaleType(1);
        scaleView.setOnImageEventListener(loadView);
        scaleView.setMinimumTileDpi((int) dpi);
        // Limits zoom in the tiled view to six times.
        scaleView.setMaxScale(6f);

        // Created in code, centered, and hidden until loadImage shows it.
        loadingView = new BaseLoadingView(context);
        loadingView.setBackgroundResource(R.color.transparent);
        loadingView.setLoadingState();
        loadingView.setVisibility(GONE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(loadingView, layoutParams);
    }

    /**
     * Needs an Activity context, or the cast fails. The host closes with a fade-out and no entry
     * animation.
     */
    private void closeHost() {
        Context context = getContext();
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(0, R.anim.pop_win_content_fade_out);
    }

    public PhotoViewX getBqPhotoView() {
        return photoView;
    }

    /**
     * Reads the URI from photoView, not from the url field set by loadImage.
     */
    public String getUrl() {
        return photoView.getUri();
    }

    public void loadImage(String url, String fallbackUrl) {
        // A blank URL is ignored and changes nothing.
        if (StringUtil.isBlank(url)) return;

        if (ImageX.getGlobalUriInterceptor() != null) {
            // The interceptor runs before the duplicate check, so the check compares the rewritten
            // URL.
            url = ImageX.getGlobalUriInterceptor().intercept(null, Integer.MAX_VALUE, Integer.MAX_VALUE, url);
        }

        // Skips only when the same URL has already loaded. A call made while that URL is still
        // loading starts the load again, because loaded is false then.
        if (StringUtil.isNotBlank(this.url) && TextUtils.equals(this.url, url) && loaded) {
            return;
        }

        this.url = url;
        loaded = false;
        loadingView.setVisibility(VISIBLE);
        // Makes photoView visible again, since an earlier tall image may have hidden it.
        photoView.setVisibility(VISIBLE);
        photoView.load(this.url, fallbackUrl);
    }

    /**
     * Passing null makes long clicks do nothing.
     */
    public void setPhotoLongClickListener(OnPhotoLongClickListener l) {
        this.longClickListener = l;
    }

    /**
     * Passing null restores closing the host on tap.
     */
    public void setPhotoTapClick(OnPhotoTapClickListener l) {
        this.tapListener = l;
    }
}
