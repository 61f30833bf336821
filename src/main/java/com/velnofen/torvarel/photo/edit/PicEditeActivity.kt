/*
 * Turns a picked photo into an editable portrait and saves the finished edit. startSplit either
 * reuses an existing mask file at splitPath or uploads picPath through PortraitUploader.
 * onSplitSuccess then loads the photo and mask into the editor. For a fresh split it runs one
 * automatic beauty pass, and when that pass succeeds or fails the listeners are attached and
 * isReady is set. For a restored split it rebuilds the saved edit state instead. Each beauty and
 * makeup adjustment works on currentEditPath and shows its output through onBeautySuccess. export
 * saves copies and the edit state to AlbumStore before opening the export screen.
 */
package com.velnofen.torvarel.photo.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.dataminer.DataJSON
import com.renrolin.util.TaskUtil
import com.velnofen.torvarel.common.activity.TitleBarActivity
import com.velnofen.torvarel.common.titlebar.TitleBarMenu
import com.velnofen.torvarel.common.titlebar.TitleBarMenuItem
import app.torvarel.config.AppUrls
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.VipTipDialog
import com.velnofen.torvarel.photo.album.EditInfo
import com.velnofen.torvarel.photo.album.EffectInfo
import com.velnofen.torvarel.photo.album.PicInfo
import app.photo.album.storage.AlbumStore
import com.velnofen.torvarel.photo.databinding.ActivityPicEditorBinding
import com.velnofen.torvarel.photo.edit.widget.adjust.makeup.MakeupBean
import com.velnofen.torvarel.photo.edit.widget.editer.PhotoEditGuideView
import app.beauty.makeup.FacePrettyApi
import app.beauty.makeup.BeautyFacade
import photo.cloud.portrait.PortraitUploader
import com.velnofen.torvarel.ui.dialog.DialogBuilder
import app.account.api.UserInfoLoader
import app.account.info.CosImageUploader
import com.velnofen.torvarel.user.event.UpdateUserInfoEvent
import com.velnofen.torvarel.user.format.CertFormat
import com.velnofen.torvarel.user.format.CertFormateBean
import com.velnofen.torvarel.user.js.WebActivity
import app.user.login.LoginHelper
import com.velnofen.torvarel.util.EventBusHelper
import com.velnofen.torvarel.util.ImagePicker
import app.activity.ImageUtil2
import dialog.event.DialogEventManager
import me.jessyan.autosize.internal.CancelAdapt
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

@Route(path = "/photo/PicEditerActivity")
class PicEditeActivity : TitleBarActivity(), CancelAdapt {
    @JvmField
    @Autowired(name = "picPath")
    var picPath: String = ""

    @JvmField
    @Autowired(name = "formatData")
    var formatData: String = ""

    @JvmField
    @Autowired(name = "splitPath")
    var splitPath: String = ""

    /**
     * Holds the path of the auto-beautified image. It is empty until a beautify call succeeds or a
     * saved edit restores it, and doAutoBeauty reuses it so the image is not beautified twice.
     */
    var autoBeautyPath: String = ""

    /**
     * Only compared with FROM_ALBUM in onSplitError, to decide between reopening the album and
     * finishing.
     */
    @JvmField
    @Autowired(name = "from")
    var from: Int = FROM_ALBUM

    /**
     * Passed to setEditorScale once in initView.
     */
    @JvmField
    @Autowired(name = "rate")
    var rate: Float = 1.2f

    @JvmField
    @Autowired(name = "editInfoStr")
    var editInfoStr: String = ""

    /**
     * Becomes true only at the end of the split and auto-beauty flow, or at the end of the restore
     * path; export does nothing before that.
     */
    var isReady = false
    /**
     * Blocks overlapping exports. It is cleared when the export fails, or 800 ms after navigation
     * to the export screen.
     */
    var isExporting = false
    /**
     * Set when a VIP dress stopped an export, so that updateUserInfo can run the export again once
     * the user is VIP; onResume clears it.
     */
    var parpedExporting = false

    private lateinit var binding: ActivityPicEditorBinding
    var certFormatBean: CertFormateBean? = null
    var editInfo: EditInfo? = null
    var isShowLoading: Boolean = false

    /**
     * The base image for makeup, sharpen, smooth and whiten. With auto beauty on, these effects
     * stack on the beautified image; with it off, they apply to the raw split image.
     */
    val currentEditPath: String
        get() = if (binding.adjust.isAutoBeautyOpen()) {
            autoBeautyPath
        } else {
            splitPath
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPicEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle("")
        // When the format does not parse, onCreate stops before initView and EventBus
        // registration, so every later certFormatBean!! can rely on this value being set.
        certFormatBean = CertFormat.parse(formatData) ?: return
        // A non-empty editInfoStr means a saved edit is being reopened; the recover* methods read
        // the parsed editInfo.
        if (!editInfoStr.isNullOrEmpty()) {
            editInfo = DataJSON.parse(editInfoStr, EditInfo::class.java)
        }
        initView()
        EventBusHelper.register(this, this)
    }

    override fun onCreateMenu(menu: TitleBarMenu?) {
        menu?.add("")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears editor history, the temp image directory and BeautyFacade's stored adjustments
        // when the activity is destroyed.
        binding.photoEditor.clearHistory()
        ImageUtil2.clearTempDir()
        BeautyFacade.clearAdjustments()
    }

    override fun onMenuSelected(item: TitleBarMenuItem?) {
        // Every title bar menu item starts the export.
        export()
    }

    override fun onResume() {
        super.onResume()
        refreshUserInfo()
        if (parpedExporting) {
            parpedExporting = false
        }
    }

    /**
     * Switching on reuses the cached autoBeautyPath if one exists, otherwise it calls
     * FacePrettyApi first. Switching off runs applyFilter on the plain splitPath. Both branches
     * end in onBeautySuccess, and a failure flips the switch back through
     * onAutoBeautyErrorFromUser.
     */
    private fun doAutoBeauty(open: Boolean) {
        if (splitPath.isNullOrEmpty()) return
        showLoading("")
        if (open) {
            if (autoBeautyPath.isNullOrEmpty()) {
                FacePrettyApi.beautifyImage(
                    splitPath,
                    ::onAutoBeaytySuccessFromUser,
                    ::onAutoBeautyErrorFromUser
                )
            } else {
                onAutoBeaytySuccessFromUser(autoBeautyPath)
            }
        } else {
            BeautyFacade.applyFilter(splitPath, ::onBeautySuccess, ::onAutoBeautyErrorFromUser)
        }
    }

    /**
     * A null bean sends type "-1" with value 0f instead of the bean's fields. On failure the
     * makeup panel goes back to its last selection before the error dialog appears.
     */
    private fun doMakeup(makeupBean: MakeupBean?) {
        val currentEditPath = currentEditPath
        if (currentEditPath.isNullOrEmpty()) return
        showLoading("")
        if (makeupBean == null) {
            BeautyFacade.applyTypedFilter(
                currentEditPath,
                "-1",
                0f,
                ::onBeautySuccess
            ) { msg ->
                binding.adjust.recoverMakeupToLast()
                onBeautyError(msg)
            }
        } else {
            BeautyFacade.applyTypedFilter(
                currentEditPath,
                "${makeupBean.type}",
                makeupBean.value,
                ::onBeautySuccess
            ) { msg ->
                binding.adjust.recoverMakeupToLast()
                onBeautyError(msg)
            }
        }
    }

    /**
     * Like doSmooth and doWhite: it skips when no base image exists and shows loading, which
     * disables the panel until hideLoading. On failure it resets the beauty controls to their last
     * values.
     */
    private fun doSharp(value: Float) {
        val currentEditPath = currentEditPath
        if (currentEditPath.isNullOrEmpty()) return
        showLoading("")
        BeautyFacade.applySharp(currentEditPath, value, ::onBeautySuccess) { msg ->
            binding.adjust.recoverBeautyToLast()
            onBeautyError(msg)
        }
    }

    private fun doSmooth(value: Float) {
        val currentEditPath = currentEditPath
        if (currentEditPath.isNullOrEmpty()) return
        showLoading("")
        BeautyFacade.applySmooth(currentEditPath, value, ::onBeautySuccess) { msg ->
            binding.adjust.recoverBeautyToLast()
            onBeautyError(msg)
        }
    }

    private fun doWhite(value: Float) {
        val currentEditPath = currentEditPath
        if (currentEditPath.isNullOrEmpty()) return
        showLoading("")
        BeautyFacade.applyWhite(currentEditPath, value, ::onBeautySuccess) { msg ->
            binding.adjust.recoverBeautyToLast()
            onBeautyError(msg)
        }
    }

    /**
     * Posted to the UI thread because the beauty and split callbacks may arrive on another thread.
     */
    private fun hideLoading() {
        TaskUtil.postOnUiThread {
            isShowLoading = false
            binding.adjust.setActives(true)
            binding.loading.visibility = View.GONE
        }
    }

    /**
     * Called only once the split flow has finished, so no adjustment can run before the editor
     * holds its bitmaps.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        binding.adjust.setDressClickListener { id ->
            binding.photoEditor.setEditorSize(id)
        }
        binding.adjust.setVipTipClickListener {
            showVipTipDialog()
        }
        binding.adjust.setMakeupClickListener { bean ->
            doMakeup(bean)
        }
        binding.adjust.setBeautyClickListener(::doWhite, ::doSharp, ::doSmooth)
        binding.adjust.setAutoBeautyClickListener(::doAutoBeauty)
        binding.adjust.setBackgroundClickListener { color ->
            binding.photoEditor.setBackGround(color.color)
        }
        // Switching format updates formatData as well, so the album entry and export screen
        // receive the new format. It also rebinds the editor and resets the background and panel
        // defaults from the new format.
        binding.adjust.setRegularClickListener { data ->
            formatData = DataJSON.toJson(data)
            certFormatBean = CertFormat.parse(data)
            binding.photoEditor.bindCert(certFormatBean!!)
            binding.photoEditor.setBackGround(certFormatBean!!.defaultColor)
            binding.adjust.applyCertDefaults(certFormatBean!!)
        }
        binding.adjust.setMergeClickListeners({ alpha ->
            binding.photoEditor.setEditorAlpha(alpha)
        }, { rotate ->
            binding.photoEditor.setEditorRotation(rotate)
        })
        // While loading, every touch is swallowed. Otherwise pressing enables the editor and
        // releasing disables it, and the icon changes to match; the listener consumes every event.
        binding.ivArtwork.setOnTouchListener { view, motionEvent ->
            if (isShowLoading) return@setOnTouchListener true
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.ivArtwork.setImageResource(R.mipmap.icon_photo_artwork_press)
                    binding.photoEditor.setEditorEnabled(true)
                }

                MotionEvent.ACTION_UP -> {
                    binding.ivArtwork.setImageResource(R.mipmap.icon_photo_artwork)
                    binding.photoEditor.setEditorEnabled(false)
                }
            }
            return@setOnTouchListener true
        }
    }

    /**
     * certFormatBean!! cannot throw here because onCreate has already returned on a null parse.
     * The orientation is fixed before startSplit uploads picPath, and the eraser is bound to the
     * editor layer and touch view.
     */
    private fun initView() {
        binding.apply {
            photoEditor.bindCert(certFormatBean!!)
            photoEditor.setEditorScale(rate)
            adjust.applyCertDefaults(certFormatBean!!)
            loading.setLoadingState()
            picPath = ImageUtil2.correctOrientation(picPath)
            val editView = photoEditor
            adjust.getEraser()
                .initEditLayer(editView.binding.editor)
            adjust.getEraser()
                .initView(editView.binding.touchView)
            startSplit()
        }
    }

    /**
     * The switch is flipped back because the user's toggle did not take effect.
     */
    private fun onAutoBeautyErrorFromUser(msg: String) {
        binding.adjust.toggleAutoBeauty()
        onBeautyError(msg)
    }

    private fun onAutoBeaytySuccessFromUser(path: String) {
        // Callbacks may arrive after the activity is gone, so each one returns once it is
        // destroyed.
        if (isDestroyed) return
        autoBeautyPath = path
        BeautyFacade.applyFilter(path, ::onBeautySuccess, ::onAutoBeautyErrorFromUser)
    }

    private fun onBeautyError(msg: String) {
        if (isDestroyed) return
        TaskUtil.postOnUiThread {
            hideLoading()
            DialogBuilder.builder(this@PicEditeActivity)
                .message(msg)
                .confirmOnly()
                .confirmText("")
                .confirmColor(ContextCompat.getColor(this, com.velnofen.torvarel.common.R.color.textColor_theme))
                .cancelable(false)
                .show()
        }
    }

    private fun onBeautySuccess(path: String) {
        if (isDestroyed) return
        TaskUtil.postOnUiThread {
            hideLoading()
            val bitmap = BitmapFactory.decodeFile(path)
            binding.photoEditor.setEditBitmap(bitmap)
        }
    }

    /**
     * The uploader may supply a replacement photo path. onSplitSuccess decodes it and export
     * copies it, so it must be set before those run.
     */
    private fun onRegularSuccess(path: String) {
        this.picPath = path
    }

    /**
     * The confirm action reopens the system album when from is FROM_ALBUM, otherwise it finishes.
     * onActivityResult then restarts the split with the newly picked image.
     */
    private fun onSplitError(msg: String) {
        if (isDestroyed) return
        TaskUtil.postOnUiThread {
            hideLoading()
            DialogBuilder.builder(this@PicEditeActivity)
                .message(msg)
                .confirmOnly()
                .confirmText("")
                .onConfirm {
                    if (from == FROM_ALBUM) {
                        openSystemAlbum()
                    } else {
                        finish()
                    }
                }
                .confirmColor(ContextCompat.getColor(this, com.velnofen.torvarel.common.R.color.textColor_theme))
                .cancelable(false)
                .show()
        }
    }

    private fun onSplitState(startUpload: CosImageUploader.UploadState) {
        if (isDestroyed) return
        TaskUtil.postOnUiThread {
            // The when expression covers all four upload states, so a new state would not compile
            // until a message is added.
            val msg = when (startUpload) {
                CosImageUploader.UploadState.SPLIT -> ""
                CosImageUploader.UploadState.STS -> ""
                CosImageUploader.UploadState.UPLOAD -> ""
                CosImageUploader.UploadState.STRONG -> ""
            }
            showLoading(msg)
        }
    }

    /**
     * needLoading=false comes from startSplit reusing an existing mask: saved state is restored
     * right away and the screen becomes ready. The default true comes from a fresh upload: one
     * auto-beauty pass runs, and onAutoBeautySuccess or onAutoBeautyError completes the setup. If
     * either file fails to decode, the code goes to onSplitError.
     */
    private fun onSplitSuccess(path: String, needLoading: Boolean = true) {
        if (isDestroyed) return
        TaskUtil.postOnUiThread {
            splitPath = path
            val bitmap = BitmapFactory.decodeFile(picPath)
            val maskBitmap = BitmapFactory.decodeFile(path)
            if (bitmap == null || bitmap.isRecycled || maskBitmap == null || maskBitmap.isRecycled
            ) {
                onSplitError("")
                return@postOnUiThread
            }
            binding.photoEditor.setEditorBitmaps(bitmap, maskBitmap)
            binding.photoEditor.setBackGround(certFormatBean!!.defaultColor)
            binding.photoEditor.setEditorRotation(5)
            binding.photoEditor.setEditorAlpha(10)

            if (!needLoading) {
                recoverBeautyState()
                initListener()
                binding.adjust.setActives(true)
                recoverDressState()
                recoverMerge()
                recoverBackground()
                binding.photoEditor.showWaterMark()
                isReady = true
            } else {
                showLoading("")
                FacePrettyApi.beautifyImage(splitPath, ::onAutoBeautySuccess, ::onAutoBeautyError)
            }
        }
    }

    /**
     * Toggles the auto-beauty switch first. Saved effects are restored only when beauty info,
     * makeup info and a saved picture path all exist; the picture is then shown through
     * onBeautySuccess and its operation replayed.
     */
    private fun recoverBeautyState() {
        binding.adjust.toggleAutoBeauty()
        editInfo?.picInfo?.let {
            val beautyInfo = it.effectInfo.beautyInfo
            val makeupInfo = it.effectInfo.makeupInfo
            val picPath = it.picPath
            if (beautyInfo != null && makeupInfo != null && !picPath.isNullOrEmpty()) {
                binding.adjust.recoverBeauty(beautyInfo)
                autoBeautyPath = beautyInfo.autoBeautyInfo?.autoBeautyPath ?: ""
                binding.adjust.recoverMakeup(makeupInfo)
                BeautyFacade.applyMakeupInfo(makeupInfo, beautyInfo)
                onBeautySuccess(picPath)
                binding.photoEditor.revertOperate(it.operate)
            }
        }
    }

    /**
     * Changes views directly, unlike hideLoading, so it is only called from the UI thread or from
     * code posted to it.
     */
    private fun showLoading(msg: String) {
        isShowLoading = true
        binding.adjust.setActives(false)
        binding.loading.setMsg(msg)
        binding.loading.visibility = View.VISIBLE
    }

    /**
     * Clearing removes the dress from both the editor and the panel; the VIP button opens the
     * index web page. The dialog's simple class name is sent to DialogEventManager.
     */
    private fun showVipTipDialog() {
        val dialog = VipTipDialog.create(this)
            .setConfirmClearListenerFluent {
                binding.photoEditor.clearEditor()
                binding.adjust.clearDress()
            }
            .setTobeVipListener {
                WebActivity.navigate(AppUrls.indexUrl, "", true, true)
            }
        dialog.show()
        DialogEventManager.dispatchDialogEvent(dialog::class.java.simpleName)
    }

    private fun startSplit() {
        // An existing mask file skips the upload. Example: a reopened edit whose splitPath still
        // exists goes straight to onSplitSuccess(splitPath, false).
        if (picPath.isNullOrEmpty()) return
        if (splitPath.isNullOrEmpty() || !File(splitPath).exists()) {
            PortraitUploader.uploadPortrait(picPath, ::onRegularSuccess, ::onSplitSuccess, ::onSplitError, ::onSplitState)
        } else {
            onSplitSuccess(splitPath, false)
        }
    }

    /**
     * A VIP dress blocks the export, sets parpedExporting and shows the tip dialog. After
     * exportImage, autoBeautyPath is replaced by its copy before saveEditState, so the saved edit
     * points at the copied file. The photo and mask are copied too, and a failed copy stops the
     * export with an error. Navigation waits until the activity is resumed.
     */
    fun export() {
        if (isShowLoading) return
        if (isExporting) return
        if (!isReady) return
        val selectedDress = binding.adjust.binding.dressPannel.selectedDress
        if (selectedDress != null && selectedDress.isVip) {
            parpedExporting = true
            showVipTipDialog()
            return
        }
        isExporting = true
        binding.photoEditor.exportImage { path ->
            if (path.isEmpty()) {
                onBeautyError("")
                isExporting = false
                return@exportImage
            }
            autoBeautyPath = ImageUtil2.copyToImageDir(autoBeautyPath)
            val editInfo = saveEditState()
            val copyPic = ImageUtil2.copyToImageDir(picPath)
            val copySplit = ImageUtil2.copyToImageDir(splitPath)
            if (copyPic.isNullOrEmpty() || copySplit.isNullOrEmpty()) {
                onBeautyError("")
                isExporting = false
                return@exportImage
            }
            AlbumStore.addAlbum(
                copyPic,
                copySplit,
                path,
                formatData,
                editInfo
            )
            lifecycleScope.launchWhenResumed {
                ARouter.getInstance()
                    .build("/photo/PhotoExportActivity")
                    .withString("picPath", path)
                    .withString("formatData", formatData)
                    .navigation()
                // isExporting stays true for 800 ms after navigation, which swallows repeated taps
                // during the screen transition.
                binding.photoEditor.postDelayed({
                    isExporting = false
                }, 800)
            }
        }
    }

    /**
     * requestCode is not checked. Any non-OK result finishes the activity, while an OK result
     * without a resolvable path does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            data?.data?.let { uri ->
                val path = ImagePicker.getPathFromUri(this, uri)
                if (!path.isNullOrEmpty()) {
                    this.picPath = path
                    startSplit()
                }
            }
        } else {
            finish()
        }
    }

    /**
     * A failed first beauty pass still completes setup: the switch is flipped off, the editor
     * keeps the split image, and listeners, watermark and isReady are set. Loading hides and the
     * guide appears 800 ms later.
     */
    fun onAutoBeautyError(msg: String) {
        onSplitState(CosImageUploader.UploadState.STRONG)
        binding.adjust.toggleAutoBeauty()
        rootView.postDelayed({
            hideLoading()
            PhotoEditGuideView(this).showIfFirstTime(binding.photoEditor)
        }, 800)
        initListener()
        binding.photoEditor.showWaterMark()
        isReady = true
    }

    /**
     * Shows the beautified bitmap and caches its path so that switching auto beauty on later
     * reuses it.
     */
    fun onAutoBeautySuccess(path: String) {
        onSplitState(CosImageUploader.UploadState.STRONG)
        rootView.postDelayed({
            hideLoading()
            PhotoEditGuideView(this).showIfFirstTime(binding.photoEditor)
        }, 800)
        val bitmap = BitmapFactory.decodeFile(path)
        binding.photoEditor.setEditBitmap(bitmap)
        autoBeautyPath = path

        initListener()
        binding.photoEditor.showWaterMark()
        isReady = true
    }

    fun openSystemAlbum() {
        ImagePicker.openAlbum(this)
    }

    fun recoverBackground() {
        // Each recover method returns quietly when the saved edit lacks its part.
        val background = editInfo?.picInfo?.effectInfo?.background ?: return
        val color = CertFormat.parseColor(background)
        binding.adjust.recoverBackground(color)
    }

    fun recoverDressState() {
        val dressInfo = editInfo?.dressInfo ?: return
        binding.adjust.recoverDress(dressInfo)
        dressInfo.operate?.let {
            binding.photoEditor.applyOperate(it)
        }
    }

    fun recoverMerge() {
        val mergeInfo = editInfo?.picInfo?.effectInfo?.mergeInfo ?: return
        binding.adjust.recoverMerge(mergeInfo)
    }

    fun refreshDress() {
        binding.adjust.refreshDress()
    }

    fun refreshUserInfo() {
        // Both callbacks are empty, so nothing in this method acts on the fetched result.
        UserInfoLoader.fetchUserInfo({}, {})
    }

    /**
     * Builds a fresh EditInfo from the panel and editor state; export passes it to AlbumStore.
     * autoBeautyPath is stored only when the beauty state carries an autoBeautyInfo.
     */
    fun saveEditState(): EditInfo {
        val dressInfo = binding.adjust.saveDressState()
        dressInfo.operate = binding.photoEditor.getCurrentOperate()
        val beautyInfo = binding.adjust.saveBeautyState()
        beautyInfo.autoBeautyInfo?.autoBeautyPath = autoBeautyPath
        val makeupInfo = binding.adjust.saveMakeupState()
        val background = binding.adjust.getBackgroundState().name
        val mergeInfo = binding.adjust.getMergeState()
        val effectInfo = EffectInfo(background, mergeInfo, beautyInfo, makeupInfo)
        val editorInfo = binding.photoEditor.getEditorInfo()
        val lastOperate = binding.photoEditor.getLastOperate()
        val picInfo = PicInfo(editorInfo, false, lastOperate, effectInfo)
        return EditInfo(picInfo, dressInfo)
    }

    /**
     * Runs on the main thread. The deferred export runs only when one was blocked and the user is
     * now VIP; the dress panel is refreshed in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserInfo(event: UpdateUserInfoEvent) {
        if (parpedExporting && LoginHelper.isVip()) {
            export()
        }
        refreshDress()
    }

    companion object {
        /**
         * Default value of from.
         */
        const val FROM_ALBUM = 0
    }
}
