/*
 * Declares the app's HTTP endpoints as a Retrofit interface and builds one shared implementation
 * of it. Each method posts form-encoded fields to an absolute URL. Each URL has a {lang}
 * placeholder filled from the lang argument, so these calls do not depend on the base URL given to
 * the builder. Callers reach the implementation through FACTORY.getInstance(), which builds it
 * lazily on first use and then returns the same object. Bodies are parsed with Gson, and
 * asynchronous callbacks are delivered on the main thread.
 */
package com.dalsanex.kang.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface KangService {
    /**
     * Interface fields are implicitly public static final, so this is the access point callers use
     * for the Factory singleton.
     */
    Factory FACTORY = Factory.INSTANCE;

    /**
     * The email and password values go into the form-encoded request body, and the Gson converter
     * parses the reply into LoginSuccessResponse.
     */
    @FormUrlEncoded
    @POST("https://appws.{lang}.service.example/kangmobile/1.0.0/user/client/login")
    Call<LoginSuccessResponse>

    login(
            @Path(value = "lang") String lang,
            @Field(value = "email") String email,
            @Field(value = "password") String password);


    /**
     * Returns the raw ResponseBody, which Retrofit hands back without a converter, so the caller
     * must read and close it.
     */
    @FormUrlEncoded
    @POST("https://appws.{lang}.service.example/kangmobile/1.0.0/user/notification/update-token")
    Call<ResponseBody>

    sendToken(
            @Path(value = "lang") String lang,
            @Field(value = "token") String token,
            @Field(value = "secretKey") String secretKey);


    /**
     * Same form-encoded post as login, but it sends only the token_facebook field.
     */
    @FormUrlEncoded
    @POST("https://appws.{lang}.service.example/kangmobile/1.0.0/user/client/login_fb")
    Call<LoginSuccessResponse>

    loginFb(@Path(value = "lang") String lang,
            @Field(value = "token_facebook") String token_facebook);


    final class Factory {
        /**
         * volatile lets the unsynchronized null check in getInstance see a fully built instance
         * published by another thread.
         */
        private static volatile KangService kangService;
        static final Factory INSTANCE = new Factory();


        private KangService buildRetrofit() {

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // logging level
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.interceptors().add(loggingInterceptor);
            OkHttpClient okHttpClient = clientBuilder.build();

            // Raw ArrayList holding the single Gson converter factory, which is later added to the
            // builder's converter list.
            ArrayList converterFactories = new ArrayList<>();
            Gson gson = new Gson();

            converterFactories.add(GsonConverterFactory.create(gson));

            HttpUrl baseUrl = HttpUrl.get("https://base.service.example/");

            List listofSegments = baseUrl.pathSegments();
            // A base URL ending in "/" has an empty last path segment, so it passes; a path such
            // as "/api" gives the segments ["api"] and throws here.
            if (!"".equals(listofSegments.get(listofSegments.size()-1))) {

                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }

            // Callbacks run on the main thread, as Retrofit's Android platform does.
            Executor callbackExecutor = new Handler(Looper.getMainLooper())::post;

            Class<KangService> service = KangService.class;


            if (!service.isInterface()) {

                throw new IllegalArgumentException("API declarations must be interfaces.");
            }


            // Breadth-first walk over the interface and all its superinterfaces that rejects any
            // of them declaring type parameters; KangService extends nothing, so the loop runs
            // once.
            ArrayDeque<Class<?>> arrayDeque = new ArrayDeque<>(1);
            arrayDeque.add(service);
            while (!arrayDeque.isEmpty()) {
                Class<?> popped = arrayDeque.removeFirst();
                if (popped.getTypeParameters().length != 0) {
                    StringBuilder stringBuilder = new StringBuilder("Type parameters are unsupported on ");
                    stringBuilder.append(popped.getName());
                    if (popped != service) {
                        stringBuilder.append(" which is an interface of ");
                        stringBuilder.append(service.getName());
                    }
                    throw new IllegalArgumentException(stringBuilder.toString());
                }
                Collections.addAll(arrayDeque, popped.getInterfaces());
            }

            // Every call on the returned KangService goes to Retrofit's proxy.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(baseUrl)
                    .callbackExecutor(callbackExecutor);
            // Adding the Gson factory here lets Retrofit use it for response types such as
            // LoginSuccessResponse.
            builder.converterFactories().addAll(converterFactories);
            return builder.build().create(service);
        }

        private Factory() {}

        /**
         * Double-checked locking: the outer check skips the lock once the instance is built, and
         * the inner check stops two threads that both saw null from building two instances.
         */
        public KangService getInstance() {
            if (kangService == null) {
                synchronized(this) {
                    // This local shadows the static field only inside the block; the return below
                    // reads the static field.
                    KangService kangService= Factory.kangService;
                    if (kangService == null) {
                        kangService = buildRetrofit();
                        Factory.kangService = kangService;
                    }
                }
            }
            return kangService;
        }
        }
    }
