package com.briretix.student.lib.base

/**
 * Posted by showLoading; the page shows its loading state.
 */
class LoadingHandle : DefalutHandle()
