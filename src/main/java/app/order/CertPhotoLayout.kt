/*
 * Tiles one photo into a printable sheet whose size, padding, gap and grid come from a
 * CertFormat.TypeSetting. createPhotoLayout returns the sheet bitmap, or null when there is no
 * setting or no grid. savePhotoLayout decodes the photo from disk, lays it out and writes it to a
 * file. It then asks the gallery to rescan.
 */
package app.order

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import app.activity.ImageUtil2
import com.renrolin.util.ImageUtil
import com.velnofen.torvarel.user.format.CertFormat

public object CertPhotoLayout {


    /**
     * 生成智能排版图片
     */
    public fun createPhotoLayout(
        simpleBmp: Bitmap,
        setting: CertFormat.TypeSetting?
    ): Bitmap? {
        // Shadows the parameter so it can be replaced by a rotated copy below.
        var simpleBmp = simpleBmp
        if (setting == null){
            return null
        }
        var simpleWidth = simpleBmp.width
        var simpleHeight = simpleBmp.height
        // 画笔
        val paint = Paint()
        paint.color = Color.BLACK
        paint.isAntiAlias = true
        // 创建排版底图
        val bmp = Bitmap.createBitmap(
            setting.bgWidth,
            setting.bgHeight, Bitmap.Config.ARGB_8888
        )
        // 创建画布
        val canvas = Canvas(bmp)
        // Usable area inside the horizontal and vertical padding, shared by every cell.
        val maxWidth = (setting.bgWidth
                - 2 * setting.paddingH)
        val maxHeight = (setting.bgHeight
                - 2 * setting.paddingV)
        //白色背景
        canvas.drawColor(Color.WHITE)
        //排版列数
        val col = setting.col
        //排版行数
        val row = setting.row
        //是否横版
        if (!setting.horizontal) {
            // For non-horizontal settings the photo is turned 270 degrees, which swaps its width
            // and height; both are re-read afterwards so the centring below uses the rotated size.
            val matrix = Matrix()
            matrix.postRotate(270f)
            //获取旋转之后的bitmap
            simpleBmp = Bitmap.createBitmap(
                simpleBmp,
                0,
                0,
                simpleBmp.width,
                simpleBmp.height,
                matrix,
                true
            )
            simpleWidth = simpleBmp.width
            simpleHeight = simpleBmp.height
        }
        //开始排版
        if (col != -1 && row != -1) {

            val totalCol = col * row

            //本张大图要容纳col * row张小图。小图区域宽度需要扣除掉间距,
            val width = (maxWidth
                    - setting.gap * (col - 1)) / col
            val height = (maxHeight
                    - setting.gap * (row - 1)) / row
            //小图区域左边缘距离
            val left = setting.paddingH + (maxWidth
                    - setting.gap * (col - 1)
                    - width * col) / 2f
            //上边缘距离
            val top = setting.paddingV + (maxHeight
                    - setting.gap * (row - 1)
                    - height * row) / 2f

            // Cells fill row by row. For example, with col 3, ii = 4 lands in column 1, row 1.
            for (ii in 0 until totalCol) {

                //要放入第几列
                val xxIndex = ii % col
                //要放入第几行
                val yyIndex = ii / col
                //计算当前要画的图的左偏移量
                val cleft =
                    left + xxIndex * width + setting.gap * xxIndex + (width - simpleWidth) / 2f
                //计算当前画图的top偏移量
                val ctop = (top + height * yyIndex + setting.gap * yyIndex
                        + (height - simpleHeight) / 2f)
                //画图
                canvas.drawBitmap(
                    simpleBmp,
                    cleft,
                    ctop, paint
                )

                //虚线画笔
                val dotPaint = Paint()
                // Grey 3px stroke with 30px dashes and 30px gaps, used for the cut line around
                // each photo.
                dotPaint.color = Color.parseColor("#FF929493")
                dotPaint.isAntiAlias = true
                dotPaint.style = Paint.Style.STROKE
                dotPaint.strokeWidth = 3f
                dotPaint.pathEffect = DashPathEffect(floatArrayOf(30f, 30f), 1f)
                //使用路径画线
                //画笔的宽乘以2
                val wp = 3f * 2
                val path = Path()
                path.moveTo(cleft - 3f, ctop - 3f)
                path.lineTo(
                    cleft - 3f + wp + simpleWidth,
                    ctop - 3f
                )
                path.lineTo(
                    cleft - 3f + wp + simpleWidth,
                    ctop - 3f + wp
                            + simpleHeight
                )
                path.lineTo(
                    cleft - 3f,
                    ctop - 3f + wp + simpleHeight
                )
                path.lineTo(cleft - 3f, ctop - 3f)
                canvas.drawPath(path, dotPaint)
            }
        } else {
            return null
        }
        return bmp
    }


    public fun savePhotoLayout(context: Context, path: String, filePath: String, fileName: String,
                               setting: CertFormat.TypeSetting?) {
        //先将图片读取出来
        //图片本身
        val simpleBmp = BitmapFactory.decodeFile(path)
        // If the file cannot be decoded, or there is no setting or grid, bmp is null and nothing
        // is written.
        val bmp: Bitmap? = simpleBmp?.let { createPhotoLayout(it, setting) }
        //持久化到本地并刷新相册
        ImageUtil.scanPhoto(context, bmp?.let {
            ImageUtil2.writeBitmap(
                filePath,
                fileName, it, false
            )
        })
    }


}
