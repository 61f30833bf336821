/*
 * Bucket, endpoint, folder and key-to-URL mapping read by the uploader.
 */
package app.photo.oss

interface OssConfig {
    val bucketName : String;
    val endpoint : String;
    val folder : String;
    fun getObjectUrl(objectKey : String) : String;
}
