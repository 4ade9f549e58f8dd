/*
 * Holds shared column-name strings and a default limit value of 30.
 */
package com.youzan.mobile.growinganalytics

internal object DbColumns {
    val id = "_id"
    val data = "data"
    val createdAt = "created_at"
    val dataLength = "data_length"
    val isAuto = "is_auto"
    val isDebug = "is_debug"
    val defaultLimit = 30
}
