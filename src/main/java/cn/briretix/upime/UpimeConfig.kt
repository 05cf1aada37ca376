/*
 * Collects whiteboard and file-board feature options for a class. Files, teacher tools and toolbox
 * items are bit flags that combine with OR and are tested with AND. addConfigToMap copies some of
 * these options into a map under string keys, and subclasses can override it to add more.
 * openFileMode, supportLocalFile and supportCloudBox are not written by addConfigToMap.
 */
package cn.briretix.upime

open class UpimeConfig {

    var openFileMode: Int? = null

    companion object {
        const val OPEN_FILE_MODE_IMAGE = 0

        const val OPEN_FILE_MODE_WINDOW = 1

        /**
         * 选择使用PC文件模式或者图片+视频+PDF的模式。
         */
        const val OPEN_FILE_MODE_SELECTABLE = 2

        /*
         * 允许打开文件板
         */
        const val FILES = 0x1
    }

    /**
     * Each tool has its own bit, so any set of tools is the OR of their values. All equals 0x7F.
     */
    enum class TeacherToolType(val value: Int) {

        ///   带箭头的三角形
        PureUpimeTeachToolTypeTRIANGLE(0x1),

        ///  矩形
        PureUpimeTeachToolTypeRECT(0x2),

        ///  椭圆
        PureUpimeTeachToolTypeELLIPSE(0x4),

        ///  直线
        PureUpimeTeachToolTypeLINE(0x8),

        ///  虚线
        PureUpimeTeachToolTypeDASHEDLINE(0x10),

        ///  正方形
        PureUpimeTeachToolTypeSQUARE(0x20),

        ///  正圆形
        PureUpimeTeachToolTypeCIRCLE(0x40),

        ///  所有工具都可使用
        PureUpimeTeachToolTypeAll(PureUpimeTeachToolTypeTRIANGLE.value or PureUpimeTeachToolTypeRECT.value or PureUpimeTeachToolTypeELLIPSE.value or PureUpimeTeachToolTypeLINE.value or
                PureUpimeTeachToolTypeDASHEDLINE.value or PureUpimeTeachToolTypeSQUARE.value or PureUpimeTeachToolTypeCIRCLE.value),
    }

    /**
     * Same bit scheme as the tool types. ALL equals 0x7F.
     */
    enum class ToolBoxItem(val value: Int) {
        CLASS_TEST(0x1),  // 随堂测试
        TIMER_COUNT(0x2),  // 计时器
        SMALL_BOARD(0x4),  // 小白板
        RED_PACKET(0x8),  // 抢红包
        BROWSER(0x10),  //浏览器
        RESPONDER(0x20),  //答题器
        DICE(0x40), //随机点名, 骰子

        //获取所有的value
        ALL(CLASS_TEST.value or TIMER_COUNT.value or RED_PACKET.value or SMALL_BOARD.value or BROWSER.value or RESPONDER.value or DICE.value)
    }


    // 老师设置可使用的工具种类
    var teachToolTypes = 0


    /**
     * 配置键，以 configKey 写入配置
     */
    var keyForColor: String? = null


    var files = FILES

    /**
     * 支持文件板草稿
     */
    var supportDraft = true


    /**
     * 是否使用新的画笔逻辑
     */
    var useNewSmallBoard = false


    /**
     * 是否支持面授模式下的交互ppt
     */
    var enableInteractPpt = false


    /**
     * 是否支持撤销功能，默认不支持
     */
    var supportUndo = false
    /**
     * 是否支持本地文件或者文档打开下课后自动关闭文档
     */


    var supportLocalFile = true
    /**
     * 是否支持云盒子
     */


    var supportCloudBox = false
    /**
     * For example, files = 3 gives true and files = 2 gives false, because (files and FILES) is
     * compared with 0.
     */
    fun supportFiles(): Boolean {
        return files and FILES != 0
    }

    open fun addConfigToMap(map: MutableMap<String, Any>) {
        map["files"] = files.toInt()
        // configKey is left out of the map when keyForColor is null.
        keyForColor?.let {
            map["configKey"] = it
        }

        //老师可使用的工具
        if (teachToolTypes > 0) {
            map["teachToolTypes"] = teachToolTypes
        }

        map["supportDraft"] = supportDraft

        map["supportUndo"] = supportUndo
        map["enableInteractPpt"] = enableInteractPpt
        // The key is spelled "useNewSmallboard" with a lowercase b, so readers of the map must use
        // that spelling.
        map["useNewSmallboard"] = useNewSmallBoard
    }
}
