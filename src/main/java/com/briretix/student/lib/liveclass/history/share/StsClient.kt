/*
 * Uploads a local file to object storage with a signed PUT request using temporary credentials.
 * putObject builds an object key under uploadPath and collects the token and ACL headers. It then
 * signs a string made of the method, an empty MD5, the content type, a GMT date, the sorted
 * headers and the /bucket/key resource with HMAC-SHA1 and the secret key. The request goes out
 * synchronously through the app's shared OkHttpClient, and the object's https URL is returned on
 * HTTP 200, otherwise null. getHost chooses the upload host from a token, and formatDate builds
 * the date used in both the signature and the header.
 */
package com.briretix.student.lib.liveclass.history.share

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.webkit.MimeTypeMap

import com.briretix.student.lib.api.response.TokenResp
import com.briretix.student.lib.service.DataService

import java.io.File
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.TimeZone

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

class StsClient(
    private val id: String,
    private val key: String,
    private val token: String,
    private val uploadPath: String,
    private val bucket: String,
    private val host: String,
    private val provider: String,
    private val expire: Int
){
    /**
     * Taken from DataService on the first upload and reused after that.
     */
    private var okHttpClient: OkHttpClient? = null
    companion object{
        private const val TAG = "StsClient"

        const val OSS = ""
        const val OBS = ""
        const val SELF = "SELF"
    }

    /**
     * execute() blocks the calling thread until the response arrives, so callers must not run this
     * on the main thread.
     */
    fun putObject(
        absolute:String,
        contentEncoding:String? = null,
        contentType:String? = null,
        filePath:String? = null,
        acl:String = "public-read",
    ) : String? {
        val file = File(absolute)
        val nameSplit = file.path.split(*charArrayOf()).last().split(*charArrayOf())
        val suffix  = nameSplit.last()
        var fileContentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix)
        // The name is the current time in milliseconds, plus "." and the suffix when the extension
        // maps to a MIME type (for example "<millis>.png"); otherwise it is the bare number.
        val name = if (fileContentType != null){
            "${System.currentTimeMillis()}.${suffix}"
        }else {
            System.currentTimeMillis().toString()
        }
        // A uploadPath of "a/b" or "a/b/" with the name "123.png" both give "a/b/123.png". A
        // non-null filePath replaces the generated name.
        val key =
            if (uploadPath.endsWith("/")){
                "${uploadPath}${filePath ?: name}"
            }else "$uploadPath/${filePath ?: name}"
        var canonicalizedResource = "/${bucket}/${key}"
        var canonicalizedOSSHeaders : String
        val tokenHeader : String
        val aclHeader : String
        // A provider equal to OBS selects the obs token header, and any other provider selects the
        // oss one.
        if (TextUtils.equals(provider, OBS)){
            tokenHeader = "x-obs-security-token"
            aclHeader = ""
        }else{
            tokenHeader = "x-oss-security-token"
            aclHeader = ""
        }
        val ossHeaderMap = mutableMapOf<String, String>()
        ossHeaderMap[tokenHeader] = token
        ossHeaderMap[aclHeader] = acl
        // Both headers go into the signed block, so they must match the ones sent below.
        canonicalizedOSSHeaders = buildCanonicalizedOSSHeaders(ossHeaderMap)
        // No query parameters are passed, so the resource stays "/bucket/key".
        canonicalizedResource = buildCanonicalizedResource(canonicalizedResource)
        // An explicit contentType takes precedence over the one derived from the extension.
        fileContentType = contentType ?: fileContentType
        val data = formatDate(Date())
        val method = "PUT"
        val verb = "\n"
        val md5 = ""
        // The layout is "PUT\n\n<type>\n<date>\n<headers>/bucket/key". Each header line already
        // ends with "\n", so the resource follows with no separator.
        val content4Sign = "${method}$verb${md5}$verb${fileContentType ?: ""}$verb$data$verb$canonicalizedOSSHeaders$canonicalizedResource"
        val signature = sign(content4Sign, this.key)

        val url = "https://${host}/$key"
        // Sent as "<provider> <id>:<signature>".
        val authorization = "$provider ${this.id}:${signature}"
        Log.d(TAG, "putObject: url:$url")

        // Date, token, ACL and content type must be the same values that were signed, or the
        // server's signature check fails.
        val httpDataHeaders = mutableMapOf<String, String>()
        httpDataHeaders["authorization"] = authorization
        httpDataHeaders["date"] = data
        httpDataHeaders[aclHeader] = acl
        httpDataHeaders[tokenHeader] = token
        fileContentType?.let { httpDataHeaders["content-type"] = it }
        contentEncoding?.let { httpDataHeaders["content-encoding"] = it }
        if (okHttpClient == null) {
            okHttpClient = DataService.getService().httpClient
        }
        try {
            // When no content type is known, the non-null assertion throws here and the catch
            // returns null.
            val body = file.asRequestBody(fileContentType!!.toMediaTypeOrNull())
            val request = Request.Builder()
                .url(url)
                .headers(httpDataHeaders.toHeaders())
                .put(body)
                .build()
            Log.d(TAG, "putObject: will upload to $url")
            val response = okHttpClient?.newCall(request)?.execute()
            Log.d(TAG, "putObject: upload to oss response: ${response?.code} ${response?.body}")
            // Only status 200 yields the URL; every other code, including other 2xx codes, yields
            // null.
            return if (response?.code == 200){
                url
            } else null
        }catch (e: Exception){
            Log.e(TAG, "putObject: Error", e)
            return null
        }
    }

    /**
     * HMAC-SHA1 over the UTF-8 bytes of the content, Base64-encoded with NO_WRAP so the result has
     * no line breaks.
     */
    private fun sign(content: String, signKey: String): String {
        val utf8 = Charset.forName("UTF-8")
        val key = signKey.toByteArray(utf8)
        val signingKey = SecretKeySpec(key, "HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(signingKey)
        val rawHmac = mac.doFinal(content.toByteArray(utf8))
        return Base64.encodeToString(rawHmac, Base64.NO_WRAP)
    }

    /**
     * Names are sorted before they are lowercased, and each one becomes a "name:value\n" line.
     */
    private fun buildCanonicalizedOSSHeaders(params: Map<String, String>): String {
        val canonicalizedOSSHeaders = StringBuilder()
        val headerNames: MutableList<String> = ArrayList(params.keys)
        Collections.sort(headerNames)
        for (headerName in headerNames) {
            val lowerCaseKey: String = headerName.toLowerCase()
            canonicalizedOSSHeaders.append(lowerCaseKey).append(":").append(params[headerName]).append("\n")
        }
        return canonicalizedOSSHeaders.toString()
    }

    /**
     * Keys are sorted, values are URL-encoded and pairs are joined with "&". For example, {b:"x
     * y", a:"1"} on "/bk/k" gives "/bk/k?a=1&b=x+y". With no parameters the path is returned
     * unchanged.
     */
    private fun buildCanonicalizedResource(
        resourcePath: String,
        parameters: Map<String, String>? = null
    ): String {
        var queryString = ""
        val tempParams: MutableList<String> = ArrayList()
        // build the query string by iterating through all the parameters
        parameters?.let{
            val tempValue:  MutableList<String> = ArrayList(it.keys)
            Collections.sort(tempValue)
            for (key in tempValue) {
                tempParams.add(key + "=" + URLEncoder.encode(it[key], "UTF-8"))
            }
        }
        if (!tempParams.isEmpty()){
            queryString = TextUtils.join("&", tempParams)
        }
        if (queryString.isNotEmpty()){
            return "$resourcePath?$queryString"
        }else return resourcePath
    }
}

/**
 * Uses host if set, otherwise accelerateDomain, otherwise "bucket.region.domain" with a fixed
 * default domain when domain is null.
 */
fun TokenResp.StsToken.getHost(): String {
    return if (this.host != null) {
        this.host
    } else if (this.accelerateDomain != null) {
        this.accelerateDomain
    } else {
        this.bucket + "." + this.region + "." + (this.domain ?: "aliyuns.com")
    }
}

/**
 * Builds an RFC 1123 style date in UTC without depending on locale.
 */
fun formatDate(date: Date): String {
    // Calendar.DAY_OF_WEEK starts at Sunday (1)
    val weeks = listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
    val months = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
    val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    c.time = date
    val dayOfWeek = c.get(Calendar.DAY_OF_WEEK)
    val dayOfMonth = c.get(Calendar.DAY_OF_MONTH)
    val month = c.get(Calendar.MONTH)
    val year = c.get(Calendar.YEAR)
    val hour = c.get(Calendar.HOUR_OF_DAY)
    val minute = c.get(Calendar.MINUTE)
    val second = c.get(Calendar.SECOND)

    val dateStr = StringBuffer()
    // DAY_OF_WEEK runs from 1 to 7, so it is shifted to a 0-based index, while MONTH is already
    // 0-based. Fields are zero-padded: hour 7, minute 5 and second 10 become " 07:05:10".
    dateStr.append(weeks[dayOfWeek - 1])
            .append(", ")
            .append(if (dayOfMonth <= 9) "0" else "").append(dayOfMonth.toString()).append(" ")
            .append(months[month]).append(" ")
            .append(year.toString())
            .append(if (hour <= 9) " 0" else " ").append(hour.toString())
            .append(if (minute <= 9) ":0" else ":").append(minute.toString())
            .append(if (second > 9) ":" else ":0").append(second.toString())
            .append(" GMT")
    return dateStr.toString()
}
