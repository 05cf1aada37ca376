/*
 * Intent extra keys and the request code shared by RecordVideo and the recorder screen.
 */
@file:JvmName("RecordVideoKt")

package com.briretix.student.lib.record

const val RECORD_EXTEA_MAX_LENGTH="RECORD_EXTEA_MAX_LENGTH"
const val RECORD_EXTEA_PATH="RECORD_EXTEA_PATH"
const val RECORD_REQUEST_CODE=0x111
