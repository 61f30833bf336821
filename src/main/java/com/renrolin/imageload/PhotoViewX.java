/*
 * A zoomable PhotoDraweeView whose loading and listener setup must go through this class's own
 * methods. The parent's setPhotoUri, double-tap and long-click setters throw. setPhotoLongClick
 * and setPhotoTapClick register wrappers through super to reach the parent. load builds a large
 * progressive Fresco request with a new listener per call. That listener records the decoded byte
 * size for onDraw, passes the image size to the parent's update, and forwards success or failure
 * to the loaded listener.
 */
package com.renrolin.imageload;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrolin.imageload.imp.OnPhotoLongClickListener;
import com.renrolin.imageload.imp.OnPhotoTapClickListener;
import com.renrolin.imageload.tool.DrawBitmapSize;
import com.facebook.imagepipeline.request.ImageRequest;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 大图/小图(多点触控)<br>
 * <p>
 * 屏蔽了双击监听、长按监听和setPhotoUri等设置，改用本类提供的方法<br>
 * 
 *
 */
public class PhotoViewX extends PhotoDraweeView {

	public OnPhotoTapClickListener onPhotoTapListener;
	public OnImageLoadedListener onImageLoadedListener;

	public OnPhotoLongClickListener onPhotoLongClickListener;

	public long bitmapSize;

	public String uri;

	public PhotoViewX(Context context) {
		super(context);
	}

	public PhotoViewX(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public void setPhotoUri(Uri uri) {
		// Both setPhotoUri overloads throw, so every load has to pass through load(), where
		// interception and size tracking happen.
		throw new RuntimeException("请勿调用此方法");
	}

	@Override
	public void setPhotoUri(Uri uri, @Nullable Context callerContext) {
		throw new RuntimeException("请勿调用此方法");
	}

	public String getUri() {
		return uri;
	}

	@Override
	public void setOnDoubleTapListener(
			GestureDetector.OnDoubleTapListener mOnDoubleTapListener) {
		// Blocked for outside callers; the tap wrapper below is the supported way to react to
		// touches.
		throw new RuntimeException("请勿调用此方法");
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener listener) {
		throw new RuntimeException("请勿调用此方法");
	}

	/**
	 * 长按监听，这里要与内部大图监听分开，并且OnLongClickListener全局屏蔽掉，防止内部乱调
	 */
	public void setPhotoLongClick(OnPhotoLongClickListener listener) {
		onPhotoLongClickListener = listener;
		// Calls super directly because this class's own override throws; the wrapper reads the
		// field at click time, so replacing the listener later needs no re-registration.
		super.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (onPhotoLongClickListener != null) {
					// Returning the listener's result decides whether the long press is consumed;
					// with no listener it is not.
					return onPhotoLongClickListener.onPhotoLongClick(PhotoViewX.this);
				}
				return false;
			}
		});
	}

	/**
	 * 点击监听器，不是单独的双击监听
	 * 
	 * @param l
	 */
	public void setPhotoTapClick(OnPhotoTapClickListener l) {
		onPhotoTapListener = l;
		// 设置大图交互
		super.setOnPhotoTapListener(new OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				if (onPhotoTapListener != null) {
					// The tap coordinates from the parent are dropped; only the view itself is
					// passed on.
					onPhotoTapListener.onPhotoTap(PhotoViewX.this);
				}
			}
		});
	}

	public void setOnImageLoadedListener(OnImageLoadedListener listener) {
		this.onImageLoadedListener = listener;
	}

	public void load(String uriStr) {
		load(uriStr, null);
	}

	public void load(String uriStr, String thumbnailStr) {
		// Resize bounds always come from the SUPER_SUPER_HD preset, independent of the view's
		// size.
		ImageX.Resize imageSize = ImageX.SUPER_SUPER_HD;

		int maxWidth = imageSize.WIDTH;
		int maxHeight = imageSize.HEIGHT;

		// 图片拦截
		if (ImageX.getGlobalUriInterceptor() != null) {
			// The global interceptor receives no view and fixed 9999 bounds; only the intercepted
			// string is kept in the uri field.
			uriStr = ImageX.getGlobalUriInterceptor().intercept(
					null, 9999, 9999, uriStr);
		}
		this.uri = uriStr;

		ImageRequest imageRequest = ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(uriStr))
				.setResizeOptions(new ResizeOptions(maxWidth, maxHeight))
				.setProgressiveRenderingEnabled(true)
				.build();

		AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
		// An empty or null thumbnail skips the low-res stage; otherwise the thumbnail shows first
		// and stays visible if the full image fails.
		if (!TextUtils.isEmpty(thumbnailStr)) {
			//设置缩略图
			builder.setRetainImageOnFailure(true);
			builder.setLowResImageRequest(ImageRequest.fromUri(thumbnailStr));
		}
		builder.setImageRequest(imageRequest)
				.setOldController(getController())
				.setControllerListener(new BaseControllerListener<ImageInfo>() {
					@Override
					public void onFailure(String id, Throwable throwable) {
						super.onFailure(id, throwable);
						if (onImageLoadedListener != null) {
							onImageLoadedListener.onImageFail(throwable);
						}
					}

					@Override
					public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
						super.onFinalImageSet(id, imageInfo, animatable);
						if (imageInfo == null) {
							// A null image info ends the callback before the size is recorded or
							// the listener is told.
							return;
						}
						if (imageInfo instanceof CloseableImage) {
							CloseableImage ref = (CloseableImage) imageInfo;
							PhotoViewX.this.bitmapSize = ref.getSizeInBytes();
						}

						// Hands the decoded dimensions to the parent so its zoom and scroll bounds
						// match the new image.
						PhotoViewX.this.update(imageInfo.getWidth(), imageInfo.getHeight());

						if (onImageLoadedListener != null) {
							onImageLoadedListener.onImageSet(imageInfo.getWidth(), imageInfo.getHeight());
						}
					}
				})
				.setAutoPlayAnimations(true); // 自动播放动画

		// Each load installs a fresh listener capturing this call, unlike ImageViewX, which reuses
		// one.
		super.setController(builder.build());
	}

	@Override
	public void onDraw(@NonNull Canvas canvas) {
		super.onDraw(canvas);

		// 获取drawTool
		DrawBitmapSize drawTool = ImageX.getDrawBitmapSize();
		if (drawTool != null) {
			// Draws after the photo so the size overlay sits on top; it shows 0 until a final
			// image has been set.
			drawTool.drawImageSize(canvas, bitmapSize);
		}
	}
}
