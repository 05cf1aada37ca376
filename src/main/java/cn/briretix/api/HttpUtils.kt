package cn.briretix.api

import cn.briretix.Globals

import io.reactivex.rxjava3.core.Observable

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.http.GET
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

    private var host: String? = null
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
