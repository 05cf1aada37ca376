/*
 * Open base type that Complete, End, Error and Loading each extend directly.
 */
package com.briretix.student.lib.liveclass

open class LoadState
