/*
 * A LoadState with no fields, so all its instances carry the same information.
 */
package com.briretix.student.lib.liveclass

class End : LoadState()
