/*
 * Request body for ClassService.removeFav, identifying the favourite by favId.
 */
package com.briretix.student.lib.liveclass.api

import com.briretix.student.lib.api.request.BasicReq

class RemoveFavReq(val favId: String) : BasicReq()
