package cn.briretix.bridge.msg

import com.briretix.plasoliveclassandroidsdk.skin.SkinHelper
import com.briretix.plasoliveclassandroidsdk.view.data.SkinBean

/**
 * The board changed its theme (type 2000): [2000, skinId, borderImage].
 */
class ThemeMessage(method: String, params: Any?) : CTMessage(method, params) {
    var skinId: Int? = null
    var borderImage: String? = null

    override fun parse() {
        super.parse()
        skinId = (params[1] as? Number)?.toInt()
        borderImage = if (params.size > 2) params[2]?.toString() else null
    }

    /** The known skin of this id with the message's border image, or null. */
    val matchedSkin: SkinBean?
        get() = skinId?.let { SkinHelper.getSkin(it) }?.withBorderImage(borderImage ?: "")

    override fun toString(): String = "ThemeMessage skinId=$skinId borderImage=$borderImage"
}
