@file:JvmName("GlobalsKt")

package cn.briretix

import java.io.File
import java.io.InputStream

/** Writes the stream to the file at path (parent folders made) and closes the stream. */
fun saveToFile(inputStream: InputStream, path: String) {
    File(path).parentFile?.mkdirs()
    inputStream.use { input -> File(path).outputStream().use { input.copyTo(it) } }
}
