/*
 * Holds a recording's source path, compressed output path, progress (0–100, or -1 on failure) and
 * a cancel flag.
 */
package com.briretix.student.lib.record

data class VideoFile (
    var srcPath: String,
    var destPath: String,
    var progress:Int
){

    /**
     * Declared in the body, so it plays no part in equals or hashCode.
     */
    var cancle:Boolean=false

    override fun toString(): String {
        return "VideoFile(srcPath='$srcPath', destPath='$destPath', progress=$progress, cancle=$cancle)"
    }


}
