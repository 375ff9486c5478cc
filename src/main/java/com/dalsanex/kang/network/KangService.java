package com.dalsanex.kang.network;

import O3.h;

import f4.E_2;
import f4.p_2;
import f4.u_2;
import f4.v_2;

import g3.k_2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import r4.b_2;

import w4.J_2;
import w4.O_2;
import w4.c_2;
import w4.d_2;
import w4.j_2;
import w4.n_2;
import w4.w_2;

import x4.a_2;

import y4.e_2;
import y4.o_2;
import y4.s_2;

public interface KangService {
    Factory FACTORY = Factory.$$INSTANCE;

    @e_2
    @o_2("https://appws.{lang}.service.example/kangmobile/1.0.0/user/client/login")
    c_2<LoginSuccessResponse>

    login(
            @s_2(value = "lang") String lang,
            @y4.c_2(value = "email") String email,
            @y4.c_2(value = "password") String password);


    @e_2
    @o_2("https://appws.{lang}.service.example/kangmobile/1.0.0/user/notification/update-token")
    c_2<E_2>

    sendToken(
            @s_2(value = "lang") String lang,
            @y4.c_2(value = "token") String token,
            @y4.c_2(value = "secretKey") String secretKey);


    @e_2
    @o_2("https://appws.{lang}.service.example/kangmobile/1.0.0/user/client/login_fb")
    c_2<LoginSuccessResponse>

    loginFb(@s_2(value = "lang") String lang,
            @y4.c_2(value = "token_facebook") String token_facebook);


    final class Factory {
        /**
         * Must stay volatile: getInstance reads it outside the lock, and this is what keeps other
         * threads from seeing a half-built service.
         */
        private static volatile KangService kangService;
        static final Factory $$INSTANCE = new Factory();


        private KangService buildRetrofit() {

            b_2 loggingInterceptor = new b_2();
            // logging level
            loggingInterceptor.a = 1;

            u_2 clientBuilder = new u_2();
            clientBuilder.c.add(loggingInterceptor);
            v_2 okHttpClient = new v_2(clientBuilder);

            J_2 platform = J_2.c;
            ArrayList converterFactories = new ArrayList<>();
            ArrayList adapterFactories = new ArrayList<>();
            k_2 gson = new k_2();

            converterFactories.add(new a_2(gson));

            f4.o_2 urlBuilder = new f4.o_2();
            urlBuilder.e(null, "https://base.service.example/");
            p_2 baseUrl = urlBuilder.a();

            List listofSegments = baseUrl.g;
            Object s = listofSegments.get(listofSegments.size()-1);
            // Passes only when the last element of listofSegments is empty.
            boolean b = !"".equals(s);
            if (b) {

                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }

            Executor callbackExecutor = platform.a();

            ArrayList callAdapterFactories = new ArrayList<>(adapterFactories);

            n_2 defaultCallAdapterFactory = new n_2(callbackExecutor);
            callAdapterFactories.addAll(platform.a
                    ? Arrays.asList(new d_2[]{j_2.a, defaultCallAdapterFactory})
                    : Collections.singletonList(defaultCallAdapterFactory));

            int i = platform.a ? 1 : 0;
            // Capacity is the added converters plus the built-in one, plus one more when
            // platform.a holds. For example, gson alone with platform.a true gives 3.
            ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + i);

            w4.b_2 builtInConverterFactory = new w4.b_2();

            builtInConverterFactory.a = true;
            // The built-in converter goes in first, ahead of gson and the platform converter.
            allConverterFactories.add(builtInConverterFactory);

            allConverterFactories.addAll(converterFactories);

            allConverterFactories.addAll(
                    platform.a
                            ? Collections.singletonList(w_2.a)
                            : Collections.emptyList());
            j4.d_2 retrofit = new j4.d_2(okHttpClient,
                    baseUrl,
                    Collections.unmodifiableList(allConverterFactories),
                    Collections.unmodifiableList(callAdapterFactories));

            Class<KangService> service = KangService.class;


            // The proxy below can only implement an interface.
            if (!service.isInterface()) {

                throw new IllegalArgumentException("API declarations must be interfaces.");
            }


            // Walks this interface and all its superinterfaces. A generic one anywhere is
            // rejected, and the message names it.
            ArrayDeque<Class<?>> arrayDeque = new ArrayDeque<>(1);
            arrayDeque.add(service);
            while (!arrayDeque.isEmpty()) {
                Class<?> popped = (Class<?>) arrayDeque.removeFirst();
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
            // Only when retrofit.j is set, each declared method goes to retrofit.e up front.
            // Static methods are always skipped, and default methods are skipped when jVar.a
            // holds.
            if (retrofit.j) {
                J_2 jVar = J_2.c;
                Method[] declaredMethods = service.getDeclaredMethods();
                int length = declaredMethods.length;
                int index = 0;

                while (index < length) {

                    Method method = declaredMethods[index];
                    if (!(jVar.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                        retrofit.e(method);
                    }
                    index++;
                }
            }

            // Every call on the returned KangService goes to the O_2 handler wrapping retrofit.
            Object newProxyInstance = Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, new O_2(retrofit));
            h.e(newProxyInstance, "Builder()\n              \u2026(KangService::class.java)");

        return (KangService) newProxyInstance;
        }

        private Factory() {}

        /**
         * Double-checked locking means buildRetrofit runs at most once. Later calls skip the lock
         * once the field is set.
         */
        public KangService getInstance() {
            if (kangService == null) {
                synchronized(this) {
                    KangService kangService= Factory.kangService;
                    if (kangService == null) {
                        kangService = buildRetrofit();
                        Factory.kangService = kangService;
                    }
                }
            }
            h.c(kangService);
            return kangService;
        }
        }
    }
