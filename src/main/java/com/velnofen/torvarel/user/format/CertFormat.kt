/*
 * Turns a format description into a CertFormateBean and resolves color names against a fixed
 * palette of eighteen CColor values. parse(jsonStr) reads the JSON into FormatData and hands it to
 * parse(FormatData). That method splits the three "WxH" size strings, resolves the default color
 * and asks TypeSettingHelper for a layout based on the normal size. parseColor(colors, cert) then
 * fills the bean's three empty color lists, either from whole palette groups or from individual
 * names. The palette map and group lists are shared state, built once in init and only read
 * afterwards.
 */
package com.velnofen.torvarel.user.format

import android.util.ArrayMap

import androidx.annotation.Keep

import com.renrolin.dataminer.DataJSON

import java.util.ArrayList

@Keep
object CertFormat {

    /**
     * Maps each key to the CColor whose name field holds the same string; parseColor(colorName)
     * looks colors up here.
     */
    private val colorMap = ArrayMap<String, CColor>()
    /**
     * Each group list holds six colors. The group tokens in parseColor(colors, cert) copy their
     * elements into a bean's own lists, so these shared lists are never handed out.
     */
    private val baseAllColorList = ArrayList<CColor>()
    private val seniorAllColorList = ArrayList<CColor>()
    private val candyAllColorList = ArrayList<CColor>()

    val color_red = CColor(name = "color_red", start = "#D72523", end = "#D72523")

    val color_blue = CColor(name = "color_blue", start = "#438DDB", end = "#438DDB")

    val color_white = CColor(name = "color_white", start = "#FFFFFF", end = "#FFFFFF")

    val color_gradientBlue = CColor(name = "color_gradientBlue", start = "#2E7DE6", end = "#C0DDFF")

    val color_darkRed = CColor(name = "color_darkRed", start = "#B52423", end = "#B52423")

    val color_darkBlue = CColor(name = "color_darkBlue", start = "#1050AB", end = "#1050AB")

    val color_blueBlack = CColor(name = "color_blueBlack", start = "#2B384C", end = "#566983")

    val color_gradientGray = CColor(name = "color_gradientGray", start = "#858585", end = "#BBBBBB")

    val color_cyanBlack = CColor(name = "color_cyanBlack", start = "#2B4A5E", end = "#568197")

    val color_lightBlue = CColor(name = "color_lightBlue", start = "#819AB8", end = "#BACADB")

    val color_golden = CColor(name = "color_golden", start = "#C1997A", end = "#F6DDC7")

    val color_claret = CColor(name = "color_claret", start = "#731A22", end = "#B54553")

    val color_pink = CColor(name = "color_pink", start = "#FFE3E4", end = "#FFE3E4")

    val color_yellow = CColor(name = "color_yellow", start = "#FFFAC7", end = "#FFFAC7")

    val color_green = CColor(name = "color_green", start = "#D6FCDE", end = "#D6FCDE")

    val color_cyan = CColor(name = "color_cyan", start = "#D0F8F8", end = "#D0F8F8")

    val color_purple = CColor(name = "color_purple", start = "#D3DBFF", end = "#D3DBFF")

    val color_carmine = CColor(name = "color_carmine", start = "#E7D6F9", end = "#E7D6F9")

    /**
     * This runs after the color vals above because object initializers run in declaration order. A
     * new color must be added both to colorMap and to one group list to be reachable by name and
     * by group token.
     */
    init {
        colorMap["color_red"] = color_red
        colorMap["color_blue"] = color_blue
        colorMap["color_white"] = color_white
        colorMap["color_gradientBlue"] = color_gradientBlue
        colorMap["color_darkRed"] = color_darkRed
        colorMap["color_darkBlue"] = color_darkBlue
        colorMap["color_blueBlack"] = color_blueBlack
        colorMap["color_gradientGray"] = color_gradientGray
        colorMap["color_cyanBlack"] = color_cyanBlack
        colorMap["color_lightBlue"] = color_lightBlue
        colorMap["color_golden"] = color_golden
        colorMap["color_claret"] = color_claret
        colorMap["color_pink"] = color_pink
        colorMap["color_yellow"] = color_yellow
        colorMap["color_green"] = color_green
        colorMap["color_cyan"] = color_cyan
        colorMap["color_purple"] = color_purple
        colorMap["color_carmine"] = color_carmine

        baseAllColorList.add(color_red)
        baseAllColorList.add(color_blue)
        baseAllColorList.add(color_white)
        baseAllColorList.add(color_gradientBlue)
        baseAllColorList.add(color_darkRed)
        baseAllColorList.add(color_darkBlue)

        seniorAllColorList.add(color_blueBlack)
        seniorAllColorList.add(color_gradientGray)
        seniorAllColorList.add(color_cyanBlack)
        seniorAllColorList.add(color_lightBlue)
        seniorAllColorList.add(color_golden)
        seniorAllColorList.add(color_claret)

        candyAllColorList.add(color_pink)
        candyAllColorList.add(color_yellow)
        candyAllColorList.add(color_green)
        candyAllColorList.add(color_cyan)
        candyAllColorList.add(color_purple)
        candyAllColorList.add(color_carmine)

    }

    /**
     * Layout parameters that TypeSettingHelper picks from a format's normal pixel size; stored,
     * possibly null, in CertFormateBean.typSetting.
     */
    @Keep
    data class TypeSetting(
        val bgWidth: Int,
        val bgHeight: Int,
        val paddingH: Float,
        val paddingV: Float,
        val gap: Float,
        val row: Int,
        val col: Int,
        val horizontal: Boolean
    )

    fun parse(jsonStr: String?): CertFormateBean? {
        /**
         * Null or empty input returns null without calling the JSON parser.
         */
        if (jsonStr.isNullOrEmpty()) return null
        val formatData: FormatData = DataJSON.parse(jsonStr, FormatData::class.java)
        return parse(formatData)
    }

    fun parseColor(colorName: String): CColor {
        // Both "color_none" and any unregistered name, including an empty string, give a fresh
        // CColor named "color_none" with empty start and end, so callers always get a non-null
        // value.
        if (colorName == "color_none") return CColor("color_none", "", "")
        val color = colorMap[colorName]
        return color ?: CColor("color_none", "", "")
    }

    /**
     * A malformed size string ends in null. "295x413" splits into 295 and 413, but "295*413" has
     * no second part and throws on index 1. A non-numeric part throws NumberFormatException. Both
     * are caught below.
     */
    fun parse(formatData: FormatData): CertFormateBean? {
        try {
            val printSize = formatData.printingSize.split("x")
            val lSize = formatData.normalSize.split("x")
            val hSize = formatData.highSize.split("x")
            // The three color lists start empty and are filled after construction. An unknown
            // default color name resolves to color_none.
            val format = CertFormateBean(
                formatData.name,
                CSize(printSize[0].toInt(), printSize[1].toInt()),
                CSize(lSize[0].toInt(), lSize[1].toInt()),
                CSize(hSize[0].toInt(), hSize[1].toInt()),
                formatData.category,
                ArrayList(),
                ArrayList(),
                ArrayList(),
                parseColor(formatData.defaultColor),
                TypeSettingHelper.pickTypeSetting(lSize[0].toInt(), lSize[1].toInt())
            )
            parseColor(formatData.colors, format)
            return format
        } catch (e: Exception) {
            // The failure is only logged, and the caller gets null.
            e.printStackTrace()
        }
        return null
    }

    fun parseColor(colors: String, cert: CertFormateBean) {
        // Tokens are not trimmed, so " color_red" misses the map and becomes color_none.
        val split = colors.split(",")
        val colorList = ArrayList<CColor>()
        for (color in split) {
            // color_all fills all three groups and returns at once. It discards any individual
            // names collected so far and ignores later tokens.
            if (color == "color_all") {
                cert.baseColorList.clear()
                cert.baseColorList.addAll(baseAllColorList)
                cert.seniorColorList.clear()
                cert.seniorColorList.addAll(seniorAllColorList)
                cert.candyColorList.clear()
                cert.candyColorList.addAll(candyAllColorList)
                return
            }
            // A group token replaces that group's list and is not added to the collected names.
            if (color == "color_basic") {
                cert.baseColorList.clear()
                cert.baseColorList.addAll(baseAllColorList)
                continue
            }
            if (color == "color_candy") {
                cert.candyColorList.clear()
                cert.candyColorList.addAll(candyAllColorList)
                continue
            }
            if (color == "color_senior") {
                cert.seniorColorList.clear()
                cert.seniorColorList.addAll(seniorAllColorList)
                continue
            }
            colorList.add(parseColor(color))
        }
        // Individual names go into the base list only when no color_basic token filled it.
        // "color_candy,color_red" gives six candy colors and a base list of [color_red], while
        // "color_basic,color_red" drops color_red. An empty colors string adds a single
        // color_none.
        if (cert.baseColorList.isEmpty()) {
            cert.baseColorList.addAll(colorList)
        }
    }
}
