/*
 * A Fresco SimpleDraweeView subclass that turns XML attributes or chained setter calls into a
 * drawee hierarchy and an image request. The constructor reads attributes into params and builds
 * the hierarchy once. The fluent setters update both params and that hierarchy. The load variants
 * all end in loadUri(Uri, Uri), which builds the request from params. A single reused controller
 * listener then reports results, records the decoded byte size that onDraw passes to the global
 * DrawBitmapSize tool, and can resize the layout to maxDisplaySize.
 */
package com.renrolin.imageload;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.renrolin.imageload.processor.BlurPostprocessor;
import com.renrolin.imageload.processor.MirrorPostprocessor;
import com.renrolin.imageload.processor.ShadowPostprocessor;
import com.renrolin.imageload.tool.DrawBitmapSize;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * 扩展ImageView组件，对加载更友好<br>
 * 
 */
public class ImageViewX extends SimpleDraweeView {

	/** 参数类 */
	public ImageViewParam params = new ImageViewParam();

	/** 是否自动播放 */
	public boolean autoPlayAnimations = true;

	/**
	 * Created lazily by the first non-null loadUri call and shared by every later controller on
	 * this view; it reads params when each callback fires, not when the load starts.
	 */
	public BaseControllerListener<ImageInfo> baseControllerListener;

	/**
	 * Built in the constructor, so setters that touch it are only valid after construction.
	 */
	public GenericDraweeHierarchy hierarchy;

	public ImageDecodeOptions imageDecodeOptions;

	/**
	 * Byte size of the last final image that was a CloseableImage; onDraw passes it to the global
	 * draw tool.
	 */
	public long bitmapSize;

	/**
	 * Source of the current load after URL interception; null after an empty load.
	 */
	public Uri imageUri;

	public ImageViewX(Context context) {
		this(context, null);
	}

	public ImageViewX(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			// 读取attrs属性
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.ImageViewX);
			// Attributes are copied into params before any hierarchy setting below reads them, so
			// XML values override the field defaults.
			params.initializeWith(typedArray);
			typedArray.recycle();
		}

		// 创建图片
		ratio(params.ratio);

		// 创建hierarchy用来管理placeholder/圆角等功能的设置
		GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());

		// 设置图片缩放
		builder.setActualImageScaleType(convertToFrescoScaleType(params.scaleType));

		// 设置预加载图片
		if (params.placeholdId != 0) {
			// The same drawable and scale type serve as both placeholder and failure image; a zero
			// id leaves both unset.
			builder.setPlaceholderImage(params.placeholdId, convertToFrescoScaleType(params.placeholdScaleType));
			builder.setFailureImage(params.placeholdId, convertToFrescoScaleType(params.placeholdScaleType));
		}

		// 转圆/圆角
		if (params.asCircle || params.asRoundRect) {
			RoundingParams roundingParams;
			// Circle wins over rounded corners when both flags are set; a positive single radius
			// wins over the four per-corner radii.
			if (params.asCircle) {
				roundingParams = RoundingParams.asCircle();
			} else if (params.roundRectRadius > 0) {
				roundingParams = RoundingParams.fromCornersRadius(params.roundRectRadius);
			} else {
				roundingParams = RoundingParams.fromCornersRadii(params.roundRectRadiusTopLeft,
						params.roundRectRadiusTopRight, params.roundRectRadiusBottomRight,
						params.roundRectRadiusBottomLeft);
			}

			// 设置边框
			if (params.borderWidth > 0) {
				// The border is attached only when some rounding is requested; use border() to add
				// one to a plain rectangle.
				roundingParams.setBorder(params.borderColor, params.borderWidth);
			}
			builder.setRoundingParams(roundingParams);
		}

		hierarchy = builder.build();
		// Must run before any fluent setter, since those call hierarchy directly.
		setHierarchy(hierarchy);
	}

	public ImageViewX placeholder(int placeholdId) {
		this.params.placeholdId = placeholdId;

		hierarchy.setPlaceholderImage(placeholdId);
		hierarchy.setFailureImage(placeholdId);

		return this;
	}

	public ImageViewX scaleType(ScaleType scaleType) {
		this.params.scaleType = scaleType;
		hierarchy.setActualImageScaleType(convertToFrescoScaleType(scaleType));
		return this;
	}

	public ImageViewX placeholder(int placeholdId, ScaleType placeholdType) {
		this.params.placeholdId = placeholdId;
		this.params.placeholdScaleType = placeholdType;

		hierarchy.setPlaceholderImage(placeholdId, convertToFrescoScaleType(placeholdType));
		hierarchy.setFailureImage(placeholdId, convertToFrescoScaleType(placeholdType));
		return this;
	}

	public ImageViewX placeholder(Drawable drawable) {
		hierarchy.setPlaceholderImage(drawable);
		hierarchy.setFailureImage(drawable);
		return this;
	}

	public ImageViewX placeholder(Drawable drawable, ScaleType placeholdType) {
		this.params.placeholdScaleType = placeholdType;

		hierarchy.setPlaceholderImage(drawable, convertToFrescoScaleType(placeholdType));
		hierarchy.setFailureImage(drawable, convertToFrescoScaleType(placeholdType));
		return this;
	}

	public ImageViewX processor(int processor) {
		this.params.processor = processor;
		return this;
	}

	public ImageViewX asCircle() {
		this.params.asCircle = true;

		hierarchy.setRoundingParams(RoundingParams.asCircle());

		return this;
	}

	/**
	 * 设置圆角 <br>
	 *
	 * @param radius 圆角大小（px）
	 * @return 返回this
	 */
	public ImageViewX asRoundRect(int radius) {
		this.params.asRoundRect = true;
		this.params.roundRectRadius = radius;

		// Replaces any existing rounding params, so a border set earlier through border() is
		// dropped; call border() afterwards.
		hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(radius));

		return this;
	}

	/**
	 * 设置4个方向圆角<br>
	 *
	 * @param radiusTopLeft     左上角圆角大小（px）
	 * @param radiusTopRight    右上角圆角大小（px）
	 * @param radiusBottomRight 右下角圆角大小（px）
	 * @param radiusBottomLeft  左下角圆角大小（px）
	 * @return 返回this
	 */
	public ImageViewX asRoundRect(float radiusTopLeft, float radiusTopRight,
								  float radiusBottomRight, float radiusBottomLeft) {
		this.params.asRoundRect = true;
		// Zeroed so that a later rebuild from params takes the per-corner branch instead of the
		// uniform one.
		this.params.roundRectRadius = 0;

		this.params.roundRectRadiusTopLeft = radiusTopLeft;
		this.params.roundRectRadiusTopRight = radiusTopRight;
		this.params.roundRectRadiusBottomRight = radiusBottomRight;
		this.params.roundRectRadiusBottomLeft = radiusBottomLeft;

		hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(radiusTopLeft, radiusTopRight,
				radiusBottomRight, radiusBottomLeft));

		return this;
	}

	/**
	 * 设置边框<br>
	 *
	 * @param color 边框颜色
	 * @param width 边框大小（px）
	 * @return 返回this
	 */
	public ImageViewX border(int color, int width) {
		this.params.borderColor = color;
		this.params.borderWidth = width;

		// 只修改颜色、粗细
		RoundingParams roundingParams = hierarchy.getRoundingParams();
		if (roundingParams == null) {
			roundingParams = RoundingParams.fromCornersRadius(0);
		}
		roundingParams.setBorder(color, width);
		hierarchy.setRoundingParams(roundingParams);

		return this;
	}

	/**
	 * 设置视图宽高比
	 *
	 * @param ratio 宽高比
	 * @return 返回this
	 */
	public ImageViewX ratio(float ratio) {
		this.params.ratio = ratio;
		setAspectRatio(ratio);
		return this;
	}

	/**
	 * 设置图片加载监听
	 *
	 * @return this
	 */
	public ImageViewX listener(OnImageLoadedListener listener) {
		this.params.onImageLoadedListener = listener;
		return this;
	}

	/**
	 * 处理最大尺寸
	 *
	 * @return 返回this
	 */
	public ImageViewX maxDisplaySize(int sizePx) {
		this.params.maxDisplaySize = sizePx;
		return this;
	}

	/**
	 * 建议的图像尺寸，用于请求缩放和url拦截
	 *
	 * @param maxWidth  最大宽度 （px）
	 * @param maxHeight 最大高度 （px）
	 * @return 返回this
	 */
	public ImageViewX suggestResize(int maxWidth, int maxHeight) {
		this.params.resizeWidth = maxWidth;
		this.params.resizeHeight = maxHeight;
		return this;
	}

	public ImageViewX uriInterpretor(UriInterceptor uriInterceptor) {
		this.params.uriInterceptor = uriInterceptor;
		return this;
	}

	/**
	 * 拦截url，如果拦截器都为空，则原样返回
	 *
	 * @param url 原始地址
	 * @return 返回拦截后地址
	 */
	public String applyUriInterceptor(String url) {
		UriInterceptor uriInterceptor = params.uriInterceptor;
		if (uriInterceptor == null) {
			if (ImageX.getGlobalUriInterceptor() != null) {
				uriInterceptor = ImageX.getGlobalUriInterceptor();
			}
		}

		if (uriInterceptor != null) {
			// The interceptor receives this view plus the suggested resize bounds, which stay 0
			// until suggestResize is called.
			url = uriInterceptor.intercept(this, params.resizeWidth, params.resizeHeight, url);
		}
		return url;
	}

	/**
	 * 获取原始url, 如file://sdcard/aaaa.jpg或http://www.baidu.com/default.jpg
	 */
	public String getImageUri() {
		if (imageUri == null) {
			return null;
		}
		return imageUri.toString();
	}

	public void loadRes(int resId) {
		// Resource images go through the same request path as files and URLs, including the
		// post-processor and the wifi rule.
		loadUri(buildImageResUri(resId));
	}

	/** 加载 Uri 对象，主要为file或者http两种方式 */
	public void load(final String uri) {
		if (TextUtils.isEmpty(uri)) {
			// An empty string falls through to loadUri's null branch, which shows the built-in
			// empty-image resource.
			loadUri(null);
		} else {
			loadUri(Uri.parse(applyUriInterceptor(uri)));
		}
	}

	public void loadFile(final String file) {
		loadFile(file == null ? null : new File(file));
	}

	public void loadFile(File file) {
		loadUri(file == null ? null : Uri.fromFile(file));
	}

	public void loadUri(final Uri actual) {
		loadUri(actual, null);
	}

	public void loadUri(final Uri actual, final Uri defualt) {
		if (actual == null) {
			// loadRes recurses back into loadUri with a res: URI and sets imageUri to it; the next
			// line then clears it, so getImageUri reports null for an empty load.
			loadRes(R.drawable.x_image_empty_image);
			imageUri = null;
		} else {
			this.imageUri = actual;


			ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(imageUri);

			// 仅WiFi加载时，在该网络类型下只读磁盘缓存
			if (ImageX.isWifiOnly() && NetworkStatus.netType(getContext()) == 1) {
				// When ImageX is in wifi-only mode and netType returns 1, the request may only be
				// served from memory or disk caches and never from the network; otherwise a full
				// fetch is allowed.
				imageRequestBuilder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.DISK_CACHE);
			} else {
				imageRequestBuilder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
			}

			// Resizing is applied only when both bounds are positive, so setting one dimension
			// alone has no effect.
			if (params.resizeWidth > 0 && params.resizeHeight > 0) {
				imageRequestBuilder.setResizeOptions(new ResizeOptions(params.resizeWidth, params.resizeHeight));
			}

			if (imageDecodeOptions != null) {
				imageRequestBuilder.setImageDecodeOptions(imageDecodeOptions);
			}

			// 处理图片
			if (params.processor > 0) {

				// Codes outside those getPostprocessor knows return null and the request goes out
				// without a post-processor.
				BasePostprocessor postprocessor = getPostprocessor(getContext(), params.processor);

				if (postprocessor != null) {
					imageRequestBuilder.setPostprocessor(postprocessor);
				}
			}
			imageRequestBuilder.setRotationOptions(com.facebook.imagepipeline.common.RotationOptions.autoRotate());

			final ImageRequest request = imageRequestBuilder.build();

			// Passing the old controller lets Fresco reuse it rather than allocate a new one for
			// each load.
			PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder) (Fresco.newDraweeControllerBuilder()
					.setOldController(getController()).setAutoPlayAnimations(autoPlayAnimations));

			// The listener is created once and reused by every later load on this view. Its
			// _sizeSeted flag is reset when each request is submitted.
			if (baseControllerListener == null) {
				baseControllerListener = new BaseControllerListener<ImageInfo>() {

					boolean _sizeSeted = false;

					@Override
					public void onSubmit(String id, Object callerContext) {
						super.onSubmit(id, callerContext);
						_sizeSeted = false;
					}

					private void onImageSet(ImageInfo imageInfo) {
						if (imageInfo == null) {
							return;
						}
						// The flag is reset on each submit, so the layout size is set once for
						// every load this view shows.
						if (_sizeSeted) {
							return;
						}

						// 动态设置最大尺寸
						int width = imageInfo.getWidth();
						int height = imageInfo.getHeight();

						int reWidth;
						int reHeight;

						// Scales the longer side to maxDisplaySize and the other proportionally
						// with integer division; for example 800x400 with a limit of 300 gives
						// reWidth 300 and reHeight 400*300/800 = 150, while a square image takes
						// the else branch.
						if (width > height) {
							reWidth = params.maxDisplaySize;
							reHeight = ((height * reWidth) / (width));
						} else {
							reHeight = params.maxDisplaySize;
							reWidth = ((width * reHeight) / height);
						}

						// Mutates the existing layout params in place, so the view must already be
						// attached to a parent that supplied them.
						getLayoutParams().width = reWidth;
						getLayoutParams().height = reHeight;
						requestLayout();

						_sizeSeted = true;
					}

					@Override
					public void onFinalImageSet(String id,
												ImageInfo imageInfo,
												Animatable animatable) {
						// The subclass hook runs first, then the byte size is recorded, then the
						// listener fires, then the optional resize.
						ImageViewX.this.onFinalSet(id, imageInfo, animatable);

						if (imageInfo instanceof CloseableImage) {
							CloseableImage ref = (CloseableImage) imageInfo;
							bitmapSize = ref.getSizeInBytes();
						}


						if (ImageViewX.this.params.onImageLoadedListener != null) {
							// A null image info is reported to the listener as 0 by 0 rather than
							// skipped.
							ImageViewX.this.params.onImageLoadedListener.onImageSet(imageInfo == null ? 0 : imageInfo.getWidth(), imageInfo == null ? 0 : imageInfo.getHeight());
						}

						if (ImageViewX.this.params.maxDisplaySize > 0) {
							onImageSet(imageInfo);
						}
					}

					@Override
					public void onIntermediateImageSet(String id,
													   ImageInfo imageInfo) {
						super.onIntermediateImageSet(id, imageInfo);

						// Progressive or intermediate frames can size the view early; the flag
						// then stops the final image from resizing it again.
						if (ImageViewX.this.params.maxDisplaySize > 0) {
							onImageSet(imageInfo);
						}
					}

					@Override
					public void onFailure(String id, Throwable throwable) {
						ImageViewX.this.onFailureSet(id, throwable);
						if (ImageViewX.this.params.onImageLoadedListener != null) {
							ImageViewX.this.params.onImageLoadedListener.onImageFail(throwable);
						}
					}
				};
			}

			if (defualt != null) {
				// The fallback URI is shown as a low-res image until the real one arrives and
				// stays visible if the real request fails.
				builder.setRetainImageOnFailure(true);
				builder.setLowResImageRequest(ImageRequest.fromUri(defualt));
			}

			AbstractDraweeControllerBuilder abstractDraweeControllerBuilder = builder.setImageRequest(request).setControllerListener(baseControllerListener);
			this.setController(abstractDraweeControllerBuilder.build());
		}
	}

	/** 加载完成后 */
	public void onFinalSet(String id, ImageInfo imageInfo, Animatable animatable) {

	}

	/** 加载失败后 */
	public void onFailureSet(String id, Throwable throwable) {
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 获取drawTool
		DrawBitmapSize drawTool = ImageX.getDrawBitmapSize();
		if (drawTool != null) {
			drawTool.drawImageSize(canvas, bitmapSize);
		}
	}

	public ImageViewX imageDecodeOptions(ImageDecodeOptions imageDecodeOptions) {
		this.imageDecodeOptions = imageDecodeOptions;
		return this;
	}

	/**
	 * 构建资源路径Uri <br>
	 * 一般作为加载本地资源图片使用，如加载默认图片，载入失败图片等<br>
	 *
	 * @param resourceId 资源id
	 * @return 返回uri
	 */
	public static Uri buildImageResUri(int resourceId) {
		// Builds a URI with the res scheme and the decimal resource id as its path, the form
		// loadRes feeds into the normal request path.
		return new Uri.Builder()
				.scheme("res").path(String.valueOf(resourceId))
				.build();
	}

	/**
	 * 是否自动播放动画
	 * @param autoPlayAnimations
	 */
	public void setAutoPlayAnimations(boolean autoPlayAnimations) {
		// Only affects controllers built by later loads; the current controller keeps its setting.
		this.autoPlayAnimations = autoPlayAnimations;
	}


	/**
	 * 转换为Fresco的缩放类型
	 */
	public static ScalingUtils.ScaleType convertToFrescoScaleType(ScaleType scaleType) {
		switch (scaleType) {
			case FIT_XY:
				return ScalingUtils.ScaleType.FIT_XY;
			case FIT_START:
				return ScalingUtils.ScaleType.FIT_START;
			case FIT_CENTER:
				return ScalingUtils.ScaleType.FIT_CENTER;
			case FIT_END:
				return ScalingUtils.ScaleType.FIT_END;
			case CENTER:
				return ScalingUtils.ScaleType.CENTER;
			case CENTER_CROP:
				return ScalingUtils.ScaleType.CENTER_CROP;
			case CENTER_INSIDE:
				return ScalingUtils.ScaleType.CENTER_INSIDE;
			case MATRIX:
				// MATRIX has no Fresco counterpart, so a MATRIX scaleType from XML or scaleType()
				// fails at runtime.
				throw new RuntimeException("fresco doesn't support scale type '"
						+ "MATRIX" + "'");
			default:
				throw new RuntimeException("unsupported scale type: " + scaleType);
		}
	}

	/**
	 * 图片处理获取方案
	 */
	public static BasePostprocessor getPostprocessor(Context context, int processor) {
		switch (processor) {
			// 模糊处理
			case 1:
				// Code 1 gives a blur, 2 a bottom reflection, 3 a horizontal mirror; the blur is
				// the only one that needs the Context.
				return new BlurPostprocessor(context);

			// 图片底部倒影
			case 2:
				return new ShadowPostprocessor();

			// 水平翻转
			case 3:
				return new MirrorPostprocessor();

		}
		return null;
	}

	public ImageViewX focusPoint(PointF focus) {
		// Switches the hierarchy to focus crop without touching params.scaleType, so later
		// scaleType() calls override the focus point.
		hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
		hierarchy.setActualImageFocusPoint(focus);
		return this;
	}

}
