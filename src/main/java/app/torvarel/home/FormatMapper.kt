/*
 * Converts server-side format and layout objects into the app's FormatData and TypeSettingRules.
 * toFormatData builds the "WxH" size strings, maps the category id to a display name through
 * mapCategory, flattens the color list through joinColors, and appends the subtitle to the title.
 * toTypeSettingRules turns each server rule into a TypeRule with a mode and an adjusted picture
 * count.
 */
package app.torvarel.home

import com.velnofen.torvarel.home.SFormatData
import com.velnofen.torvarel.home.STypeRule
import com.velnofen.torvarel.home.STypeSetting
import com.velnofen.torvarel.user.format.FormatData
import com.velnofen.torvarel.user.format.TypeSettingHelper

object FormatMapper {
    /**
     * Any id outside "1" to "5", including an unexpected or empty one, falls through to the 其他尺寸
     * category.
     */
    fun mapCategory(cateId: String): String {
        return when (cateId) {
            // 常规尺寸
            "1" -> "常规尺寸"
            // 学生证件类
            "2" -> "学生证类"
            // 考试证件类
            "3" -> "考试证类"
            // 证件照类
            "4" -> "证件照类"
            // 签证证件类
            "5" -> "签证照类"
            // 其他尺寸
            else -> "其他尺寸"
        }
    }

    /**
     * Builds the list and then trims the trailing comma. For example, ["color_red", "color_blue"]
     * becomes "color_red,color_blue".
     */
    fun joinColors(colors: ArrayList<String>): String {
        with(StringBuilder()) {
            colors.forEach {
                append(it).append(",")
            }
            if (lastOrNull() == ',') {
                deleteCharAt(length - 1)
            }
            return toString()
        }
    }

    fun toFormatData(sFormatData: SFormatData): FormatData {
        val printSize = "${sFormatData.print_w}x${sFormatData.print_h}"
        val ldSize = "${sFormatData.ld_w}x${sFormatData.ld_h}"
        val hdSize = "${sFormatData.hd_w}x${sFormatData.hd_h}"
        val cateName = mapCategory(sFormatData.category)
        val colors = joinColors(sFormatData.optional_color)
        // Requires at least one default color; only the first entry is kept.
        val defaultColor = sFormatData.default_color[0]
        // A non-empty subtitle is appended inside full-width parentheses, so title 毕业证 with
        // subtitle 中小学 gives 毕业证（中小学）. A null or empty subtitle adds nothing.
        val title = "${sFormatData.title}" + if (sFormatData.subtitle == null || sFormatData.subtitle!!.isEmpty()) "" else "（${sFormatData.subtitle}）"
        return FormatData(sFormatData.id,
                title,
                printSize,
                ldSize,
                hdSize,
                cateName,
                colors,
                defaultColor,
                sFormatData.status)
    }

    fun toTypeSettingRules(sRules: STypeSetting): TypeSettingHelper.TypeSettingRules {
        val rules = arrayListOf<TypeSettingHelper.TypeRule>()
        sRules.setting.forEach {
            val pic_count: Int
            val mode: Int
            // Counts of one or two pass through unchanged, so a count of 2 gives mode 1 and a
            // count of 2.
            if (it.pic_count <= 2) {
                // 就是一或者二张的时候mode=1
                pic_count = it.pic_count
                mode = 1
            } else {
                // 就是大于二张的时候mode=2
                // 比如：6张， pic_count = 6/2 + 6%2 = 3
                // 比如：7张， pic_count = 7/2 + 7%2 = 4
                pic_count = (it.pic_count / 2) + (it.pic_count % 2)
                mode = 2
            }
            // Only pic_style 1 means left alignment; every other value is false.
            val alignmentLeft = it.pic_style == 1
            // TypeRule takes each height before its width, so the arguments must stay in this
            // order.
            rules.add(TypeSettingHelper.TypeRule(it.max_h,
                    it.max_w,
                    it.min_h,
                    it.min_w,
                    mode,
                    pic_count,
                    alignmentLeft))
        }
        // Background size is passed width first, while margins are passed height first. The
        // arguments must follow the constructor's order exactly.
        return TypeSettingHelper.TypeSettingRules(
                sRules.bg_w,
                sRules.bg_h,
                sRules.margin_h,
                sRules.margin_w,
                sRules.margin_pic,
                rules
        )
    }
}
