// Stand-in for RetrofitUrlManager (me.jessyan), which Maven Central does not serve; not the real library.
// with() installs the interceptor that takes a request's "Domain-Name" header off; no other domain is registered,
// so every request keeps the Retrofit base URL.
package me.jessyan.retrofiturlmanager;

import okhttp3.OkHttpClient;

public final class RetrofitUrlManager {
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().removeHeader("Domain-Name").build()));
    }
}
