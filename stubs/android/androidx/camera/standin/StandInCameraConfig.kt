// Stand-in for the device camera behind CameraX (a device, which Robolectric does not have: its
// CameraManager lists no camera, so CameraX's camera2 backend finds none). Named in the manifest as
// CameraX's default config provider. Where the system lists a camera it hands every part to
// Camera2Config; otherwise it offers a back lens "0" and a front lens "1" that keep zoom, focus,
// flash and lens state, and answer a still capture with a plain JPEG picture at the chosen size.
package androidx.camera.standin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraManager
import android.os.SystemClock
import android.util.Range
import android.util.Rational
import android.util.Size
import android.view.Surface
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraIdentifier
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.CameraXConfig
import androidx.camera.core.DynamicRange
import androidx.camera.core.ExposureState
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageReaderProxyProvider
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.TorchState
import androidx.camera.core.UseCase
import androidx.camera.core.ZoomState
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.AttachedSurfaceInfo
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureResult
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.CameraDeviceSurfaceManager
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.ConstantObservable
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.ImageAnalysisConfig
import androidx.camera.core.impl.ImageCaptureConfig
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.Observable
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.StreamUseCase
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.Timebase
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.utils.CameraOrientationUtil
import androidx.camera.core.impl.utils.futures.Futures
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.Executor

class StandInCameraConfig : CameraXConfig.Provider {

    override fun getCameraXConfig(): CameraXConfig {
        val camera2 = Camera2Config.defaultConfig()
        return CameraXConfig.Builder()
            .setCameraFactoryProvider { context, threadConfig, limiter, timeout, config, calculator ->
                if (hasSystemCamera(context)) camera2.getCameraFactoryProvider(null)!!
                    .newInstance(context, threadConfig, limiter, timeout, config, calculator)
                else StandInCameraFactory()
            }
            .setDeviceSurfaceManagerProvider { context, cameraManager, ids ->
                if (hasSystemCamera(context)) camera2.getDeviceSurfaceManagerProvider(null)!!
                    .newInstance(context, cameraManager, ids)
                else StandInSurfaceManager()
            }
            .setUseCaseConfigFactoryProvider { context ->
                if (hasSystemCamera(context)) camera2.getUseCaseConfigFactoryProvider(null)!!
                    .newInstance(context)
                else StandInUseCaseConfigFactory()
            }
            .build()
    }

    private fun hasSystemCamera(context: Context): Boolean = try {
        (context.getSystemService(Context.CAMERA_SERVICE) as CameraManager).cameraIdList.isNotEmpty()
    } catch (e: Exception) {
        false
    }
}

class StandInCameraFactory : CameraFactory {
    private val cameras = linkedMapOf(
        "0" to StandInCamera("0", CameraSelector.LENS_FACING_BACK),
        "1" to StandInCamera("1", CameraSelector.LENS_FACING_FRONT)
    )
    private val coordinator = StandInCameraCoordinator()

    override fun getCamera(cameraId: String): CameraInternal =
        cameras[cameraId] ?: throw CameraUnavailableException(CameraUnavailableException.CAMERA_UNKNOWN_ERROR)

    override fun getAvailableCameraIds(): Set<String> = cameras.keys
    override fun getCameraCoordinator(): CameraCoordinator = coordinator
    /**
     * Gives null, where the camera2 backend's factory returns its camera manager wrapper.
     */
    override fun getCameraManager(): Any? = null
    override fun getCameraPresenceSource(): Observable<List<CameraIdentifier>> =
        ConstantObservable.withValue(cameras.keys.map { CameraIdentifier.create(it) })

    override fun onCameraIdsUpdated(cameraIds: List<String>) {}
}

class StandInCameraCoordinator : CameraCoordinator {
    private var active: List<CameraInfo> = emptyList()
    private var mode = CameraCoordinator.CAMERA_OPERATING_MODE_UNSPECIFIED
    /**
     * Offers no concurrent camera pairs, and the listener calls below drop their listener, so
     * operating mode changes are never announced.
     */
    override fun getConcurrentCameraSelectors(): List<List<CameraSelector>> = emptyList()
    override fun getActiveConcurrentCameraInfos(): List<CameraInfo> = active
    override fun setActiveConcurrentCameraInfos(cameraInfos: List<CameraInfo>) { active = cameraInfos }
    override fun getPairedConcurrentCameraId(cameraId: String): String? = null
    override fun getCameraOperatingMode(): Int = mode
    override fun setCameraOperatingMode(cameraOperatingMode: Int) { mode = cameraOperatingMode }
    override fun addListener(listener: CameraCoordinator.ConcurrentCameraModeListener) {}
    override fun removeListener(listener: CameraCoordinator.ConcurrentCameraModeListener) {}
    override fun shutdown() {}
    override fun onCamerasUpdated(cameraIds: List<String>) {}
}

/** Picks for each use case the first size CameraX ranked for it. */
class StandInSurfaceManager : CameraDeviceSurfaceManager {
    override fun transformSurfaceConfig(
        cameraMode: Int, cameraId: String, imageFormat: Int, size: Size, streamUseCase: StreamUseCase
    ): SurfaceConfig = SurfaceConfig.create(SurfaceConfig.getConfigType(imageFormat), SurfaceConfig.ConfigSize.PREVIEW)

    override fun onCamerasUpdated(cameraIds: List<String>) {}

    override fun getSuggestedStreamSpecs(
        cameraMode: Int,
        cameraId: String,
        existingSurfaces: List<AttachedSurfaceInfo>,
        newUseCaseConfigsSupportedSizeMap: Map<UseCaseConfig<*>, List<Size>>,
        isPreviewStabilizationOn: Boolean,
        hasVideoCapture: Boolean,
        isFeatureComboInvocation: Boolean,
        findMaxSupportedFrameRate: Boolean
    ): SurfaceStreamSpecQueryResult = SurfaceStreamSpecQueryResult(
        newUseCaseConfigsSupportedSizeMap.mapValues { (_, sizes) ->
            StreamSpec.builder(sizes.firstOrNull() ?: StandInCamera.SIZES[0]).build()
        },
        existingSurfaces.associateWith { StreamSpec.builder(it.size).build() },
        30
    )
}

/** The option unpackers CameraX asks of a backend; image readers come from [StandInImageReader]. */
class StandInUseCaseConfigFactory : UseCaseConfigFactory {
    override fun getConfig(captureType: UseCaseConfigFactory.CaptureType, captureMode: Int): Config {
        val options = MutableOptionsBundle.create()
        options.insertOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG, SessionConfig.defaultEmptySessionConfig())
        // These unpackers do nothing, so options set on a use case never become session or capture
        // request settings as they do under camera2.
        options.insertOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, SessionConfig.OptionUnpacker { _, _, _ -> })
        options.insertOption(UseCaseConfig.OPTION_DEFAULT_CAPTURE_CONFIG, CaptureConfig.defaultEmptyCaptureConfig())
        options.insertOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, CaptureConfig.OptionUnpacker { _, _ -> })
        when (captureType) {
            UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE ->
                options.insertOption(ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, StandInImageReader.PROVIDER)
            UseCaseConfigFactory.CaptureType.IMAGE_ANALYSIS ->
                options.insertOption(ImageAnalysisConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, StandInImageReader.PROVIDER)
            else -> {}
        }
        return OptionsBundle.from(options)
    }
}

class StandInCamera(private val id: String, private val lensFacing: Int) : CameraInternal {
    private val state = LiveDataObservable<CameraInternal.State>().apply { postValue(CameraInternal.State.CLOSED) }
    private val attached = LinkedHashSet<UseCase>()
    private val control = StandInCameraControl(this)
    private val info = StandInCameraInfo(id, lensFacing, control)

    override fun open() = state.postValue(CameraInternal.State.OPEN)
    override fun close() = state.postValue(CameraInternal.State.CLOSED)
    override fun release(): ListenableFuture<Void> = Futures.immediateFuture(null)
    override fun getCameraState(): Observable<CameraInternal.State> = state
    override fun getCameraControlInternal(): CameraControlInternal = control
    override fun getCameraInfoInternal(): CameraInfoInternal = info

    override fun attachUseCases(useCases: Collection<UseCase>) {
        attached.addAll(useCases)
        useCases.forEach {
            it.onSessionStart()
            it.onCameraControlReady()
        }
        open()
    }

    override fun detachUseCases(useCases: Collection<UseCase>) {
        attached.removeAll(useCases.toSet())
        useCases.forEach { it.onSessionStop() }
        if (attached.isEmpty()) close()
    }

    /**
     * Use-case activity is ignored and no repeating stream ever starts, so a Preview surface gets
     * no frames; pictures arrive only through still captures.
     */
    override fun onUseCaseActive(useCase: UseCase) {}
    override fun onUseCaseInactive(useCase: UseCase) {}
    override fun onUseCaseUpdated(useCase: UseCase) {}
    override fun onUseCaseReset(useCase: UseCase) {}

    /** What the lens "sees": a plain scene, grey-blue with a head and shoulders, as a JPEG. */
    fun picture(width: Int, height: Int): ByteArray {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(if (lensFacing == CameraSelector.LENS_FACING_BACK) Color.rgb(176, 190, 197) else Color.rgb(197, 190, 176))
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(90, 70, 60) }
        val r = minOf(width, height) / 6f
        canvas.drawCircle(width / 2f, height / 2f - r / 2, r, paint)
        canvas.drawRect(width / 2f - 2 * r, height / 2f + r, width / 2f + 2 * r, height.toFloat(), paint)
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        bitmap.recycle()
        return out.toByteArray()
    }

    companion object {
        val SIZES = listOf(Size(1440, 1080), Size(1920, 1080), Size(1280, 720), Size(640, 480))
    }
}

class StandInCameraControl(private val camera: StandInCamera) : CameraControlInternal {
    val zoom = MutableLiveData<ZoomState>(Zoom(MIN_ZOOM))
    private var flashMode = 0
    private var zslDisabled = false
    private var interop: Config = OptionsBundle.emptyBundle()

    override fun getFlashMode(): Int = flashMode
    override fun setFlashMode(flashMode: Int) { this.flashMode = flashMode }
    /**
     * Completes at once without any effect: getTorchState keeps reporting OFF, in a new LiveData
     * on each call, where a real camera's torch state turns ON.
     */
    override fun enableTorch(torch: Boolean): ListenableFuture<Void> = Futures.immediateFuture(null)

    override fun startFocusAndMetering(action: FocusMeteringAction): ListenableFuture<FocusMeteringResult> =
        Futures.immediateFuture(FocusMeteringResult.create(true))

    override fun cancelFocusAndMetering(): ListenableFuture<Void> = Futures.immediateFuture(null)

    /** Like camera2: a ratio outside the lens's range fails and leaves the zoom as it was. */
    override fun setZoomRatio(ratio: Float): ListenableFuture<Void> {
        if (ratio < MIN_ZOOM || ratio > MAX_ZOOM) {
            return Futures.immediateFailedFuture(IllegalArgumentException("zoom ratio $ratio out of range"))
        }
        zoom.value = Zoom(ratio)
        return Futures.immediateFuture(null)
    }

    override fun setLinearZoom(linearZoom: Float): ListenableFuture<Void> {
        if (linearZoom < 0f || linearZoom > 1f) {
            return Futures.immediateFailedFuture(IllegalArgumentException("linear zoom $linearZoom out of range"))
        }
        // Maps linearly onto the ratio, so 0.5 gives 1 + 0.5 × (4 − 1) = 2.5. Camera2's control
        // instead makes the field of view change linearly, which for the same 1 to 4 range turns
        // 0.5 into 1.6.
        zoom.value = Zoom(MIN_ZOOM + linearZoom * (MAX_ZOOM - MIN_ZOOM))
        return Futures.immediateFuture(null)
    }

    /**
     * Echoes any index at once, although the exposure state reports compensation unsupported with
     * range 0 to 0; camera2 fails the call in that case.
     */
    override fun setExposureCompensationIndex(value: Int): ListenableFuture<Int> = Futures.immediateFuture(value)

    /** Each still capture puts one picture into the image reader behind its surface. */
    override fun submitStillCaptureRequests(
        captureConfigs: List<CaptureConfig>, captureMode: Int, flashType: Int
    ): ListenableFuture<List<Void?>> {
        for (config in captureConfigs) {
            config.cameraCaptureCallbacks.forEach { it.onCaptureStarted(config.id) }
            for (deferrable in config.surfaces) {
                val surface = try { deferrable.surface.get() } catch (e: Exception) { null }
                val reader = StandInImageReader.find(surface) ?: continue
                reader.deliver(StandInImage(camera.picture(reader.width, reader.height), reader.width, reader.height))
            }
            config.cameraCaptureCallbacks.forEach {
                it.onCaptureCompleted(config.id, CameraCaptureResult.EmptyCameraCaptureResult())
            }
        }
        return Futures.immediateFuture(captureConfigs.map { null })
    }

    override fun addZslConfig(sessionConfigBuilder: SessionConfig.Builder) {}
    override fun clearZslConfig() {}
    override fun setZslDisabledByUserCaseConfig(disabled: Boolean) { zslDisabled = disabled }
    override fun isZslDisabledByByUserCaseConfig(): Boolean = zslDisabled
    override fun getSessionConfig(): SessionConfig = SessionConfig.defaultEmptySessionConfig()
    override fun addInteropConfig(config: Config) { interop = config }
    override fun clearInteropConfig() { interop = OptionsBundle.emptyBundle() }
    override fun getInteropConfig(): Config = interop

    private class Zoom(private val ratio: Float) : ZoomState {
        override fun getZoomRatio() = ratio
        override fun getMaxZoomRatio() = MAX_ZOOM
        override fun getMinZoomRatio() = MIN_ZOOM
        override fun getLinearZoom() = (ratio - MIN_ZOOM) / (MAX_ZOOM - MIN_ZOOM)
    }

    companion object {
        const val MIN_ZOOM = 1f
        const val MAX_ZOOM = 4f
    }
}

class StandInCameraInfo(
    private val id: String,
    private val lensFacing: Int,
    private val control: StandInCameraControl
) : CameraInfoInternal {
    private val exposure = object : ExposureState {
        override fun getExposureCompensationIndex() = 0
        override fun getExposureCompensationRange() = Range(0, 0)
        override fun getExposureCompensationStep() = Rational.ZERO
        override fun isExposureCompensationSupported() = false
    }

    override fun getCameraId(): String = id
    override fun getLensFacing(): Int = lensFacing
    override fun getSensorRotationDegrees(): Int = 0
    override fun getSensorRotationDegrees(relativeRotation: Int): Int = CameraOrientationUtil.getRelativeImageRotation(
        CameraOrientationUtil.surfaceRotationToDegrees(relativeRotation), 0,
        lensFacing == CameraSelector.LENS_FACING_BACK
    )

    override fun hasFlashUnit(): Boolean = lensFacing == CameraSelector.LENS_FACING_BACK
    override fun getTorchState(): LiveData<Int> = MutableLiveData(TorchState.OFF)
    override fun getZoomState(): LiveData<ZoomState> = control.zoom
    override fun getExposureState(): ExposureState = exposure
    /**
     * Always OPEN, in a new LiveData each call, even while the camera's internal state is CLOSED.
     */
    override fun getCameraState(): LiveData<CameraState> = MutableLiveData(CameraState.create(CameraState.Type.OPEN))
    override fun getImplementationType(): String = CameraInfo.IMPLEMENTATION_TYPE_FAKE
    override fun isFocusMeteringSupported(action: FocusMeteringAction): Boolean = true
    /**
     * Returns this object rather than a CameraCharacteristics, so code casting it to that type
     * fails.
     */
    override fun getCameraCharacteristics(): Any = this
    override fun getPhysicalCameraCharacteristics(physicalCameraId: String): Any? = null
    override fun addSessionCaptureCallback(executor: Executor, callback: CameraCaptureCallback) {}
    override fun removeSessionCaptureCallback(callback: CameraCaptureCallback) {}
    override fun getCameraQuirks(): Quirks = Quirks(emptyList())
    override fun getEncoderProfilesProvider(): EncoderProfilesProvider = EncoderProfilesProvider.EMPTY
    override fun getTimebase(): Timebase = Timebase.UPTIME
    override fun getSupportedOutputFormats(): Set<Int> =
        setOf(ImageFormat.JPEG, ImageFormat.YUV_420_888, ImageFormat.PRIVATE)

    override fun getSupportedResolutions(format: Int): List<Size> = StandInCamera.SIZES
    override fun getSupportedHighResolutions(format: Int): List<Size> = emptyList()
    override fun getSupportedDynamicRanges(): Set<DynamicRange> = setOf(DynamicRange.SDR)
    override fun isHighSpeedSupported(): Boolean = false
    override fun getSupportedHighSpeedFrameRateRanges(): Set<Range<Int>> = emptySet()
    override fun getSupportedHighSpeedFrameRateRangesFor(size: Size): Set<Range<Int>> = emptySet()
    override fun getSupportedHighSpeedResolutions(): List<Size> = emptyList()
    override fun getSupportedHighSpeedResolutionsFor(fpsRange: Range<Int>): List<Size> = emptyList()
    override fun getSensorRect(): Rect = Rect(0, 0, 1440, 1080)
    override fun isPreviewStabilizationSupported(): Boolean = false
    override fun isVideoStabilizationSupported(): Boolean = false
}

/** An image reader fed by [StandInCameraControl] instead of a camera device. */
class StandInImageReader(
    private val width: Int,
    private val height: Int,
    private val format: Int,
    private val maxImages: Int
) : ImageReaderProxy {
    private val surface = Surface(SurfaceTexture(0))
    /**
     * maxImages is only reported: the queue has no bound and acquiring never throws, unlike the
     * platform ImageReader, which throws once maxImages images are held.
     */
    private val images = ArrayDeque<ImageProxy>()
    private var listener: ImageReaderProxy.OnImageAvailableListener? = null
    private var executor: Executor? = null

    init {
        synchronized(OPEN) { OPEN.add(this) }
    }

    fun deliver(image: ImageProxy) {
        val l: ImageReaderProxy.OnImageAvailableListener?
        val e: Executor?
        synchronized(this) {
            images.addLast(image)
            l = listener
            e = executor
        }
        if (l != null && e != null) e.execute { l.onImageAvailable(this) }
    }

    @Synchronized
    override fun acquireLatestImage(): ImageProxy? {
        val latest = images.removeLastOrNull()
        images.forEach { it.close() }
        images.clear()
        return latest
    }

    @Synchronized
    override fun acquireNextImage(): ImageProxy? = images.removeFirstOrNull()

    override fun close() {
        synchronized(OPEN) { OPEN.remove(this) }
        synchronized(this) {
            images.forEach { it.close() }
            images.clear()
        }
        surface.release()
    }

    override fun getHeight() = height
    override fun getWidth() = width
    override fun getImageFormat() = format
    override fun getMaxImages() = maxImages
    override fun getSurface(): Surface = surface

    @Synchronized
    override fun setOnImageAvailableListener(listener: ImageReaderProxy.OnImageAvailableListener, executor: Executor) {
        this.listener = listener
        this.executor = executor
    }

    @Synchronized
    override fun clearOnImageAvailableListener() {
        listener = null
        executor = null
    }

    companion object {
        private val OPEN = ArrayList<StandInImageReader>()

        val PROVIDER = ImageReaderProxyProvider { width, height, format, queueDepth, _ ->
            StandInImageReader(width, height, format, queueDepth)
        }

        fun find(surface: Surface?): StandInImageReader? =
            synchronized(OPEN) { OPEN.firstOrNull { it.surface === surface } }
    }
}

/** A JPEG image: one plane holding the encoded bytes. */
class StandInImage(jpeg: ByteArray, private val width: Int, private val height: Int) : ImageProxy {
    private val plane = object : ImageProxy.PlaneProxy {
        private val buffer = ByteBuffer.wrap(jpeg)
        override fun getRowStride() = 0
        override fun getPixelStride() = 0
        override fun getBuffer(): ByteBuffer = buffer
    }
    private var crop = Rect(0, 0, width, height)
    private val info = ImmutableImageInfo.create(
        TagBundle.emptyBundle(), SystemClock.uptimeMillis() * 1_000_000, 0, Matrix(), 0
    )

    /**
     * Closing does nothing, and getImage gives null, so code that needs the platform Image behind
     * an ImageProxy gets none here.
     */
    override fun close() {}
    override fun getCropRect(): Rect = crop
    override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, width, height) }
    override fun getFormat() = ImageFormat.JPEG
    override fun getHeight() = height
    override fun getWidth() = width
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(plane)
    override fun getImageInfo(): ImageInfo = info
    override fun getImage(): android.media.Image? = null
}
