/*
 * Receives a string result from a WebView script evaluation. A two-character value or a quoted
 * none leads to back navigation (through WebView history, or MainActivity's mainOnBackPressed when
 * there is none); anything else hides the page's mobile menu.
 */
package com.dalsanex.kang;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dalsanex.kang.activity.MainActivity;

public class ValueCallBackImpl  implements ValueCallback<String> {

    private static final String TAG = ValueCallBackImpl.class.getName();

    private WebView mWebView;
    private MainActivity context;

    public ValueCallBackImpl(WebView webView, MainActivity context){
        this.mWebView = webView;
        this.context = context;
    }


    @Override
    public void onReceiveValue(String value) {
        // A value of null fails on length(). Any two-character value also matches, for example "".
        if(value.length() == 2 || value.equals("\"none\"")){
            if (! mWebView.canGoBack()){
                context.mainOnBackPressed();
            }else{
                mWebView.goBack();
            }
        }else{
            // Needs jQuery on the page; it slides #mobile_menu out to the left over 100 ms.
            String js = "javascript:(function ($) {"+
                    "$(\"#mobile_menu\").hide('slide', {direction: 'left'}, 100);"+
                    "})(jQuery);";
            mWebView.loadUrl(js);
        }
    }
}
