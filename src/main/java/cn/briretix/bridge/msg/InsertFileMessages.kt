package cn.briretix.bridge.msg

/**
 * Asks the board to open a document in a window of its own: {"info": ..., "title": ...} on the
 * method of the document kind.
 */
open class InsertFileMessage(method: String, info: Any?, title: String?) :
    Message(method, mapOf("info" to info, "title" to title))

class InsertPdfMessage(info: Any?, title: String?) : InsertFileMessage("insertPdf", info, title)

class InsertWordMessage(info: Any?, title: String?) : InsertFileMessage("insertWord", info, title)

class InsertExcelMessage(info: Any?, title: String?) : InsertFileMessage("insertExcel", info, title)
