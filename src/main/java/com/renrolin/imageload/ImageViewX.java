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

import f.g.h.b.a.f_2;
import f.g.h.d.c_2;
import f.g.h.f.t;
import f.g.h.g.a;
import f.g.h.g.e_2;
import f.g.l.f.b;
import f.g.l.m.h_2;
import f.g.l.v.d_2;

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

	public c_2<h_2> baseControllerListener;

	public a hierarchy;

	public b imageDecodeOptions;

	public long bitmapSize;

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
			// XML attributes must be read into params before ratio and the hierarchy builder below
			// use them.
			params.initializeWith(typedArray);
			typedArray.recycle();
		}

		// 创建图片
		ratio(params.ratio);

		// 创建hierarchy用来管理placeholder/圆角等功能的设置
		f.g.h.g.b builder = new f.g.h.g.b(getResources());

		// 设置图片缩放
		builder.y(convertToFrescoScaleType(params.scaleType));

		// 设置预加载图片
		if (params.placeholdId != 0) {
			builder.K(params.placeholdId, convertToFrescoScaleType(params.placeholdScaleType));
			builder.D(params.placeholdId, convertToFrescoScaleType(params.placeholdScaleType));
		}

		// 转圆/圆角
		if (params.asCircle || params.asRoundRect) {
			e_2 roundingParams;
			if (params.asCircle) {
				roundingParams = e_2.a();
			} else if (params.roundRectRadius > 0) {
				roundingParams = e_2.d(params.roundRectRadius);
			} else {
				roundingParams = e_2.b(params.roundRectRadiusTopLeft,
						params.roundRectRadiusTopRight, params.roundRectRadiusBottomRight,
						params.roundRectRadiusBottomLeft);
			}

			// 设置边框
			if (params.borderWidth > 0) {
				roundingParams.o(params.borderColor, params.borderWidth);
			}
			builder.Z(roundingParams);
		}

		hierarchy = builder.a();
		setHierarchy(hierarchy);
	}

	public ImageViewX placeholder(int placeholdId) {
		this.params.placeholdId = placeholdId;

		hierarchy.K(placeholdId);
		hierarchy.D(placeholdId);

		return this;
	}

	public ImageViewX scaleType(ScaleType scaleType) {
		this.params.scaleType = scaleType;
		hierarchy.z(convertToFrescoScaleType(scaleType));
		return this;
	}

	public ImageViewX placeholder(int placeholdId, ScaleType placeholdType) {
		this.params.placeholdId = placeholdId;
		this.params.placeholdScaleType = placeholdType;

		hierarchy.L(placeholdId, convertToFrescoScaleType(placeholdType));
		hierarchy.E(placeholdId, convertToFrescoScaleType(placeholdType));
		return this;
	}

	/**
	 * The drawable is not stored in params, unlike the resource-id variants.
	 */
	public ImageViewX placeholder(Drawable drawable) {
		hierarchy.M(drawable);
		hierarchy.F(drawable);
		return this;
	}

	public ImageViewX placeholder(Drawable drawable, ScaleType placeholdType) {
		this.params.placeholdScaleType = placeholdType;

		hierarchy.N(drawable, convertToFrescoScaleType(placeholdType));
		hierarchy.G(drawable, convertToFrescoScaleType(placeholdType));
		return this;
	}

	public ImageViewX processor(int processor) {
		// Stored only. It takes effect on the next load call, as do the resize, maxDisplaySize and
		// interceptor setters.
		this.params.processor = processor;
		return this;
	}

	public ImageViewX asCircle() {
		this.params.asCircle = true;

		hierarchy.Y(e_2.a());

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

		hierarchy.Y(e_2.d(radius));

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
		this.params.roundRectRadius = 0;

		this.params.roundRectRadiusTopLeft = radiusTopLeft;
		this.params.roundRectRadiusTopRight = radiusTopRight;
		this.params.roundRectRadiusBottomRight = radiusBottomRight;
		this.params.roundRectRadiusBottomLeft = radiusBottomLeft;

		hierarchy.Y(e_2.b(radiusTopLeft, radiusTopRight,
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
		hierarchy.q().o(color, width);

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
		// A view-level interceptor takes precedence over the global one. Both receive resizeWidth
		// and resizeHeight, which may still be 0.
		UriInterceptor uriInterceptor = params.uriInterceptor;
		if (uriInterceptor == null) {
			if (ImageX.getGlobalUriInterceptor() != null) {
				uriInterceptor = ImageX.getGlobalUriInterceptor();
			}
		}

		if (uriInterceptor != null) {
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
		loadUri(buildImageResUri(resId));
	}

	/** 加载 Uri 对象，主要为file或者http两种方式 */
	public void load(final String uri) {
		// Empty or null strings skip interception and show the empty image.
		if (TextUtils.isEmpty(uri)) {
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
		// A null Uri loads the built-in empty image through loadRes, which calls back here with a
		// non-null res Uri. So the recursion ends after one level.
		if (actual == null) {
			loadRes(R.drawable.x_image_empty_image);
			// This must come after loadRes, because the inner call sets imageUri to the res Uri.
			// Clearing it afterwards makes getImageUri return null for an empty load.
			imageUri = null;
		} else {
			this.imageUri = actual;


			d_2 imageRequestBuilder = d_2.x(imageUri);

			// 仅WiFi加载时，在该网络类型下只读磁盘缓存
			if (ImageX.isWifiOnly() && NetworkStatus.netType(getContext()) == 1) {
				imageRequestBuilder.G(ImageRequest.c_2.DISK_CACHE);
			} else {
				imageRequestBuilder.G(ImageRequest.c_2.FULL_FETCH);
			}

			// A resize is requested only when both dimensions are positive. One zero side disables
			// it.
			if (params.resizeWidth > 0 && params.resizeHeight > 0) {
				imageRequestBuilder.L(new f.g.l.f.e_2(params.resizeWidth, params.resizeHeight));
			}

			if (imageDecodeOptions != null) {
				imageRequestBuilder.D(imageDecodeOptions);
			}

			// 处理图片
			if (params.processor > 0) {

				f.g.l.v.a postprocessor = getPostprocessor(getContext(), params.processor);

				if (postprocessor != null) {
					imageRequestBuilder.H(postprocessor);
				}
			}
			imageRequestBuilder.N(com.facebook.imagepipeline.common.RotationOptions.a());

			final ImageRequest request = imageRequestBuilder.a();

			f_2 builder = (f_2) (f.g.h.b.a.d_2.j()
					.d(getController()).H(autoPlayAnimations));

			// The listener is created once and reused by every later load on this view. Its state,
			// such as _sizeSeted, carries over between loads.
			if (baseControllerListener == null) {
				baseControllerListener = new c_2<h_2>() {

					boolean _sizeSeted = false;

					private void onImageSet(h_2 h_2Image) {
						if (h_2Image == null) {
							return;
						}
						// The flag lives in the reused listener, so the layout size is set only
						// for the first image this view shows. Later loads keep that size.
						if (_sizeSeted) {
							return;
						}

						// 动态设置最大尺寸
						int width = h_2Image.getWidth();
						int height = h_2Image.getHeight();

						int reWidth;
						int reHeight;

						// The longer side gets maxDisplaySize and the other side is scaled in
						// integer math. For 800x600 with max 400 the result is 400x300. Square
						// images take the else branch.
						if (width > height) {
							reWidth = params.maxDisplaySize;
							reHeight = ((height * reWidth) / (width));
						} else {
							reHeight = params.maxDisplaySize;
							reWidth = ((width * reHeight) / height);
						}

						getLayoutParams().width = reWidth;
						getLayoutParams().height = reHeight;
						requestLayout();

						_sizeSeted = true;
					}

					@Override
					public void onFinalImageSet(String id,
												h_2 h_2Image,
												Animatable animatable) {
						// The subclass hook runs before the listener and before any resize.
						ImageViewX.this.onFinalSet(id, h_2Image, animatable);

						// bitmapSize changes only for this image type. Otherwise it keeps the
						// previous load's value, which onDraw still draws.
						if (h_2Image instanceof f.g.l.m.d_2) {
							f.g.l.m.d_2 ref = (f.g.l.m.d_2) h_2Image;
							bitmapSize = ref.b();
						}


						if (ImageViewX.this.params.onImageLoadedListener != null) {
							// A null image is reported to the listener as 0 x 0.
							ImageViewX.this.params.onImageLoadedListener.onImageSet(h_2Image == null ? 0 : h_2Image.getWidth(), h_2Image == null ? 0 : h_2Image.getHeight());
						}

						// Resizing runs only when maxDisplaySize is positive. It can already
						// happen on an intermediate image, and then the final image is skipped by
						// the flag.
						if (ImageViewX.this.params.maxDisplaySize > 0) {
							onImageSet(h_2Image);
						}
					}

					@Override
					public void onIntermediateImageSet(String id,
													   h_2 h_2Image) {
						super.onIntermediateImageSet(id, h_2Image);

						if (ImageViewX.this.params.maxDisplaySize > 0) {
							onImageSet(h_2Image);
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

			// The default Uri is set as a second request next to the actual one.
			if (defualt != null) {
				builder.T(true);
				builder.R(ImageRequest.b(defualt));
			}

			f.g.h.d.b abstractDraweeControllerBuilder = builder.P(request).K(baseControllerListener);
			this.setController(abstractDraweeControllerBuilder.build());
		}
	}

	/** 加载完成后 */
	public void onFinalSet(String id, h_2 h_2Image, Animatable animatable) {

	}

	/** 加载失败后 */
	public void onFailureSet(String id, Throwable throwable) {
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 获取drawTool
		DrawBitmapSize drawTool = ImageX.getDrawBitmapSize();
		// The draw tool is global and optional. bitmapSize is 0 until a load reports one.
		if (drawTool != null) {
			drawTool.drawImageSize(canvas, bitmapSize);
		}
	}

	public ImageViewX imageDecodeOptions(b imageDecodeOptions) {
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
		// The resource id becomes the decimal path of a "res" scheme Uri.
		return new Uri.Builder()
				.scheme("res").path(String.valueOf(resourceId))
				.build();
	}

	/**
	 * 是否自动播放动画
	 * @param autoPlayAnimations
	 */
	public void setAutoPlayAnimations(boolean autoPlayAnimations) {
		this.autoPlayAnimations = autoPlayAnimations;
	}


	/**
	 * 转换为Fresco的缩放类型
	 */
	public static t.c_2 convertToFrescoScaleType(ScaleType scaleType) {
		// A null scaleType throws NullPointerException from the enum switch. MATRIX and unlisted
		// types throw RuntimeException.
		switch (scaleType) {
			case FIT_XY:
				return t.c_2.a;
			case FIT_START:
				return t.c_2.d;
			case FIT_CENTER:
				return t.c_2.e;
			case FIT_END:
				return t.c_2.f_4;
			case CENTER:
				return t.c_2.g;
			case CENTER_CROP:
				return t.c_2.i;
			case CENTER_INSIDE:
				return t.c_2.h;
			case MATRIX:
				throw new RuntimeException("fresco doesn't support scale type '"
						+ "MATRIX" + "'");
			default:
				throw new RuntimeException("unsupported scale type: " + scaleType);
		}
	}

	/**
	 * 图片处理获取方案
	 */
	public static f.g.l.v.a getPostprocessor(Context context, int processor) {
		switch (processor) {
			// 模糊处理
			case 1:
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
		hierarchy.z(t.c_2.j);
		hierarchy.y(focus);
		return this;
	}

}
