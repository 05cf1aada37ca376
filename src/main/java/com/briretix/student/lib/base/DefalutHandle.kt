package com.briretix.student.lib.base

/**
 * Base type of the page events a view model posts through its single mErrorHandler LiveData.
 */
open class DefalutHandle
