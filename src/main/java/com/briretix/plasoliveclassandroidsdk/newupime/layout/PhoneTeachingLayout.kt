/*
 * Lays out the phone teaching screen, where the white board fills the container with its width and
 * height swapped, so it sits rotated against the container. The base handler's main-layout and
 * remeasure steps run first. After each one, the function panel is resized to the white board
 * size, again with its axes swapped. Once the board is placed, a posted task converts the swapped
 * size to dp and reports it at the origin through dealLayoutLocation.
 */
package com.briretix.plasoliveclassandroidsdk.newupime.layout

import android.util.Size
import android.view.View

import com.briretix.plasoliveclassandroidsdk.util.Res

class PhoneTeachingLayout(container: View) : ALayoutHandler(container) {
    companion object {
        val MAIN_RATATION = 16.0 / 9.0
        val CAMERA_RATATION = 12.444444444444443
    }
    override fun initRataion()= Ratio(MAIN_RATATION,CAMERA_RATATION,MAIN_RATATION,2.0)

    override fun layoutMain() {
        super.layoutMain()
        layoutFunctionSize()
    }
    // The function panel takes the white board size with width and height swapped
    private  fun layoutFunctionSize(){
        // Nothing happens until a white board size exists; the function container is asserted
        // non-null. For example, a 1920x1080 board gives a panel 1080 wide and 1920 tall.
        getMWhiteSize()?.apply {
            val layoutParams = getMFunctionContatiner()!!.layoutParams
            layoutParams.width = this.height
            layoutParams.height = this.width
            getMFunctionContatiner()?.layoutParams = layoutParams
        }
    }

    override fun remeasureWhiteSize(ratation: Double, showCamera: Boolean) {
        super.remeasureWhiteSize(ratation, showCamera)
        layoutFunctionSize()
    }

    override fun layoutWhiteContainer(ratation: Double, showCamera: Boolean) {
        // A negative ratio or an unmeasured container leaves the layout untouched. Otherwise the
        // ratio and showCamera have no effect: the board always takes the whole container with its
        // axes swapped, so a 1080x2340 container gives a 2340x1080 board.
        if(ratation<0 || getMContinerSize()==null) {
            return
        }
        var whiteSize = Size(getMContinerSize()!!.height,getMContinerSize()!!.width)
        mWhiteSize = whiteSize
        val layoutParams = getMWhiteContainer().layoutParams

        layoutParams.width = whiteSize.width
        layoutParams.height = whiteSize.height
        getMWhiteContainer().layoutParams = layoutParams
    }
    override fun dealWhiteLocation(showCamera: Boolean) {
        super.dealWhiteLocation(showCamera)
        val whitContainer = getMWhiteContainer()
        // The block is queued on the view's message queue, so the sizes are read later rather than
        // inside this call.
        whitContainer?.post {
            if(getMContinerSize() != null && getMWhiteSize() !=null && getMScreenSize()!=null) {
                val whiteSize = getMWhiteSize()!!
                val res = whitContainer.context
                val bigWidth = getMScreenSize()!!.height
                val bigHeight = getMScreenSize()!!.width
                // Width comes from the board's height and height from its width, both converted to
                // dp, to match the rotated board.
                val width: Double = Res.pxTodp(res, whiteSize.height).toDouble()
                val height: Double = Res.pxTodp(res, whiteSize.width).toDouble()
                // The board is reported with no offset, at the top-left corner.
                val left = 0 / 2
                val top = 0 / 2
                logger.info("left:$left,top:$top,width:$width,height:$height")
                dealLayoutLocation(left.toDouble(), top.toDouble(), width, height)
            }else{
                logger.error("null exception")
            }
        }
    }
}
