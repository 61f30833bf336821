/*
 * Carries a security token, an access key pair and an expiration, all as nullable strings.
 */
package com.velnofen.torvarel.photo.oss.sts

import androidx.annotation.Keep

@Keep
class STS {
    var SecurityToken: String? = null
    var AccessKeyId: String? = null
    var AccessKeySecret: String? = null
    var Expiration: String? = null
}
