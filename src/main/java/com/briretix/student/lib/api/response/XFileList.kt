/*
 * Wraps a list of CommonFileEntity items as a single response object.
 */
package com.briretix.student.lib.api.response

import com.briretix.student.lib.model.CommonFileEntity

data class XFileList(val fileList: List<CommonFileEntity>) {
}
