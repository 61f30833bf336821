package app.torvarel.home

import com.velnofen.torvarel.home.HomeItemBean
import com.velnofen.torvarel.home.R
import com.velnofen.torvarel.user.format.FormatData

/**
 * Built-in formats. If print_size is in millimetres, ld_size is roughly print_size at 300 dots per
 * inch, e.g. 25 / 25.4 × 300 ≈ 295, and hd_size is always ld_size doubled.
 */
object FormatCatalog {
    private val FORMAT_ONE_INCH = FormatData(
            id = 1,
            title = "一寸照",
            print_size = "25x35",
            ld_size = "295x413",
            hd_size = "590x826",
            cate_name = "常规尺寸",
            colors = "color_all",
            default_color = "color_white")

    private val FORMAT_TWO_INCH = FormatData(
            id = 2,
            title = "二寸照",
            print_size = "35x49",
            ld_size = "413x579",
            hd_size = "826x1158",
            cate_name = "常规尺寸",
            colors = "color_all",
            default_color = "color_white")

    private val FORMAT_SMALL_ONE_INCH = FormatData(
            id = 3,
            title = "小一寸",
            print_size = "22x32",
            ld_size = "258x377",
            hd_size = "516x754",
            cate_name = "常规尺寸",
            colors = "color_all",
            default_color = "color_white")

    /**
     * Same sizes as the UK and Korea visa formats; they differ only in title, category, id and
     * allowed colours.
     */
    private val FORMAT_SMALL_TWO_INCH = FormatData(
            id = 4,
            title = "小二寸",
            print_size = "35x45",
            ld_size = "413x531",
            hd_size = "826x1062",
            cate_name = "常规尺寸",
            colors = "color_all",
            default_color = "color_white")

    private val FORMAT_LARGE_ONE_INCH = FormatData(
            id = 5,
            title = "大一寸",
            print_size = "33x48",
            ld_size = "389x566",
            hd_size = "778x1132",
            cate_name = "常规尺寸",
            colors = "color_all",
            default_color = "color_white")

    private val FORMAT_LARGE_TWO_INCH = FormatData(
            id = 6,
            title = "大二寸",
            print_size = "35x53",
            ld_size = "413x625",
            hd_size = "826x1250",
            cate_name = "常规尺寸",
            colors = "color_all",
            default_color = "color_white")

    /**
     * Ids are not sequential here: these formats use 59, 9, 77 and 76.
     */
    private val FORMAT_BUILDER = FormatData(
            id = 59,
            title = "建造师",
            print_size = "33x48",
            ld_size = "389x566",
            hd_size = "778x1132",
            cate_name = "证件照类",
            colors = "color_red,color_blue,color_white",
            default_color = "color_white")

    /**
     * colors is a comma-separated list, the same form that FormatMapper.joinColors produces.
     */
    private val FORMAT_GRADUATION = FormatData(
            id = 9,
            title = "毕业证（中小学）",
            print_size = "23x30",
            ld_size = "272x354",
            hd_size = "544x708",
            cate_name = "学生证类",
            colors = "color_red,color_blue,color_white",
            default_color = "color_white")

    /**
     * Visa formats allow only a white background.
     */
    private val FORMAT_UK_VISA = FormatData(
            id = 77,
            title = "英国签证",
            print_size = "35x45",
            ld_size = "413x531",
            hd_size = "826x1062",
            cate_name = "签证照类",
            colors = "color_white",
            default_color = "color_white")

    private val FORMAT_KOREA_VISA = FormatData(
            id = 76,
            title = "韩国签证",
            print_size = "35x45",
            ld_size = "413x531",
            hd_size = "826x1062",
            cate_name = "签证照类",
            colors = "color_white",
            default_color = "color_white")

    /**
     * The getters return these list objects themselves, so every caller shares the same lists.
     */
    private val COMMON_ITEMS = arrayListOf<HomeItemBean>()
    private val OTHER_ITEMS = arrayListOf<HomeItemBean>()

    /**
     * Filled once when the object initialises; the add order is the list order.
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
