/*
 * Keeps album history as a list of JSON strings under one key-value store entry, newest first.
 * addAlbum prepends a new record, loadAlbums parses the list and prunes entries whose source photo
 * file is gone, and saveAlbums overwrites the whole entry with the given beans.
 */
package app.photo.album.storage

import app.sdk.KvStore
import com.renrolin.dataminer.DataJSON
import com.velnofen.torvarel.photo.album.AlbumBean
import com.velnofen.torvarel.photo.album.AlbumBeanOld
import com.velnofen.torvarel.photo.album.EditInfo
import java.io.File

/**
 * 相册数据仓库：负责相册历史的增查存。
 *
 * 新模型解析失败时回退旧模型，丢弃源文件不存在的条目。
 */
object AlbumStore {

    private const val ALBUM_KEY = "album_key"

    /** 最新放在最前面 */
    fun addAlbum(path: String, splitPath: String, effectPath: String, format: String, editInfo: EditInfo) {
        val bean = AlbumBean(
            oriPhotoPath = path,
            splitPath = splitPath,
            effectPath = effectPath,
            editInfo = editInfo,
            format = format,
            date = System.currentTimeMillis(),
        )
        val list = KvStore.getStringList(ALBUM_KEY)
        // Index 0 keeps the newest record first.
        list.add(0, DataJSON.toJson(bean))
        KvStore.putStringList(ALBUM_KEY, list)
    }

    /**
     * 加载相册并清理源文件已不存在的条目（存在清理则回写）。
     * @return 按最新最前的相册列表
     */
    fun loadAlbums(): ArrayList<AlbumBean> {
        val list = KvStore.getStringList(ALBUM_KEY)
        val listBean = ArrayList<AlbumBean>()
        if (list.size == 0) return listBean

        for (json in list) {
            try {
                listBean.add(DataJSON.parse(json, AlbumBean::class.java))
            } catch (e: Exception) {
                // A string that fails to parse as the new model is read as the old one, with
                // effectPath left empty and editInfo null.
                val oldBean = DataJSON.parse(json, AlbumBeanOld::class.java)
                listBean.add(AlbumBean(oldBean.oriPhotoPath, oldBean.splitPath, "", null, oldBean.format, oldBean.date))
            }
        }

        //校验文件是否存在，如果不存在丢弃掉
        var isSave = false
        // Walking backwards lets removeAt drop items without shifting the ones not yet checked;
        // with three entries and index 1 missing, index 2 stays put and index 0 is reached next.
        for (index in listBean.indices.reversed()) {
            if (!File(listBean[index].oriPhotoPath).exists()) {
                listBean.removeAt(index)
                list.removeAt(index)
                isSave = true
            }
        }

        if (isSave) saveAlbums(listBean)
        return listBean
    }

    fun saveAlbums(albumBeans: ArrayList<AlbumBean>) {
        val list = ArrayList<String>()
        if (!albumBeans.isEmpty()) {
            for (albumBean in albumBeans) {
                list.add(DataJSON.toJson(albumBean))
            }
        }

        KvStore.putStringList(ALBUM_KEY, list)
    }
}
