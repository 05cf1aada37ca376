/*
 * Base type for list items, holding an untyped data payload.
 */
package com.briretix.student.lib.liveclass.teacherpick

open class BaseItem(val data: Any) {

}
