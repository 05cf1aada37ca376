/*
 * Favourite record returned by addFav and filesFav, holding fileId and _id.
 */
package com.briretix.student.lib.liveclass.api

class FavInfo(val fileId: String, val _id: String)
