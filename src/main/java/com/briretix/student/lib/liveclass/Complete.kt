/*
 * An open LoadState, the only subclass here that can itself be extended.
 */
package com.briretix.student.lib.liveclass

open class Complete : LoadState()
