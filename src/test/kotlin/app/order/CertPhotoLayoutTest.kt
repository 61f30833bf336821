/*
 * Builds a one-inch format's layout sheet from a solid red photo and checks its size, its white
 * background and how many photos one row holds. It then checks that a setting without a grid gives
 * no sheet, and that saving writes a decodable file of the sheet's width.
 */
package app.order

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.velnofen.torvarel.user.format.CertFormat
import com.velnofen.torvarel.user.format.FormatData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import com.renrolin.util.setting.SettingManager
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The print layout sheet of a format, built and saved by CertPhotoLayout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CertPhotoLayoutTest {
    private val oneInch = FormatData(code = 1, name = "一寸照", printingSize = "25x35", normalSize = "295x413", highSize = "590x826")

    @Before
    fun setUp() {
        // as the app's start (SdkModule) does
        SettingManager.initialize(RuntimeEnvironment.getApplication())
        com.tencent.mmkv.MMKV.initialize(RuntimeEnvironment.getApplication())
    }

    /**
     * Red against the white sheet lets the pixel scan tell photos from background.
     */
    private fun photo(): Bitmap = Bitmap.createBitmap(295, 413, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

    @Test
    fun sheetHoldsTheFormatsGridOfPhotosOnWhite() {
        val setting = CertFormat.parse(oneInch)!!.typSetting!!
        val sheet = CertPhotoLayout.createPhotoLayout(photo(), setting)!!
        assertEquals(setting.bgWidth, sheet.width)
        assertEquals(setting.bgHeight, sheet.height)
        assertEquals(Color.WHITE, sheet.getPixel(2, 2))
        // count the photos along the middle row and column of the first cell
        var photosInRow = 0
        var inPhoto = false
        // This is the middle of the first row: with paddingV 50, bgHeight 1200 and 2 rows, y = 50
        // + 1100 / 2 / 2 = 325.
        val y = (setting.paddingV + (setting.bgHeight - 2 * setting.paddingV) / setting.row / 2).toInt()
        for (x in 0 until sheet.width) {
            val red = sheet.getPixel(x, y) == Color.RED
            // Counts the edges where white turns to red, so each red run is one photo; photos
            // count separately only when non-red pixels lie between them.
            if (red && !inPhoto) photosInRow++
            inPhoto = red
        }
        assertEquals(setting.col, photosInRow)
    }

    @Test
    fun noGridMeansNoSheet() {
        val setting = CertFormat.TypeSetting(1800, 1200, 100f, 100f, 30f, -1, -1, true)
        // A setting without a grid gives null rather than an empty white sheet.
        assertNull(CertPhotoLayout.createPhotoLayout(photo(), setting))
    }

    @Test
    fun savedSheetIsWrittenWhereAsked() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val source = File(dir, "photo.png")
        // savePhotoLayout reads its photo from a path, so the bitmap is first written to disk as a
        // PNG.
        source.outputStream().use { photo().compress(Bitmap.CompressFormat.PNG, 100, it) }
        val setting = CertFormat.parse(oneInch)!!.typSetting
        CertPhotoLayout.savePhotoLayout(RuntimeEnvironment.getApplication(), source.absolutePath,
            dir.absolutePath, "一寸照_排版.jpg", setting)
        val saved = BitmapFactory.decodeFile(File(dir, "一寸照_排版.jpg").absolutePath)
        assertNotNull(saved)
        // The saved file has the width bgWidth, the same as the sheet built in memory.
        assertEquals(setting!!.bgWidth, saved.width)
    }
}
