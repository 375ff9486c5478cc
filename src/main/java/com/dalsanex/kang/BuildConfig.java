package com.dalsanex.kang;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "de.sampleapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sampleapp";
  public static final int VERSION_CODE = 11311;
  public static final String VERSION_NAME = "12.0.1";
  public static final String[] LANGUAGE = new String[] {"de"};
  public static final String DEFAULT_LANGUAGE = "de";
  public static final String URI_LOGIN = "https://appws.sampleapp.{lang}.example/kangmobile/1.0.0/user/client/login";
  public static final String URI_LOGIN_FB = "https://appws.sampleapp.{lang}.example/kangmobile/1.0.0/user/client/login_fb";
  public static final String URI_PUSH_NOTIFICATION = "https://appws.sampleapp.{lang}.example/kangmobile/1.0.0/user/notification/update-token";
  public static final String KANG_APP_MEDIA = "android";
  public static final String HOME_CONNECT_SUFFIX = "/home/0.html";
  public static final String URL_HOME_CONNECT = "https://app.sampleapp.{lang}.example/loginapp/";
  public static final String URL_HOME_NOT_CONNECT = "https://app.sampleapp.{lang}.example";
  public static final String KANG_REGISTER = "/register";
  public static final String KANG_LOST_PASSWORD = "/lost_password";
}
