/*
 * Request body for getLocationPathInfo, listing the ids to resolve in one call.
 */
package com.briretix.student.lib.liveclass.api

import com.briretix.student.lib.api.request.BasicReq

class LocationPathInfoReq(val ids: List<String>) : BasicReq()
