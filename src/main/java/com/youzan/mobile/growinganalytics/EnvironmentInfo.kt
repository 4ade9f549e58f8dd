/*
 * Captures a snapshot of app and device properties and serializes it to a JSON object with short
 * keys. Equality and hashing compare all nine fields, so two snapshots holding identical values
 * compare equal and hash alike.
 */
package com.youzan.mobile.growinganalytics

import org.json.JSONObject

internal class EnvironmentInfo(private val appVersion: String,
                      private val appChannel: String,
                      private val os :String,
                      private val osVersion: String,
                      private val networkType: String,
                      private val deviceType: String,
                      private val screenWidth: Int,
                      private val screenHeight: Int,
                      private val ip: String) {
    /**
     * Builds a fresh JSONObject on each call, mapping every field to a two- or three-letter key;
     * screen sizes stay numeric and the other fields are strings.
     */
    fun toJson(): JSONObject {
        val env = JSONObject()
        env.put("av", appVersion)
        env.put("ac", appChannel)
        env.put("os", os)
        env.put("osv", osVersion)
        env.put("net", networkType)
        env.put("dt", deviceType)
        env.put("sw", screenWidth)
        env.put("sh", screenHeight)
        env.put("ip", ip)
        return env
    }

    /**
     * Compares field by field; because Kotlin classes are final by default, no subclass can make
     * the is-check asymmetric.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is EnvironmentInfo) {
            return this.appVersion == other.appVersion
                    && this.appChannel == other.appChannel
                    && this.os == other.os
                    && this.osVersion == other.osVersion
                    && this.networkType == other.networkType
                    && this.deviceType == other.deviceType
                    && this.screenWidth == other.screenWidth
                    && this.screenHeight == other.screenHeight
                    && this.ip == other.ip
        }
        return false
    }

    /**
     * Combines the same nine fields as equals with the 31-multiplier scheme, so equal objects
     * always hash alike; for example, swapping 1080 and 1920 between width and height gives a
     * different hash.
     */
    override fun hashCode(): Int {
        var result = appVersion.hashCode()
        result = 31 * result + appChannel.hashCode()
        result = 31 * result + os.hashCode()
        result = 31 * result + osVersion.hashCode()
        result = 31 * result + networkType.hashCode()
        result = 31 * result + deviceType.hashCode()
        result = 31 * result + screenWidth
        result = 31 * result + screenHeight
        result = 31 * result + ip.hashCode()
        return result
    }

    override fun toString(): String {
        return "Env(appVersion=$appVersion, appChannel=$appChannel, os=$os, osVersion=$osVersion, networkType=$networkType, deviceType=$deviceType, screenWidth=$screenWidth, screenHeight=$screenHeight, ip=$ip)"
    }
}
