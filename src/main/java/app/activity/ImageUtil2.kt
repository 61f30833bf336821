/*
 * Image file helpers that read EXIF orientation and rewrite rotated or mirrored JPEGs, trim
 * transparent margins, write bitmaps to files and copy images into app storage. Working files live
 * under cacheDir/temp, kept images under filesDir/image, and split images under filesDir/split.
 * Saved files are named with the current time in milliseconds and have no extension. Failures come
 * back as return values: an empty string, null, or the original bitmap paired with false.
 */
package app.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.media.ExifInterface
import android.text.TextUtils
import com.renrolin.dataminer.DataX
import com.renrolin.util.CloseableUtil
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object ImageUtil2 {
    /**
     * 宽或高小于100像素视为太小
     */
    fun isTooSmall(bitmap: Bitmap?):Boolean{
        if(bitmap == null){
            return false;
        }
        val width = bitmap.getWidth();
        val height = bitmap.getHeight();
        if(width < 100 || height <100){
            return true;
        }
        return false;
    }

    /**
     * Deletes only plain files directly inside the temp directory; subdirectories and their
     * contents stay.
     */
    fun clearTempDir(){
        val tempDirPath: String = ImageUtil2.getTempDir()
        val dirFile = File(tempDirPath)
        if(dirFile.exists() && dirFile.isDirectory){
            val files = dirFile.listFiles()
            for (file in files) {
                if(file.isFile){
                    file.delete()
                }
            }
        }
    }

    fun getImageDir():String{
        return DataX.getApplicationContext().getFilesDir().absolutePath + File.separator + "image"
    }

    fun getTempDir():String{
        return DataX.getApplicationContext().getCacheDir().absolutePath + File.separator + "temp"
    }

    /**
     * 返回最终文件路径
     */
    fun correctOrientation(imgPath: String, mirror:Boolean=false, overwrite:Boolean = false): String {
        if(TextUtils.isEmpty(imgPath)){
            return imgPath;
        }

        var resultPath = imgPath
        var outStream : FileOutputStream? = null
        var srcFile : File = File(imgPath)
        if(!srcFile.exists()){
            return resultPath
        }
        val exifInterface = ExifInterface(resultPath)
        val orientation =
            exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        // Only the three pure rotations are mapped, and every other EXIF value, including the
        // flipped ones, counts as 0 degrees. For example, ROTATE_90 makes the matrix rotate by 90.
        val degree = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }

        if (degree == 0 && !mirror) {
            return resultPath
        }

        var  matrix = Matrix().apply {  postRotate(degree.toFloat())  }
        var  bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeFile(resultPath)
            if(mirror){
                // The flip is added after the rotation, so the image is rotated first and then
                // mirrored left to right.
                matrix?.postScale(-1F, 1F)
            }
            var resizableBitmap = Bitmap.createBitmap(
                bitmap ,
                0,
                0,
                 bitmap!!.getWidth(),
                 bitmap!!.getHeight(),
               matrix,
                 true
            );
            // The result is written as JPEG at quality 100, either over the source file or into a
            // new time-named file in the temp directory, which is created if needed.
            if(overwrite){
                //覆盖原文件
                outStream = FileOutputStream(srcFile)
            }else{
                //保存到缓存目录
                
                val dirPath: String = ImageUtil2.getTempDir()
                val dirFile = File(dirPath)
                if(!dirFile.exists()){
                    dirFile.mkdirs();
                }
                val fileName = System.currentTimeMillis().toString() + ""
                srcFile = File(dirPath,fileName)
                outStream = FileOutputStream(srcFile)

            }
            resizableBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            // Both bitmaps are recycled once they are compressed, and the finally block closes the
            // stream on every path.
            bitmap!!.recycle()
            resizableBitmap.recycle()
            resultPath = srcFile.absolutePath
            return resultPath
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }finally {
            try {
                if(outStream != null){
                    outStream.close()
                }
            }catch (e:Exception){
                e?.printStackTrace()
            }
        }
    }


    /**
     * 去除透明边框
     * 返回的second表示是否内容区有变化,如果为false,表示裁剪返回了原图
     */
    fun trimTransparent(bitmap: Bitmap?): Pair<Bitmap, Boolean>? {
        if(bitmap == null){
            return null
        }
        try {
            val start = System.currentTimeMillis()
            val height = bitmap.height
            val width = bitmap.width
            var minX = -1
            var minY = -1
            var maxX = 0
            var maxY = 0
            // Scans every pixel row by row and keeps the bounding box of pixels whose alpha is not
            // zero; the first hit sets minY because rows go top down. For a 10x10 bitmap with
            // visible pixels only at (2,3) and (5,7), the box is x 2..5 and y 3..7, giving a 4x5
            // crop.
            for (y in 0..height-1) {
                for (x in 0..width-1) {
                    if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                        if (minY == -1) minY = y
                        if (minX == -1) minX = x else minX = Math.min(minX, x)
                        maxY = Math.max(maxY, y)
                        maxX = Math.max(maxX, x)
                    }
                }
            }
            val builder = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            //maxX和maxY是包含在内的像素下标
            val newWidth = maxX - minX + 1
            val newHeight = maxY - minY + 1
            // A fully transparent bitmap leaves minX and minY at -1, so the original bitmap comes
            // back paired with false.
            if (minX < 0 || minY < 0 || newWidth <= 0 || newHeight <= 0) {
                return Pair<Bitmap, Boolean>(bitmap,false)
            }
            // The crop is taken from a mutable ARGB_8888 copy rather than from the input bitmap.
            val newBitmap = Bitmap.createBitmap(builder, minX, minY, newWidth, newHeight)
            return Pair<Bitmap, Boolean>(newBitmap,true)
        } catch (e: Exception) {
            e?.printStackTrace()
            return Pair<Bitmap, Boolean>(bitmap,false)
        }
    }

    /**
     * 使用时间戳保存
     */
    fun saveBitmap(rootDir:String,bitmap: Bitmap,png:Boolean): File? {
        // The file name is the current time in milliseconds, and rootDir must already exist
        // because writeBitmap does not create it.
        val fileName = System.currentTimeMillis().toString()
        return writeBitmap(rootDir,fileName,bitmap,png)
    }
    /**
     * 另存为
     */
    fun saveBitmapAs(rootDir:String,fileName:String,bitmap: Bitmap): File? {
        val dir = File(rootDir)
        if(!dir.exists()){
            dir.mkdirs()
        }
        // Always written as PNG.
        return writeBitmap(rootDir,fileName,bitmap,true)
    }



    /**
     * 把位图写入文件,png为false时保存为JPEG
     */
    fun writeBitmap(rootDir:String,fileName:String,bitmap: Bitmap,png:Boolean):File?{
        // Only IOException is caught, including the one raised when the directory is missing as
        // the stream opens, and it gives null; the stream is closed on every path.
        var file = File(rootDir, fileName)
        var outputStream: BufferedOutputStream? = null
        try {
            var format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
            if(png){
                format = Bitmap.CompressFormat.PNG
            }
            outputStream = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(format, 100, outputStream);
            outputStream.flush()
        } catch (e: IOException) {
            return null
        } finally {
            CloseableUtil.safeClose(outputStream)
        }
        return file
    }


    /**
    保存到指定文件夹的分割目录
     */
    fun saveToSplitDir(bitmap: Bitmap,png: Boolean = true): File? {
        // Makes sure the split directory exists before saving; PNG by default.
        val rootDir = DataX.getApplicationContext().getFilesDir().absolutePath + File.separator + "split"
        val dir = File(rootDir)
        if(!dir.exists()){
            dir.mkdirs()
        }
        return saveBitmap(rootDir,bitmap,png)
    }

    /**
     *保存到临时目录
     */
    fun saveToTempDir(bitmap: Bitmap,png: Boolean = false): File? {
        // Same path as getTempDir; JPEG by default.
        val rootDir = DataX.getApplicationContext().getCacheDir().absolutePath + File.separator + "temp"
        val dir = File(rootDir)
        if(!dir.exists()){
            dir.mkdirs()
        }
        return saveBitmap(rootDir,bitmap,png)
    }

    /**
     * 复制到应用的图片目录
     * */
    fun copyToImageDir(picPath:String):String{
        // Returns the copy's absolute path, or an empty string when the source is missing or any
        // step throws.
        try {
            if(!File(picPath).exists()){
                return ""
            }
            var readFileStream = FileInputStream(picPath)
            val rootDir = ImageUtil2.getImageDir()
            val dir = File(rootDir)
            if(!dir.exists()){
                dir.mkdirs()
            }
            var dstFile = File(rootDir, System.currentTimeMillis().toString())
            // Copies made within the same millisecond (export copies three) must not overwrite each other.
            while (dstFile.exists()) dstFile = File(rootDir, (dstFile.name.toLong() + 1).toString())
            var writeFileStream = FileOutputStream(dstFile);
            //每次传送的字节大小
            val MAX_BYTE = 1024
            // Copies in 1024-byte chunks; read returns -1 at end of file, which ends the loop.
            var data: ByteArray = ByteArray(MAX_BYTE)
            var len = readFileStream.read(data);
            while (len != -1) {
                writeFileStream.write(data, 0, len);
                len = readFileStream.read(data);
                //持续读入字节直到文件结束,即等于-1
            }

            readFileStream.close();
            writeFileStream.flush();
            writeFileStream.close();
            return dstFile.absolutePath
        }catch(e:Exception){
            e?.printStackTrace()
        }
        return ""
    }
}
