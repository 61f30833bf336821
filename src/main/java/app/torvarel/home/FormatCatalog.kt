/*
 * Holds a fixed, built-in set of photo formats, each a FormatData with a code, a display name,
 * "WxH" size strings, a category and allowed background colors. These presets are grouped into two
 * home-screen lists, COMMON_ITEMS with four entries and OTHER_ITEMS with six, and each entry is
 * paired with its own icon resource. The category strings are the same ones
 * FormatMapper.mapCategory produces, so local and server formats group alike. Every getter returns
 * the same shared instance on each call.
 */
package app.torvarel.home

import com.velnofen.torvarel.home.HomeItemBean
import com.velnofen.torvarel.home.R
import com.velnofen.torvarel.user.format.FormatData

object FormatCatalog {
    /**
     * In every preset highSize is exactly twice normalSize. For example, 295x413 doubles to
     * 590x826.
     */
    private val FORMAT_ONE_INCH = FormatData(
            code = 1,
            name = "一寸照",
            printingSize = "25x35",
            normalSize = "295x413",
            highSize = "590x826",
            category = "常规尺寸",
            colors = "color_all",
            defaultColor = "color_white")

    private val FORMAT_TWO_INCH = FormatData(
            code = 2,
            name = "二寸照",
            printingSize = "35x49",
            normalSize = "413x579",
            highSize = "826x1158",
            category = "常规尺寸",
            colors = "color_all",
            defaultColor = "color_white")

    private val FORMAT_SMALL_ONE_INCH = FormatData(
            code = 3,
            name = "小一寸",
            printingSize = "22x32",
            normalSize = "258x377",
            highSize = "516x754",
            category = "常规尺寸",
            colors = "color_all",
            defaultColor = "color_white")

    private val FORMAT_SMALL_TWO_INCH = FormatData(
            code = 4,
            name = "小二寸",
            printingSize = "35x45",
            normalSize = "413x531",
            highSize = "826x1062",
            category = "常规尺寸",
            colors = "color_all",
            defaultColor = "color_white")

    private val FORMAT_LARGE_ONE_INCH = FormatData(
            code = 5,
            name = "大一寸",
            printingSize = "33x48",
            normalSize = "389x566",
            highSize = "778x1132",
            category = "常规尺寸",
            colors = "color_all",
            defaultColor = "color_white")

    private val FORMAT_LARGE_TWO_INCH = FormatData(
            code = 6,
            name = "大二寸",
            printingSize = "35x53",
            normalSize = "413x625",
            highSize = "826x1250",
            category = "常规尺寸",
            colors = "color_all",
            defaultColor = "color_white")

    /**
     * Codes are not sequential (59, 9, 77, 76 follow 1 to 6), so the code must be treated as an
     * identifier, never as an index. The colors field is a comma-separated list in the same form
     * FormatMapper.joinColors builds.
     */
    private val FORMAT_BUILDER = FormatData(
            code = 59,
            name = "建造师",
            printingSize = "33x48",
            normalSize = "389x566",
            highSize = "778x1132",
            category = "证件照类",
            colors = "color_red,color_blue,color_white",
            defaultColor = "color_white")

    private val FORMAT_GRADUATION = FormatData(
            code = 9,
            name = "毕业证（中小学）",
            printingSize = "23x30",
            normalSize = "272x354",
            highSize = "544x708",
            category = "学生证类",
            colors = "color_red,color_blue,color_white",
            defaultColor = "color_white")

    /**
     * Visa presets allow only a white background, so colors and defaultColor hold the same single
     * value.
     */
    private val FORMAT_UK_VISA = FormatData(
            code = 77,
            name = "英国签证",
            printingSize = "35x45",
            normalSize = "413x531",
            highSize = "826x1062",
            category = "签证照类",
            colors = "color_white",
            defaultColor = "color_white")

    private val FORMAT_KOREA_VISA = FormatData(
            code = 76,
            name = "韩国签证",
            printingSize = "35x45",
            normalSize = "413x531",
            highSize = "826x1062",
            category = "签证照类",
            colors = "color_white",
            defaultColor = "color_white")

    /**
     * Both lists are mutable ArrayLists, and the getters hand them out directly. Any change a
     * caller makes is therefore seen by every other caller.
     */
    private val COMMON_ITEMS = arrayListOf<HomeItemBean>()
    private val OTHER_ITEMS = arrayListOf<HomeItemBean>()

    /**
     * Object properties initialize in textual order, so this block has to stay below the FORMAT_*
     * declarations. Moved above them, it would read properties that are not yet set.
     */
    init {
        COMMON_ITEMS.apply {
            add(HomeItemBean(FORMAT_ONE_INCH, "", R.mipmap.ic_format_common_1))
            add(HomeItemBean(FORMAT_TWO_INCH, "", R.mipmap.ic_format_common_2))
            add(HomeItemBean(FORMAT_SMALL_ONE_INCH, "", R.mipmap.ic_format_common_3))
            add(HomeItemBean(FORMAT_SMALL_TWO_INCH, "", R.mipmap.ic_format_common_4))
        }
        OTHER_ITEMS.apply {
            add(HomeItemBean(FORMAT_LARGE_ONE_INCH, "", R.mipmap.ic_format_other_1))
            add(HomeItemBean(FORMAT_LARGE_TWO_INCH, "", R.mipmap.ic_format_other_2))
            add(HomeItemBean(FORMAT_BUILDER, "", R.mipmap.ic_format_other_3))
            add(HomeItemBean(FORMAT_GRADUATION, "", R.mipmap.ic_format_other_4))
            add(HomeItemBean(FORMAT_UK_VISA, "", R.mipmap.ic_format_other_5))
            add(HomeItemBean(FORMAT_KOREA_VISA, "", R.mipmap.ic_format_other_6))
        }
    }

    /**
     * Each getter exposes one preset, which is also the same instance held inside the home lists.
     */
    fun getOneInch() = FORMAT_ONE_INCH

    fun getTwoInch() = FORMAT_TWO_INCH

    fun getSmallOneInch() = FORMAT_SMALL_ONE_INCH

    fun getSmallTwoInch() = FORMAT_SMALL_TWO_INCH

    fun getCommonItems() = COMMON_ITEMS

    fun getOtherItems() = OTHER_ITEMS

    fun getLargeOneInch() = FORMAT_LARGE_ONE_INCH

    fun getLargeTwoInch() = FORMAT_LARGE_TWO_INCH

    fun getBuilderFormat() = FORMAT_BUILDER

    fun getGraduationFormat() = FORMAT_GRADUATION

    fun getUkVisaFormat() = FORMAT_UK_VISA

    fun getKoreaVisaFormat() = FORMAT_KOREA_VISA
}
