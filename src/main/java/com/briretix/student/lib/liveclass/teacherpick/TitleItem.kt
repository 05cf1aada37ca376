/*
 * Wraps a title string as a list item by handing it to BaseItem.
 */
package com.briretix.student.lib.liveclass.teacherpick

class TitleItem(title:String): BaseItem(title){
}
