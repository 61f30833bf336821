/*
 * Collects reporting metadata for the photo screens and hands it to ReportManager. The init block
 * builds the page names, export view items, album page, dialog mapping and view report entries
 * once, when the object is first used. register then passes each of them to ReportManager, so none
 * of this metadata reaches ReportManager until register is called.
 */
package app.photo

import android.util.ArrayMap
import com.velnofen.torvarel.photo.R
import dialog.event.XMDialogEventParams as DialogEventParams
import module.page.XMModulePageParams as ModulePageParams
import report.core.ReportManager
import report.core.export.ExportItem
import report.core.view.ViewReportParams

object PhotoRegistry {

  /**
   * Keys are activity simple class names; values are the page names reported for those activities.
   */
  private val guideNames = ArrayMap<String, String>()
  private val exportEntries = ArrayList<ExportItem>()
  private val albumInfo: ModulePageParams
  private val vipTipDialog: DialogEventParams
  private val vipEntry: ViewReportParams
  private val exportPrintEntry: ViewReportParams

  init {
    // Register pages
    guideNames["PhotoGuideActivity"] = "Guide"
    guideNames["CameraActivity"] = "TakePhoto"
    guideNames["PicEditeActivity"] = "Edit"
    guideNames["PhotoExportActivity"] = "Export"

    // Export view mappings
    exportEntries.add(ExportItem(R.id.iv_print, "ExportPrint", ""))

    // Module pages
    albumInfo = ModulePageParams("相册", "Album")

    // Activity-to-dialog mappings
    vipTipDialog = DialogEventParams("PicEditeActivity", "VipTipDialog", "Vippopup", "", 1)

    // Reportable view mappings
    vipEntry = ViewReportParams(R.id.iv_to_be_vip.toString(), "Vippopup", "")
    // View ids are turned into strings for ViewReportParams, while ExportItem above takes the raw
    // integer id.
    exportPrintEntry = ViewReportParams(R.id.iv_print.toString(), "ExportPrint", "")
  }

  fun register() {
    ReportManager.apply {
      addActivityPages(guideNames)
      addPageModel(albumInfo)
      addActivityReport(vipTipDialog)
      addViewParams(vipEntry)
      addViewParams(exportPrintEntry)
      addActivityViews("PhotoExportActivity", exportEntries)
    }
  }
}
