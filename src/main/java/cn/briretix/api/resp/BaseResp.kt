/*
 * Generic server reply wrapper whose code of zero means success; toString renders it as JSON.
 */
package cn.briretix.api.resp

import cn.briretix.Globals

class BaseResp<T>(val code: Int, val obj: T?, val msg: String?, val err: String?) {

    override fun toString(): String {
        return Globals.GSON.toJson(this)
    }

    fun isSuccessful(): Boolean {
        return code == 0
    }

}
