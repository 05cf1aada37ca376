/*
 * Resolves a LocationPath by id. It checks an in-memory map first and otherwise calls the
 * getLocationPathInfo endpoint, then keeps each server hit until clear() empties the map.
 */
package com.briretix.student.lib.liveclass.api

import android.util.Log

import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.model.LocationPath

object LocationPathHelper {

    private const val TAG = "LocationPathHelper"

    /**
     * Only non-null results are stored, so failed or empty lookups go back to the server on the
     * next call.
     */
    private val cache: HashMap<String, LocationPath> = HashMap()

    suspend fun getLocationPath(id: String): LocationPath? {
        var locationPath = cache[id]
        if (locationPath != null) {
            Log.d(TAG, "get location path(id: $id)from cache: $locationPath")
            return locationPath
        }

        locationPath = getLocationPathFromServer(id)
        if (locationPath != null) {
            cache[id] = locationPath
        }
        Log.d(TAG, "get location path(id: $id)from server: $locationPath")
        return locationPath
    }

    private suspend fun getLocationPathFromServer(id: String): LocationPath? {
        try {
            return RetrofitHelper.getClassService()
                .getLocationPathInfo(LocationPathInfoReq(listOf(id)))
                .run {
                    // Only the first element is used; a null or empty list yields null.
                    if (this.isNullOrEmpty()) null else this[0]
                }
        } catch (ex: Exception) {
            // Any exception is logged and becomes a null result for the caller.
            Log.w(TAG, "getLocationPathFromServer: ", ex)
        }
        return null
    }

    fun clear() {
        cache.clear()
    }
}
