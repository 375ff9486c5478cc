/*
 * Runs the site inside one WebView and connects it to Android. onCreate shows a splash, asks for
 * permissions and calls tryAgain, which sets up the WebView and loads one of two home pages
 * depending on whether KangPreferences holds a secretKey. CustomWebViewClient routes every
 * navigation: the connection marker opens LoginActivity for a result, the logout marker clears the
 * key and reloads after a second, tel: links go to the dialer and other hosts open outside the
 * app. onActivityResult, keyed by CONNECT_INTERNET or FILE_CHOOSER, either loads the next page or
 * passes the picked file to the pending fileChooserCallback. The page sends its passphrase through
 * the HTMLOUT interface, and that value becomes the secretKey for later home loads.
 */
package com.dalsanex.kang.activity

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.dalsanex.kang.Config
import com.dalsanex.kang.KangPreferences
import com.dalsanex.kang.R
import com.dalsanex.kang.Tools
import com.dalsanex.kang.ValueCallBackImpl
import com.dalsanex.kang.databinding.ActivityMainBinding
import pl.droidsonroids.gif.GifImageView
import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Silences deprecation warnings for the whole class, which relies on startActivityForResult,
 * onActivityResult, onBackPressed and the String overloads of the WebViewClient callbacks.
 */
@Suppress("deprecation")
class MainActivity : AppCompatActivity() {

    /**
     * A "file:" URI string for the most recent camera target. onShowFileChooser sets it, and
     * onActivityResult reads it when the picker returns no data string. Nothing resets it after
     * use.
     */
    private var photoPath: String? = null
    /**
     * The page's pending file-input callback, and at most one is held at a time. onShowFileChooser
     * first answers any older callback with null, and onActivityResult answers the current one and
     * then clears it.
     */
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The time in milliseconds when progress last reached 100. onProgressChanged shows the bar
     * again only if more than 3000 ms have passed since then.
     */
    private var lastLoaded: Long = 0
    internal var mWebView: WebView? = null
    private var cfg: KangPreferences? = null
    /**
     * Only the 4000 ms timer in onCreate sets this to true. Until then hideSplash does nothing, so
     * an early onPageFinished cannot remove the splash.
     */
    internal var isSplashFinish: Boolean = false
    private var binding: ActivityMainBinding? = null
    private var pBar: ProgressBar? = null
    private var splash: RelativeLayout? = null
    private var maintenanceLayout: RelativeLayout? = null
    private var splashImage: GifImageView? = null
    /**
     * Posts work to the main thread: the splash timer, the login launch that runs after
     * shouldOverrideUrlLoading returns, and the delayed tryAgain after logout.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Holds the latest microphone PermissionRequest from the page so it can be granted after the
     * system permission dialog. A newer request overwrites an older one.
     */
    private var myRequest: PermissionRequest? = null


    /**
     * The RequestPermission launcher is a property initializer, so it is registered while the
     * activity is constructed, before onCreate calls this method. Its result lambda ignores the
     * answer.
     */
    private fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The name becomes "img_<timestamp>_" and createTempFile appends a random part and ".jpg".
        // The timestamp uses the default locale. An IOException goes to the caller, and
        // onShowFileChooser catches it.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "img_" + timeStamp + "_"
        val storageDir: File? = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        )
        return File.createTempFile(
            imageFileName,
            ".jpg",
            storageDir
        )
    }

    private fun logPushNotificationToken() {
        // The token arrives asynchronously. A failed task is logged as a warning and the listener
        // stops; a successful one logs the token at debug level.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            val token = task.result
            Log.d(TAG, "Firebase Messaging Token : $token")
        }
    }

    // register the permission
    // this one is for MainActivity
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean? -> }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Holds the URL chosen for the result code. Unhandled codes return before loadUri is
        // reached.
        var verifyConnect: String? = null

        when (requestCode) {


            CONNECT_INTERNET -> {
                when (resultCode) {

                    // RESULT_OK is -1, so it cannot clash with the custom codes 1, 2 and 3 that
                    // LoginActivity may return.
                    RESULT_OK -> {
                        if (cfg?.secretKey != null) {
                            Log.d(TAG, "onActivityResult, CONNECT_INTERNET: RESULT_OK; loadUri home connected ")
                        }
                        // The log masks the secretKey with ***, while the URL that is actually
                        // loaded includes it.
                        Log.d(TAG, "->>: ${Config.INSTANCE.homeConnect}***/home/0.html")
                        verifyConnect = Config.INSTANCE.homeConnect + cfg?.secretKey + "/home/0.html"
                    }

                    2 -> verifyConnect = Config.INSTANCE.homeNotConnect + "/lost_password"

                    1 -> verifyConnect = Config.INSTANCE.homeNotConnect + "/register"

                    // Expects LoginActivity to return an intent carrying "redirect_url". A null
                    // intent throws at the !!, and a missing extra leaves verifyConnect null,
                    // which makes loadUri's !! throw.
                    3 -> {
                        // result from the login
                        val redirect_url = intent!!.getStringExtra("redirect_url")
                        verifyConnect = redirect_url
                    }

                    // for unknown yet possible
                    else -> return
                }
                loadUri(verifyConnect!!)
            }


            FILE_CHOOSER -> {
                var result: Array<Uri>? = null
                if (resultCode == RESULT_OK) {
                    if (fileChooserCallback == null) return
                    // A null intent and an intent without a data string are both taken to be a
                    // camera capture, so the answer is the file in photoPath.
                    if (intent == null) {
                        // no data returned: the photo taken with the camera
                        if (photoPath != null) result = arrayOf(Uri.parse(photoPath))
                    } else {
                        val dataString = intent.dataString
                        if (dataString != null) {
                            result = arrayOf(Uri.parse(dataString))
                        } else if (photoPath != null) {
                            result = arrayOf(Uri.parse(photoPath))
                        }
                    }
                }
                // A cancelled pick answers null. Clearing the field afterwards lets the next
                // onShowFileChooser start without an older callback to answer.
                fileChooserCallback?.onReceiveValue(result)
                fileChooserCallback = null
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        askNotificationPermission()

        // The binding inflates the layout, but the views below are still looked up with
        // findViewById on that same root.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        title = getString(R.string.app_name)
        splashImage = (findViewById<View>(R.id.splashView) as GifImageView)
        // After 4000 ms the timer sets the flag and hides the splash. In practice the splash is
        // visible for about four seconds however fast the page loads.
        mainHandler.postDelayed({ runOnUiThread { isSplashFinish = true; hideSplash() } }, 4000)

        pBar = findViewById<View>(R.id.progressBarTop) as ProgressBar

        // demande de permission
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= Build.VERSION_CODES.M) {
            // Asks for storage and camera together if either one is missing.
            // onRequestPermissionsResult does nothing with code MY_PERMISSIONS_REQUEST, so these
            // answers are not acted on.
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted: asking for both
                ActivityCompat.requestPermissions(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA"), MY_PERMISSIONS_REQUEST)
            }

            if (ContextCompat.checkSelfPermission(this, "android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED) {
                // If a rationale should be shown, the explanatory dialog comes first and its Allow
                // button requests again; otherwise the permission is requested directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.INTERNET")) {
                    askForPermission()
                } else {
                    ActivityCompat.requestPermissions(this, arrayOf("android.permission.INTERNET"), MY_PERMISSIONS_REQUEST)
                }
            }
        }

        splash = findViewById<View>(R.id.splash) as RelativeLayout
        // An empty click listener makes the overlay clickable, so it absorbs taps instead of
        // letting them reach the views behind it. The same applies to the maintenance layout
        // below.
        splash!!.setOnClickListener {}

        maintenanceLayout = findViewById<View>(R.id.maintenanceLayout) as RelativeLayout
        maintenanceLayout!!.setOnClickListener {}

        // Starting state: maintenance hidden and splash shown. onReceivedError may later swap the
        // WebView for the maintenance layout.
        maintenanceLayout?.visibility = View.GONE
        splash?.visibility = View.VISIBLE
        // Retrieve the WebView control
        mWebView = findViewById<View>(R.id.activity_main_webview) as WebView

        // tryAgain finds the WebView again in initMWebView and loads the first page. The token log
        // runs independently of that load.
        tryAgain()
        logPushNotificationToken()


    } // END ON CREATE




    /**
     * Affiche une boite de dialogue pour la gestion des permissions
     */
    private fun askForPermission() {
        // Allow requests INTERNET again, and Deny closes the activity.
        AlertDialog.Builder(this)
                .setTitle(R.string.permission)
                .setMessage(R.string.permission_internet)
                .setPositiveButton(
                    R.string.allow
                ) { dialog, witch ->
                    ActivityCompat.requestPermissions(this, arrayOf("android.permission.INTERNET"), MY_PERMISSIONS_REQUEST)
                }.setNegativeButton(R.string.deny) { dialog, which ->
                    dialog.dismiss()
                    finish()
                }
                .show()
    }


    private fun closeMenu() {
        mWebView?.let {
            // Reads the inline display style of #mobile_menu and passes the resulting string,
            // together with the WebView and this activity, to ValueCallBackImpl. Back presses with
            // no history lead here.
            it.evaluateJavascript("(function(){" +
                    "ins=document.getElementById(\"mobile_menu\") ; " +
                    "return ins.style.display})();",
                ValueCallBackImpl(it, this)
            )
        }
    }



    private val headers: Map<String, String>
        get() {
            // A new map is built on every access. It is sent with loadUri and with same-host
            // navigations made in shouldOverrideUrlLoading.
            val map: MutableMap<String, String> = HashMap()
            map["KANG-APP-MEDIA"] = "android"
            map["KANG-APP-VERSION"] = "12.0.1"
            return map
        }


    // the site's host: only its pages are loaded here and may ask for the microphone
    private val siteHost: String?
        get() = Uri.parse(Config.INSTANCE.homeNotConnect).host


    internal fun hideSplash() {
        if (isSplashFinish) this.splash?.visibility = View.GONE
    }


    @SuppressLint("SetJavaScriptEnabled", "WrongViewCast")
    private fun initMWebView() {
        // Runs again on every tryAgain, reapplying the settings and the HTMLOUT interface to the
        // same view.
        mWebView = findViewById<View>(R.id.activity_main_webview) as WebView

        val webSettings = mWebView!!.settings
        // Enable Javascript
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true
        webSettings.allowContentAccess = true
        webSettings.loadWithOverviewMode = true

        // Exposes LoadListener.response to scripts as HTMLOUT.response. The injected ajaxComplete
        // hook calls it.
        mWebView!!.addJavascriptInterface(LoadListener(), "HTMLOUT")
    }

    private fun loadUri(uri: String) {
        Log.d(TAG, "loadURI: $uri")
        // New clients are installed and DOM storage is enabled before every load, so the routing
        // and progress handling below apply to the page being loaded.
        mWebView?.webViewClient = CustomWebViewClient()
        mWebView?.webChromeClient = CustomWebChromeClient()
        mWebView?.settings?.domStorageEnabled = true
        mWebView?.loadUrl(uri, headers)
    }


    fun mainOnBackPressed() {
        // Asks for confirmation through quit instead of closing directly.
        quit()
    }


    private fun quit() {
        // OK destroys the WebView and finishes the activity. Cancel only dismisses the dialog.
        AlertDialog.Builder(this)
                .setTitle(R.string.diag_quit_title)
                .setMessage(R.string.diag_quit_text)
                .setPositiveButton(
                    android.R.string.ok
                ) { dialog, which -> dialog.dismiss(); mWebView?.destroy(); finish() }
                .setNegativeButton(
                    android.R.string.cancel
                ) { dialog, which -> dialog.dismiss() }.show()
    }

    // try again
    internal fun tryAgain() {
        // KangPreferences is rebuilt on every call so it reads the current key. Callers are
        // onCreate, the offline dialog's retry button, and the step one second after logout.
        cfg = KangPreferences(applicationContext)
        initMWebView()
        if (cfg?.secretKey != null) {
            Log.d(TAG, "tryAgain HOME_CONNECT: ${Config.INSTANCE.homeConnect}***/home/0.html")
            // With a stored key the app loads homeConnect + key + "/home/0.html"; without one it
            // loads homeNotConnect.
            loadUri( Config.INSTANCE.homeConnect + cfg?.secretKey + "/home/0.html")
        } else {
            Log.d(TAG, "tryAgain HOME_NOT_CONNECT: ${Config.INSTANCE.homeNotConnect}")
            loadUri(Config.INSTANCE.homeNotConnect)
        }
    }


    override fun onBackPressed() {
        // Back only asks the page about its menu, through closeMenu.
        closeMenu()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        if(mWebView!=null) mWebView?.destroy()
        super.onDestroy()
    }

    /**
     * Back goes to WebView history first and otherwise to closeMenu. It always returns true, so
     * the back key never falls through to the default handling here. Other keys go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (mWebView != null && mWebView?.canGoBack() == true) {
                        mWebView?.goBack()
                    } else {
                         closeMenu()
                    }
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onPause() {
        // Pauses the WebView before the activity's own pause. onResume resumes it after super.
        mWebView?.onPause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only microphone results are handled: if the first result is granted, the stored page
        // request receives every resource it asked for.
        if (requestCode == AUDIO_REQUEST) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, handle it
                    if (myRequest != null) {
                        myRequest?.grant(myRequest!!.resources)
                    }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    override fun onResume() {
        super.onResume()
        mWebView?.onResume()
    }

    /**
     * Page scripts call this object on a WebView thread, not the main thread.
     */
    inner class LoadListener {
        @JavascriptInterface
        fun response(content: String?) {
            // Only a string exactly 32 characters long is stored. A 31-character or empty reply
            // leaves the saved key and connection flag unchanged.
            if (content != null && content.length == 32) {
                cfg?.secretKey = content
                cfg?.isConnected = true
            }
        }
    }

    inner class CustomWebViewClient : WebViewClient() {

        /**
         * Always returns true, so the WebView never follows a link by itself. Each case below
         * either hands the link off or loads it again with loadUrl.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // The marker may appear anywhere in the URL, including the query. It is checked before
            // the logout and tel: cases.
            if (url.contains(OVERRIDE_CONNEXION_URL)) {
                // forget it
                cfg?.secretKey = null
                cfg?.isConnected = false

                // Checks the key just after it is set to null. The login branch runs whenever cfg
                // reads it back as null.
                if (cfg?.secretKey == null) {
                    Log.d(TAG, "connexionurlspecifique, not connected")

                    // not connected: close the popup and the menu, then open the login
                    view.loadUrl("javascript: popup_close();")
                    mWebView?.loadUrl("javascript:(function ($)" +
                            " {$(\"#mobile_menu\").hide('slide', {direction: 'left'}, 100);})(jQuery);")
                    // The login screen starts after this callback has returned. Its answer comes
                    // back under CONNECT_INTERNET.
                    mainHandler.post {
                        val intent = Intent(this@MainActivity, LoginActivity::class.java)
                        startActivityForResult(intent, CONNECT_INTERNET)
                    }
                } else {
                    // well connected
                    Toast.makeText(this@MainActivity.applicationContext, getString(R.string.well_connected), Toast.LENGTH_SHORT).show()
                }

            } else if (url.contains("logouturl")) {
                // logout
                Log.d(TAG, "logouturl, disconnection")
                cfg?.secretKey = null
                cfg?.isConnected = false
                // Deletes the push token along with the local key, so the logged-out device drops
                // its current registration.
                FirebaseMessaging.getInstance().deleteToken()
                view.loadUrl("javascript: ajax_iframe('logout');")

                // Waits 1000 ms after triggering the page's logout script, then tryAgain loads
                // homeNotConnect because the key is now null.
                mainHandler.postDelayed({ runOnUiThread { tryAgain() }}, 1000)


            } else {
                // tel: urls are not loaded by the webview, but by the os
                if (url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    startActivity(intent)
                    // Reloads the current page after handing the number to the dialer.
                    view.reload()
                    return true
                }

                // other sites open in the browser: only the site's pages get the headers and HTMLOUT
                if (Uri.parse(url).host != siteHost) {
                    // Pages on other hosts open in an outside app and never receive the headers or
                    // the HTMLOUT bridge.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    return true
                }

                // Loads the same-host page again with the headers. The return true below stops the
                // original load.
                view.loadUrl(url, headers)

            }
            return true
        }

        // callBack lorsqu'un chargement de page est fini
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onPageFinished(view: WebView?, url: String?) {
            // Does nothing while the splash timer is pending, because hideSplash checks the flag.
            if (splash != null) {
                if (splash!!.visibility == View.VISIBLE) {
                    hideSplash()
                }
            }
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            // If Tools.isConnected returns false, a dialog offers retry (tryAgain) or quit.
            // Otherwise the WebView is replaced by the maintenance layout.
            if (!Tools.isConnected(applicationContext)) {
                runOnUiThread {
                    AlertDialog.Builder(this@MainActivity)
                            .setTitle(R.string.diag_internet_title)
                            .setMessage(R.string.diag_internet_text)
                            .setPositiveButton("R\u00e9essayer")
                            { dialog, witch -> dialog.dismiss(); tryAgain() }
                            .setNegativeButton("Quitter") { dialog, which ->
                                dialog.dismiss(); mWebView?.destroy(); finish()
                            }
                            .show()
                }}else {
                    mWebView?.visibility = View.GONE
                    maintenanceLayout?.visibility = View.VISIBLE
            }
        }

        // hooks the page's ajax calls to send the passphrase to the HTMLOUT interface
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            // This runs on a background thread for every resource request, so each request posts
            // another injection to the UI thread. The script needs jQuery and the
            // #kang_mobile_passphrase element on the page.
            mWebView?.post {
                mWebView?.loadUrl(
                    "javascript:$(document).ajaxComplete(function (event, resp, settings ) " +
                            "{ var pass = document.getElementById('kang_mobile_passphrase');" +
                            "HTMLOUT.response(pass.innerHTML); });"
                )
            }
           // Returning null lets the WebView fetch the resource itself.
           return null
        }
    }

    inner class CustomWebChromeClient : WebChromeClient() {
        fun askForPermission(origin: String?, permission: String, requestCode: Int) {
            Log.d("WebView", "inside askForPermission for${origin}with$permission")
            // If the permission is missing and a rationale is suggested, nothing is requested. If
            // it is already granted, the stored page request is granted at once.
            if (ContextCompat.checkSelfPermission(applicationContext, permission) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this@MainActivity, permission)) {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this@MainActivity, arrayOf(permission), requestCode)
                }
            } else { // Permission has already been granted
                if (myRequest != null) {
                    myRequest?.grant(myRequest!!.resources)
                }
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        override fun onPermissionRequest(request: PermissionRequest) {
            // only the site's pages may ask, and only for the microphone, whose permission is checked
            if (request.origin.host != siteHost ||
                    !request.resources.all { it == PermissionRequest.RESOURCE_AUDIO_CAPTURE }) {
                // Denies any request from another host, or one that includes anything besides
                // audio capture. A request for audio plus video, for example, is denied.
                request.deny()
                return
            }
            myRequest = request
            // The permission check and request run on the UI thread. The answer comes back in
            // onRequestPermissionsResult under AUDIO_REQUEST.
            runOnUiThread { askForPermission(request.origin.toString(), Manifest.permission.RECORD_AUDIO, AUDIO_REQUEST) }
        }

        override fun onProgressChanged(view: WebView?, p: Int) {
            // Example: a load finishes at time T, and a new load starting at T+2000 ms leaves the
            // bar hidden; one starting at T+3500 ms shows it. pBar must already be set in
            // onCreate.
            if (p < 100 && pBar!!.visibility == ProgressBar.GONE &&
                    System.currentTimeMillis() - lastLoaded > 3000) pBar?.visibility = ProgressBar.VISIBLE
            pBar?.progress = p
            if (p == 100) {
                pBar!!.visibility = ProgressBar.GONE
                lastLoaded = System.currentTimeMillis()
            }
        }


        override fun onShowFileChooser(view: WebView?, filePath: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
            // Double check that we don't have any existing callbacks
            if (fileChooserCallback != null) {
                // Answers any older callback with null before replacing it, so no earlier input is
                // left waiting.
                fileChooserCallback?.onReceiveValue(null)
            }
            // The callback stays pending until onActivityResult handles FILE_CHOOSER.
            fileChooserCallback = filePath

            var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (takePictureIntent!!.resolveActivity(packageManager) != null) {
                // Create the File where the photo should go
                var photoFile: File? = null
                try {
                    photoFile = createImageFile()
                    takePictureIntent.putExtra("PhotoPath", photoPath)
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    Log.e(TAG, "Image file creation failed", ex)
                }
                if (photoFile != null) {
                    // photoPath keeps the "file:" form returned to the page, while the camera
                    // receives a content URI for the same file.
                    photoPath = "file:" + photoFile.absolutePath
                    // the camera app writes the photo through this app's FileProvider
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    // getUriForFile uses the "<packageName>.fileprovider" authority and throws
                    // IllegalArgumentException if that provider does not cover the file's
                    // directory.
                    takePictureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this@MainActivity, "$packageName.fileprovider", photoFile)
                    )
                } else {
                    takePictureIntent = null
                }
            }

            // The main picker accepts openable content of any MIME type.
            val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
            contentSelectionIntent.type = "*/*"

            val intentArray: Array<Intent>
            intentArray = if (takePictureIntent != null) {
                arrayOf(takePictureIntent)
            } else {
                arrayOf()
            }

            // The content picker is the chooser's main intent, and the camera capture is added as
            // an extra initial option when present.
            val chooserIntent = Intent(Intent.ACTION_CHOOSER)
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)

            startActivityForResult(chooserIntent, FILE_CHOOSER)

            // Returning true tells the WebView that this client will answer fileChooserCallback.
            return true
        }

    }

    companion object {

        private val TAG = MainActivity::class.java.name
        /**
         * Matched as a substring in shouldOverrideUrlLoading.
         */
        private const val OVERRIDE_CONNEXION_URL = "connexionurlspecifique"

        /**
         * Storage, camera and INTERNET requests share this code, which is kept distinct from
         * AUDIO_REQUEST so only microphone results are acted on.
         */
        private const val MY_PERMISSIONS_REQUEST = 2
        /**
         * Activity-result codes: LoginActivity results use CONNECT_INTERNET, and picker results
         * use FILE_CHOOSER.
         */
        private const val CONNECT_INTERNET = 1
        private const val SETTINGS_REQUEST = 3
        private const val FILE_CHOOSER = 4

        private const val AUDIO_REQUEST = 5
    }
}
