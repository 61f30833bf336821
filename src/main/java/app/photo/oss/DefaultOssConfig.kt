/*
 * Fixed OSS settings: endpoint, bucket and folder, with object URLs formed by appending the key to
 * a constant base host.
 */
package app.photo.oss

class DefaultOssConfig : OssConfig {
    override val endpoint: String
        get() = "https://oss-cn-shanghai.aliyuncs.com"
    override val bucketName: String
        get() = "sample-bucket"
    override val folder: String
        get() = "temp"

    override fun getObjectUrl(objectKey: String): String {
        return "https://sample-bucket.example/$objectKey"
    }

}
