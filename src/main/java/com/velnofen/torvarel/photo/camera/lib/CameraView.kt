/*
 * Wraps CameraX in a layout. startCamera fetches the ProcessCameraProvider asynchronously, and on
 * the main executor bindUseCases builds preview, capture and analysis use cases for lensFacing and
 * binds them to the hosting context, which must be a LifecycleOwner. Each bind also reapplies the
 * stored flash mode and installs pinch, double-tap and tap-to-focus handling on the preview.
 * takePicture saves a JPEG into a temp directory and returns an orientation-corrected path, while
 * toggleLensFacing goes through the same bindUseCases path. startCamera must complete before
 * takePicture, which dereferences both the provider and the capture use case.
 */
package com.velnofen.torvarel.photo.camera.lib

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.activity.ImageUtil2
import app.common.base.photo.camera.gesture.TouchGestureDetector
import com.renrolin.util.DensityUtil
import com.google.common.util.concurrent.ListenableFuture
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.CameraViewBinding
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Null until the provider future completes in initCameraProvider.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Rebuilt on every bindUseCases call, so settings such as the flash mode must be reapplied to
     * each new instance.
     */
    private var imageCapture: ImageCapture? = null
    private var imageAnalysis: ImageAnalysis? = null
    /**
     * Main-thread executor; provider, focus and capture callbacks all run on it, so they may touch
     * views directly.
     */
    private var executor: Executor? = null
    private var binding: CameraViewBinding? = null

    //是否允许聚焦
    private var focusEnabled: Boolean = false

    //是否允许缩放
    private var zoomEnabled: Boolean = false

    /**
     * Both are taken from the camera returned by the latest bind and stay null until a bind
     * succeeds.
     */
    private var cameraInfo: CameraInfo? = null
    private var cameraControl: CameraControl? = null

    /**
     * Holds one of the private FLASH_* codes (33–35), not an ImageCapture constant; applyFlashMode
     * translates it.
     */
    private var flashMode = FLASH_OFF
    private var displayId = -1
    private var captureState = 1

    /**
     * FlashView reads this value to decide whether flash is allowed.
     */
    var lensFacing: Int = CameraSelector.LENS_FACING_BACK


    init {
        @SuppressLint("InflateParams") val view = inflate(
            context,
            R.layout.camera_view, this
        )
        // Inflating with this view as root attaches the layout, so the returned view is this
        // layout and bind finds its children.
        this.binding = CameraViewBinding.bind(view)
        this.executor = ContextCompat.getMainExecutor(context)

        //获取preview所在的时候window id
        this.binding!!.cameraPreviewView.post { this.displayId = binding!!.cameraPreviewView.display.displayId }
    }


    /**
     * 计算比例
     */
    private fun chooseAspectRatio(width: Int, height: Int): Int {
        // Ratio of the long side to the short side, so orientation does not matter. For example,
        // 1080×2340 gives 2.17, which is nearer 16/9 (distance 0.39) than 4/3 (distance 0.83), so
        // RATIO_16_9 is chosen. 1080×1440 gives 1.33 and picks RATIO_4_3, and ties go to 4:3.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        if (abs(previewRatio - RATIO_4_3) <= abs(previewRatio - RATIO_16_9)) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    /**
     * 绑定使用case，重新绑定生命周期
     */
    private fun bindUseCases() {

        // Any failure is only printed, including a null display or the exception setupZoomAndFocus
        // throws when no camera was bound, and the view is left without a working camera.
        try {

            // Local copy of the field; if the provider is still null, the ?. calls below skip
            // binding and camera stays null.
            val cameraProvider = cameraProvider
            val screenAspectRatio: Int = chooseAspectRatio(
                DensityUtil.getScreenWidth(context),
                DensityUtil.getScreenHeight(context)
            )
            // Preview, capture and analysis all share this rotation and the screen-derived ratio,
            // so their outputs line up with the preview.
            val rotation = binding!!.cameraPreviewView.display.rotation

            // 摄像机选择器。
            val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

            //预览的case
            val preview = Preview.Builder().setTargetAspectRatio(screenAspectRatio)
                .setTargetRotation(rotation).build()

            //照相的case
            createImageCapture()

            // 构建imageAnalysis的case
            imageAnalysis =
                ImageAnalysis.Builder().setTargetAspectRatio(screenAspectRatio)
                    .setTargetRotation(rotation)
                    .build()

            //先解绑所有
            cameraProvider?.unbindAll()

            //绑定到生命周期中
            val camera = cameraProvider?.bindToLifecycle(
                (context as LifecycleOwner),
                cameraSelector,
                preview,
                imageCapture!!,
                imageAnalysis!!
            )

            //连接preview与surfaceProvider
            preview.setSurfaceProvider(binding!!.cameraPreviewView.surfaceProvider)

            //设置闪光灯模式
            applyFlashMode()

            //获取一些必要的元数据
            cameraInfo = camera?.cameraInfo
            // Refreshed on each bind, so zoom and focus always act on the current lens.
            cameraControl = camera?.cameraControl

            //开始处理缩放和聚焦
            setupZoomAndFocus()
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }


    /**
     * 创建照片的case
     */
    private fun createImageCapture() {
        // Uses the same screen-derived ratio as bindUseCases and the preview's current display
        // rotation; minimize-latency mode favours shutter speed over image quality.
        val screenAspectRatio: Int = chooseAspectRatio(
            DensityUtil.getScreenWidth(context),
            DensityUtil.getScreenHeight(context)
        )
        this.imageCapture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(binding!!.cameraPreviewView.display.rotation).build()
    }

    /**
     * 处理聚焦和变焦的逻辑
     */
    private fun setupZoomAndFocus() {
        //拿到相关摄像头信息
        val cameraInfo: CameraInfo = cameraInfo!!
        // LiveData whose value is read on each gesture rather than captured once, so the zoom
        // ratios used stay current.
        val zoomState = cameraInfo.zoomState!!

        //实例化TouchGestureDetector
        val touchGestureDetector = TouchGestureDetector(context)
        // 设置监听
        touchGestureDetector.setOnGestureListener(object : TouchGestureDetector.OnGestureListener {
            override fun onScale(scaleFactor: Float) {
                // Pinch zoom multiplies the current ratio; for example, 2.0 with a scale factor of
                // 1.1 requests 2.2.
                if (zoomEnabled && zoomState.value != null) {
                    val realZoomRatio = zoomState.value!!.zoomRatio
                    cameraControl!!.setZoomRatio(realZoomRatio * scaleFactor)
                }
            }

            // 双击重置缩放
            override fun onDoubleTap(clickX: Float, clickY: Float) {
                if (zoomEnabled && zoomState.value != null) {
                    val realZoomRatio = zoomState.value!!.zoomRatio
                    // Acts as a toggle: any zoom above the minimum resets to linear 0, otherwise
                    // zoom jumps to linear 0.5, halfway through the range.
                    if (realZoomRatio > zoomState.value!!.minZoomRatio) {
                        cameraControl?.setLinearZoom(0f)
                    } else {
                        cameraControl?.setLinearZoom(0.5f)
                    }
                }
            }

            override fun onSingleTap(touchX: Float, touchY: Float) {

                // Tap-to-focus does nothing unless focusEnabled is set.
                if (!focusEnabled) {
                    return
                }

                // The factory maps view coordinates to sensor coordinates, so the raw touch point
                // can be passed in as is.
                val meteringPointFactory = binding!!.cameraPreviewView.meteringPointFactory
                //获取计量点
                val meteringPoint = meteringPointFactory.createPoint(touchX, touchY)
                //聚焦动作
                val focusAction = FocusMeteringAction.Builder(meteringPoint, FocusMeteringAction.FLAG_AF)
                    .setAutoCancelDuration(3, TimeUnit.SECONDS).build()
                //判断合法性
                if (this@CameraView.cameraInfo!!.isFocusMeteringSupported(focusAction)) {

                    //取消上次的聚焦任务
                    cameraControl!!.cancelFocusAndMetering()
                    //进入聚焦中状态
                    binding!!.focusView.setDisappear(false)
                    binding!!.focusView.startFocus(
                        Point(
                            touchX.toInt(),
                            touchY.toInt()
                        )
                    )
                    // Because the previous focus was cancelled just above, its future fails
                    // instead of completing, and its listener swallows that exception below.
                    val future = cameraControl!!.startFocusAndMetering(focusAction)
                    future.addListener(
                        {
                            try {
                                // Runs on the main executor; it hides the focus view, then shows
                                // success or failure.
                                val result = future.get()
                                binding!!.focusView.setDisappear(true)
                                if (result.isFocusSuccessful) {
                                    binding!!.focusView.onFocusSuccess()
                                } else {
                                    binding!!.focusView.onFocusFailed()
                                }
                            } catch (e: Exception) {

                            }
                        }, executor
                    )

                }
            }
        })

        // Attach the pinch gesture listener to the viewfinder
        binding!!.cameraPreviewView.setOnTouchListener(touchGestureDetector)
    }

    @SuppressLint("SwitchIntDef")
    private fun applyFlashMode() {
        // Until bindUseCases creates the capture use case, the mode is only kept in flashMode;
        // bindUseCases applies it after every rebuild.
        if (imageCapture == null) {
            return
        }
        // Codes outside 33–35 match no branch, so the capture keeps its current mode.
        when (flashMode) {
            FLASH_OFF -> imageCapture!!.flashMode = ImageCapture.FLASH_MODE_OFF
            FLASH_ON -> imageCapture!!.flashMode = ImageCapture.FLASH_MODE_ON
            FLASH_AUTO -> imageCapture!!.flashMode = ImageCapture.FLASH_MODE_AUTO
        }
    }

    /**
     * 初始化CameraProvider（异步）
     */
    private fun initCameraProvider(cameraView: CameraView, cameraProviderFuture: ListenableFuture<*>) {
        try {
            // Runs on the executor after the future has completed, so get() does not block;
            // binding follows immediately.
            cameraView.cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider?
            bindUseCases()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 启动摄像机
     */
    fun startCamera() {
        // cameraProviderFuture是一个当长时间任务完成时会接收到消息的对象
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        // 在主线程异步执行
        cameraProviderFuture.addListener({ this@CameraView.initCameraProvider(this@CameraView, cameraProviderFuture) }, executor)
    }

    /**
     * 设置闪光灯的模式，超出范围时使用auto
     */
    fun setFlashMode(flashMode: Int) {
        // Codes above FLASH_OFF (35) become FLASH_AUTO, so 40 becomes 33; lower codes are stored
        // as given.
        this.flashMode = flashMode

        if (this.flashMode > FLASH_OFF) {
            this.flashMode = FLASH_AUTO
        }
        applyFlashMode()
    }

    /**
     * 拍照
     */
    fun takePicture(onImageSaved: (String) -> Unit, onError: () -> Unit) {

        // 如果用例未绑定则重新绑定
        if (!cameraProvider!!.isBound(imageCapture!!)) {
            // If the capture use case is no longer bound, a full rebind builds a fresh one before
            // shooting.
            bindUseCases()
        }

        captureState = 1
        // CameraX is not asked to mirror front-lens shots (the metadata flag stays false); this
        // flag is passed to correctOrientation instead.
        val isReversedHorizontal = this.lensFacing == CameraSelector.LENS_FACING_FRONT
        val metadata = ImageCapture.Metadata()
        metadata.isReversedHorizontal = false

        val photoDir = ImageUtil2.getTempDir()
        val file = File(photoDir)
        if (!file.exists()) {
            file.mkdirs()
        }
        // The file is named by capture time in milliseconds inside the temp directory.
        val fileName = "${System.currentTimeMillis()}.jpg"
        val cameraFile = File(photoDir, fileName)
        val outputFileOptions = ImageCapture.OutputFileOptions
            .Builder(cameraFile)
            .setMetadata(metadata)
            .build()

        // Both result callbacks run on the main executor.
        imageCapture!!.takePicture(
            outputFileOptions,
            executor!!,
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exception: ImageCaptureException) {
                    onError.invoke()
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    val imagePath = cameraFile.absolutePath
                    val savedUri = outputFileResults.savedUri
                    // A missing saved URI counts as failure even though cameraFile was the
                    // requested target.
                    if (savedUri == null) {
                        onError.invoke()
                        return
                    }
                    // The caller receives this corrected path, which need not match cameraFile's
                    // path.
                    val path = ImageUtil2.correctOrientation(imagePath, isReversedHorizontal, true)
                    if (path == null || path.isEmpty()) {
                        onError.invoke()
                        return
                    }
                    onImageSaved.invoke(path)
                }
            })
    }

    /**
     * 切换前置摄像头或者后置
     */
    fun toggleLensFacing() {
        // FlashView.onCameraSwitch must run after this so flash is applied or blocked for the new
        // lens.
        this.lensFacing = if (CameraSelector.LENS_FACING_FRONT == lensFacing)
            CameraSelector.LENS_FACING_BACK
        else
            CameraSelector.LENS_FACING_FRONT
        bindUseCases()
    }

    companion object {

        const val RATIO_4_3: Double = 4.0 / 3.0
        const val RATIO_16_9: Double = 16.0 / 9.0
        /**
         * These private codes are exposed only through the getters below, and setFlashMode relies
         * on FLASH_OFF being the largest.
         */
        private const val FLASH_AUTO = 33
        private const val FLASH_ON = 34
        private const val FLASH_OFF = 35

        val ratio16To9: Double
            get() = RATIO_16_9

        val ratio4To3: Double
            get() = RATIO_4_3

        val flashOffValue: Int
            get() = FLASH_OFF

        val flashAutoValue: Int
            get() = FLASH_AUTO

        val flashOnValue: Int
            get() = FLASH_ON

    }
}
