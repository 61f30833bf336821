package app.torvarel.config

import app.sdk.SdkModule

/** 该文件保存 App 的 URL 地址 */
object AppUrls {
    const val USER_AGREEMENT_URL = "http://idphoto.example/userAgreement.html"
    const val PRIVACY_URL = "http://idphoto.example/privacyPolicy.html"
    const val LOGOUT_URL = "http://idphoto.example/logoutAgreement.html"

    /**
     * Test pages use plain http while production pages use https.
     */
    const val INDEX_PROD_URL = "https://h5-cert.example/h5/prod/index.html"
    const val INDEX_TEST_URL = "http://h5-cert.example/h5/test/index.html"
    const val PAY_PROD_URL = "https://h5-cert.example/h5/prod/pay.html"
    const val PAY_TEST_URL = "http://h5-cert.example/h5/test/pay.html"

    const val PRODUCT_TYPE_ID = "2"
    const val PRICE_PRODUCT_ID = "photo-price-3"

    /**
     * Evaluated on every read, so it follows SdkModule.debug at the time of the call.
     */
    val payUrl: String
        get() =
            if (SdkModule.debug) PAY_TEST_URL
            else PAY_PROD_URL

    val indexUrl: String
        get() =
            if (SdkModule.debug) INDEX_TEST_URL
            else INDEX_PROD_URL
}
