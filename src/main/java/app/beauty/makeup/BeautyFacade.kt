/*
 * Combines two kinds of edits into one pipeline: base beauty levels (smoothing, whitening,
 * sharpening) handled by BeautyProcessor, and makeup templates handled by FaceMakeupManager. Each
 * stage takes an image path and passes its output path to the next stage's callback. When a level
 * changes, base processing runs on the original image first and the last makeup goes on top. When
 * a template is applied, or when saved settings are replayed, makeup runs first and base
 * processing follows. Either stage's failure goes to the same onFailure.
 */
package app.beauty.makeup

import com.velnofen.torvarel.photo.album.BeautyInfo
import com.velnofen.torvarel.photo.album.MakeupInfo

/**
 * 统一入口
 * - 基础美颜（磨皮/美白/锐化）由 BeautyProcessor 处理
 * - 妆容由 FaceMakeupManager 管理
 */
object BeautyFacade {

    /**
     * 清除所有美颜设置（强度与妆容）
     */
    fun clearAdjustments() {
        // Clears both kinds of state without processing anything, so the next apply call starts
        // from no adjustments.
        BeautyProcessor.resetLevels()
        FaceMakeupManager.reset()
    }

    /**
     * 设置锐化强度并按需重新处理，再对结果应用最后一次妆容
     */
    fun applySharp(originalImagePath: String, sharpness: Float, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) {
        // The processed path, or the original when all three levels are zero, becomes the input
        // for the last makeup. The caller therefore only sees the combined result.
        BeautyProcessor.setSharpAndProcess(originalImagePath, sharpness, { makeupBase ->
            FaceMakeupManager.applyLastMakeup(makeupBase, onSuccess, onFailure)
        }, onFailure)
    }

    /**
     * 设置磨皮强度并按需重新处理，再对结果应用最后一次妆容
     */
    fun applySmooth(originalImagePath: String, smooth: Float, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) {
        BeautyProcessor.setSmoothAndProcess(originalImagePath, smooth, { makeupBase ->
            FaceMakeupManager.applyLastMakeup(makeupBase, onSuccess, onFailure)
        }, onFailure)
    }

    /**
     * 设置美白强度并按需重新处理，再对结果应用最后一次妆容
     */
    fun applyWhite(originalImagePath: String, white: Float, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) {
        BeautyProcessor.setWhiteAndProcess(originalImagePath, white, { makeupBase ->
            FaceMakeupManager.applyLastMakeup(makeupBase, onSuccess, onFailure)
        }, onFailure)
    }

    /**
     * 应用妆容模板，再对妆容结果应用基础美颜
     */
    fun applyTypedFilter(
        originalImagePath: String,
        type: String,
        level: Float,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // The makeup output feeds processImage. If every base level is zero, that returns the
        // makeup path unchanged without a network call.
        FaceMakeupManager.applyMakeup(
            imagePath = originalImagePath,
            type = type,
            strength = level,
            onSuccess = { basePath -> BeautyProcessor.processImage(basePath, onSuccess, onFailure) },
            onFailure = onFailure
        )
    }

    /**
     * 对图像应用已有的美颜设置（包含妆容与基础美颜）
     * 流程：先对原图应用最后一次妆容（若有），再对妆容结果应用基础美颜调色
     */
    fun applyFilter(originalImagePath: String, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) {
        FaceMakeupManager.applyLastMakeup(originalImagePath, { basePath ->
            BeautyProcessor.processImage(basePath, onSuccess, onFailure)
        }, onFailure)
    }

    /**
     * 应用MakeupInfo数据到编辑界面：
     * - 同步更新基础美颜强度（未传的以默认值填充）
     * - 同步最后一次妆容MakeupInfo
     */
    fun applyMakeupInfo(makeupInfo: MakeupInfo, beautyInfo: BeautyInfo?) {
        // Only updates state and runs no processing. A null beautyInfo sets all three levels to 0
        // before the makeup info is stored.
        BeautyProcessor.loadFromInfo(beautyInfo)
        FaceMakeupManager.setMakeupInfo(makeupInfo)
    }
}
