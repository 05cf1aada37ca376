/*
 * Builds Retrofit services against Globals.host and keeps one of each, building it again when the
 * host changes. networkService gives a Gson-backed service whose suspend call returns a class's
 * configuration. fileService gives an RxJava3 service with a 60-second read timeout, which fetches
 * a PDF and streams a download. Both methods lock the same object, so neither cache is built while
 * the other method runs.
 */
package cn.briretix.api

import cn.briretix.Globals
import cn.briretix.api.resp.BaseResp
import cn.briretix.api.resp.MeetingConfig

import io.reactivex.rxjava3.core.Observable

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

import java.util.concurrent.TimeUnit

/**
 * The SDK's own HTTP client, on Globals.host.
 */
object HttpUtils {
    interface FileService {
        /** The PDF of an office document; furl comes already URL-encoded. */
        @GET("/ppt/getPdf")
        fun getPdf(@Query(value = "furl", encoded = true) furl: String): Observable<ResponseBody>

        @Streaming
        @GET
        fun downloadWithObservable(@Url url: String): Observable<ResponseBody>
    }

    interface NetworkService {
        /** The configuration of a class, asked with its query's fields as the form. */
        @FormUrlEncoded
        @POST("liveclass/getMeetingConfig")
        suspend fun getMeetingConfig(@FieldMap params: Map<String, String>): BaseResp<MeetingConfig>
    }

    private var host: String? = null
    private var networkHost: String? = null
    private var network: NetworkService? = null

    /** Built again when Globals.host has changed. */
    @Synchronized
    fun networkService(): NetworkService {
        val base = Globals.host.trimEnd('/') + "/"
        if (network == null || networkHost != base) {
            network = Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create())
                .build().create(NetworkService::class.java)
            networkHost = base
        }
        return network!!
    }
    private var service: FileService? = null

    /** Built again when Globals.host has changed. */
    @Synchronized
    fun fileService(): FileService {
        val base = Globals.host.trimEnd('/') + "/"
        if (service == null || host != base) {
            val client = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build()
            service = Retrofit.Builder().baseUrl(base).client(client)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build().create(FileService::class.java)
            host = base
        }
        return service!!
    }
}
