/*
 * A LoadState with no fields, so its instances hold no state.
 */
package com.briretix.student.lib.liveclass

class Loading : LoadState()
