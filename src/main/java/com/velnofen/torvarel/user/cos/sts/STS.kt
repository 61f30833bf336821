/*
 * Holds temporary credentials with their start and expiry times, each field zero or null until
 * assigned.
 */
package com.velnofen.torvarel.user.cos.sts

import androidx.annotation.Keep

@Keep
class STS {
    var startTime: Long = 0
    var expiredTime: Long = 0
    var expiration: String? = null
    var requestId: String? = null
    /**
     * Stays null when no credentials were set, so callers must null-check before reading.
     */
    var credentials: Credentials? = null

    @Keep
    class Credentials {
        var sessionToken: String? = null
        var tmpSecretId: String? = null
        var tmpSecretKey: String? = null
    }
}
