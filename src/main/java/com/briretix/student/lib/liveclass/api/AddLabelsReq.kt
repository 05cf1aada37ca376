/*
 * Request body for ClassService.addLabels, carrying a labels string.
 */
package com.briretix.student.lib.liveclass.api

class AddLabelsReq(val labels: String)
