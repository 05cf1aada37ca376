/*
 * Builds Retrofit service proxies for the configured server. A template Retrofit is created lazily
 * on first use, with the HTTP client from DataService, a Gson converter and an RxJava 3 call
 * adapter. For each base URL, a Retrofit is derived from that template through newBuilder and
 * cached in a static map, so later calls reuse it.
 */
package com.briretix.student.lib.api;

import com.briretix.student.lib.liveclass.api.ClassService;
import com.briretix.student.lib.service.DataService;
import com.briretix.util.BriretixProp;

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {


    private static Retrofit retrofitTemplate; //模板,共有的部分在这里配置
    private static final Map<String, Retrofit> retrofitCache = new HashMap<>();//缓存

    public static YxtService getService() {

        return getRetrofit(BriretixProp.getRealoem_server()).create(YxtService.class);
    }

    public static YxtService getServiceTest() {

        // Uses a fixed base URL instead of the configured server, with its own cache entry.
        return getRetrofit("http://192.168.1.32/").create(YxtService.class);
    }

    public static ClassService getClassService(){

        return getRetrofit(BriretixProp.getRealoem_server()).create(ClassService.class);
    }

    /**
     * The cache is keyed by the exact URL string, so URLs that differ only in a trailing slash get
     * separate instances. Retrofit rejects a base URL whose path does not end in "/".
     */
    private static Retrofit getRetrofit(String baseUrl) {
        assertTemplateRetrofit();
        Retrofit retrofit = retrofitCache.get(baseUrl);
        if (retrofit == null) {
            retrofit = retrofitTemplate.newBuilder().baseUrl(baseUrl).build();
            retrofitCache.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    private static void assertTemplateRetrofit() {
        // The template's base URL is replaced in every derived builder. It is set here only
        // because Retrofit.Builder.build requires one.
        if (retrofitTemplate == null) {
            String server = BriretixProp.getRealoem_server();
            retrofitTemplate = new Retrofit.Builder()
                    .baseUrl(server)
                    .client(DataService.getService().getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build();
        }
    }
}
