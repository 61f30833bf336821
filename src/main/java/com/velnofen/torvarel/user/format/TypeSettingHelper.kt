/*
 * Chooses a grid layout for a photo from its pixel size, using a rule set saved as JSON under the
 * "typeSetting" key, or the built-in defaults when reading fails; save writes a set that the next
 * pickTypeSetting call reads.
 */
package com.velnofen.torvarel.user.format

import androidx.annotation.Keep

import app.sdk.KvStore

import com.renrolin.dataminer.DataJSON

object TypeSettingHelper {

    /**
     * Built once in init: a 1800x1200 canvas, padding 100 on each side, gap 30, and five size
     * ranges.
     */
    val defaultRules: TypeSettingRules

    init {
        val rules = arrayListOf<TypeRule>()
        // Arguments follow TypeRule's order maxH, maxW, minH, minW, so this covers widths
        // 786..1000 and heights 1000..1600 with a 1x1 grid.
        val default1 = TypeRule(1600f, 1000f, 1000f, 786f, 1, 1, false)
        val default2 = TypeRule(1000f, 785f, 486f, 486f, 1, 2, true)
        val default3 = TypeRule(785f, 485f, 486f, 1f, 2, 2, false)
        val default4 = TypeRule(485f, 513f, 1f, 378f, 2, 3, true)
        val default5 = TypeRule(485f, 377f, 1f, 1f, 2, 4, true)
        rules.add(default1)
        rules.add(default2)
        rules.add(default3)
        rules.add(default4)
        rules.add(default5)
        defaultRules =
            TypeSettingRules(1800, 1200, 100f, 100f, 30f, rules)
    }

    fun pickTypeSetting(widthPix: Int, heightPix: Int): CertFormat.TypeSetting? {
        val typeSettingRules = read() ?: defaultRules // 兜底

        // Rules are tried in list order with inclusive bounds, and the first match wins; with the
        // defaults, 900x1200 hits default1 and gives 1 row, 1 column, not horizontal.
        for (rule in typeSettingRules.rules) {
            val wMatch = widthPix >= rule.minW && widthPix <= rule.maxW
            val hMatch = heightPix >= rule.minH && heightPix <= rule.maxH
            if (wMatch && hMatch) {
                val typeSetting = CertFormat.TypeSetting(
                    typeSettingRules.bgWidth,
                    typeSettingRules.bgHeight,
                    typeSettingRules.paddingH,
                    typeSettingRules.paddingV,
                    typeSettingRules.gap,
                    rule.picRow,
                    rule.picCol,
                    rule.horizontal
                )
                return typeSetting
            }
        }

        // With the defaults, any width above 1000 matches no rule and ends here.
        return null
    }

    fun read(): TypeSettingRules? {
        val json: String = KvStore.getString("typeSetting")
        // Any parse exception is printed and turned into null, so pickTypeSetting falls back to
        // defaultRules.
        try {
            return DataJSON.parse(json, TypeSettingRules::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun save(typeSetting: TypeSettingRules) {
        val json = DataJSON.toJson(typeSetting)
        KvStore.putValue("typeSetting", json)
    }

    @Keep
    data class TypeSettingRules(
        val bgWidth: Int = 0,  //最终照片宽度
        val bgHeight: Int = 0, //最终照片高度
        val paddingH: Float = 0f,//左右padding
        val paddingV: Float = 0f,//上下padding
        val gap: Float = 0f,   //拼接间隙
        val rules: ArrayList<TypeRule>,
    )

    @Keep
    data class TypeRule(
        val maxH: Float = 0f,
        val maxW: Float = 0f,
        val minH: Float = 0f,
        val minW: Float = 0f,
        val picRow: Int = 0,//行
        val picCol: Int = 0,//列
        val horizontal: Boolean,//水平
    )
}
