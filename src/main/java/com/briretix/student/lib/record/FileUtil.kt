/*
 * Builds an .mp4 path from the current millisecond time plus Res.getUUID(), inside the external
 * files directory, or as a bare file name when that directory is null.
 */
package com.briretix.student.lib.record

import android.content.Context

import com.briretix.student.lib.util.Res

object FileUtil{
    fun getVideoFilePath(context: Context): String {
        val dir = context.getExternalFilesDir(null)
        return (if (dir == null) "" else (dir.absolutePath
                + "/"))+ System.currentTimeMillis()+ Res.getUUID()+ ".mp4"
    }
}
