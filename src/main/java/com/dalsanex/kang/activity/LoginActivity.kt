/*
 * Shows a sign-in screen that logs the user in with email and password or through Facebook, then
 * reports the outcome to the calling activity through its result. onCreate binds the views,
 * applies one font, wires the buttons, and registers a Facebook callback; onActivityResult feeds
 * that callback through the shared CallbackManager. Both login paths call KangService with the
 * configured language. On success, the returned data string is stored as secretKey in
 * KangPreferences, isConnected is set, and the screen finishes with RESULT_OK. Result codes 1, 2
 * and 3 mean register, lost password, and a server redirect that carries "redirect_url".
 */
package com.dalsanex.kang.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.dalsanex.kang.Config
import com.dalsanex.kang.KangPreferences
import com.dalsanex.kang.R
import com.dalsanex.kang.databinding.ActivityLoginBinding
import com.dalsanex.kang.network.KangService
import com.dalsanex.kang.network.LoginSuccessResponse

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The view and preference fields are nullable and are filled only in onCreate, so every click
 * handler and network callback depends on onCreate having run first.
 */
class LoginActivity : AppCompatActivity() {

    /**
     * Only used to set the content view; all views are looked up again with findViewById.
     */
    private var binding: ActivityLoginBinding? = null

    /**
     * Created in onCreate before registerCallback; onActivityResult forwards to it only when it is
     * non-null.
     */
    private var callbackManager: CallbackManager? = null
    private var mEmailView: EditText? = null
    private var mPasswordView: EditText? = null
    private var mProgressView: View? = null
    private var mLoginFormView: ScrollView? = null
    /**
     * Built from applicationContext in onCreate; every read and write goes through ?. and does
     * nothing while it is null.
     */
    internal var cfg: KangPreferences? = null

    /**
     * Called only after a successful email login, with the new secret key; the work is
     * asynchronous and may finish after this activity has closed.
     */
    private fun sendPushNotificationToken(secretKey: String) {
        // Fetch the FCM registration token
        // On failure the token is only logged. fcmToken is written only from the sendToken
        // response below.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result
            Log.d(TAG, "FCM Token : $token")

            // A non-2xx reply returns early in onResponse and is not reported anywhere; only
            // transport failures reach onFailure.
            val apiService = KangService.FACTORY.instance
            val call = apiService.sendToken(Config.INSTANCE.language, token, secretKey)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // kept only once the server has taken it
                    if (!response.isSuccessful) return
                    cfg?.fcmToken = token
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Report the failure to Crashlytics
                    FirebaseCrashlytics.getInstance().recordException(t)
                }
            })
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forward the result to the Facebook callback registered for this request code
        val manager = callbackManager
        if (manager != null) {
            // Unknown codes are ignored.
            manager.onActivityResult(requestCode, resultCode, data)
        }

        // The Facebook manager gets the result before the superclass does.
        super.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding!!.root)


        // Logs out only on a fresh start, so recreating the activity, for example on rotation,
        // keeps the current Facebook session.
        if (savedInstanceState == null) {
            // Log out of any previous Facebook session
            LoginManager.getInstance().logOut()
        }

        // The returned view is discarded.
        findViewById<View>(R.id.login_root)
        mLoginFormView = findViewById<View>(R.id.login_form) as ScrollView

        val buttonLayoutFacebook = findViewById<Button>(R.id.facebookLogin_custom)
        // The same asset font is applied to the two links, both input fields and the login button.
        val tf: Typeface = Typeface.createFromAsset(this.assets, "fonts/montserrat-regular.ttf")

        // No click listener is set here; onLostPassword takes a View, which is the signature an
        // XML onClick attribute needs.
        val forgot: TextView = findViewById<View>(R.id.lost_password) as TextView
        forgot.typeface = tf
        // underline
        forgot.paintFlags = forgot.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        val register: TextView = findViewById<View>(R.id.create_account) as TextView
        register.typeface = tf
        // underline
        register.paintFlags = register.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        register.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onRegister()
            }
        })

        // Set up the login form.

        mEmailView = findViewById<View>(R.id.email) as EditText
        mEmailView!!.typeface = tf

        mPasswordView = findViewById<View>(R.id.password) as EditText
        mPasswordView!!.typeface = tf

        mProgressView = findViewById(R.id.login_progress)

        cfg = KangPreferences(applicationContext)

        val buttonLogin = findViewById<View>(R.id.email_sign_in_button) as Button
        buttonLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                attemptLogin()
            }
        })
        buttonLogin.typeface = tf

        callbackManager = CallbackManager.Factory.create()

        // Callback registration
        val buttonLoginFacebook = findViewById<LoginButton>(R.id.facebookLogin)
        // Asks Facebook for the email permission in addition to the default login.
        buttonLoginFacebook.setPermissions("email")
        val facebookCallback = object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                showProgress(true)

                val apiService = KangService.FACTORY.instance
                // Sends the Facebook access token to the server instead of email and password.
                val call = apiService.loginFb(Config.INSTANCE.language, loginResult.accessToken.token)
                call.enqueue(object : Callback<LoginSuccessResponse> {
                    override fun onResponse(call: Call<LoginSuccessResponse>, response: Response<LoginSuccessResponse>) {
                        if (response.isSuccessful) {
                            response.body()?.let {
                                val redirect = response.body()?.redirectToUrl
                                val data = response.body()?.data

                                // A redirect URL wins over data: the secret key is not stored, and
                                // the caller gets result 3 with the URL under "redirect_url".
                                if (redirect != null) {
                                    showProgress(false)
                                    val intent = Intent()
                                    // redirect
                                    intent.putExtra("redirect_url", redirect)
                                    setResult(3, intent)
                                } else {
                                    // data is stored as is; it may be null here, because only
                                    // redirectToUrl was checked.
                                    cfg?.secretKey = data
                                    cfg?.isConnected = true

                                    showProgress(false)
                                    setResult(Activity.RESULT_OK)
                                }

                                finish()
                            }
                        } else {
                            // A non-2xx reply only hides progress; unlike the email path, no error
                            // message is shown.
                            showProgress(false)
                        }
                    }

                    override fun onFailure(call: Call<LoginSuccessResponse>, t: Throwable) {
                        showProgress(false)
                    }
                })
            }

            override fun onCancel() {
                showProgress(false)
            }

            override fun onError(exception: FacebookException) {
                showProgress(false)
            }
        }
        // The registration needs the manager created by the factory above, or it throws.
        buttonLoginFacebook.registerCallback(callbackManager, facebookCallback)

        // The visible custom button clicks the LoginButton programmatically, so the Facebook flow
        // and the callback registered above still run.
        buttonLayoutFacebook.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                buttonLoginFacebook.performClick()
            }
        })

        // A stored address is prefilled only if it holds an '@': "bob@x" is shown, while "bob" is
        // cleared from the preferences.
        val lastUserMail = cfg?.lastUsedEmail
        if (lastUserMail == null) {
            cfg?.lastUsedEmail = null
        } else {
            if (isEmailValid(lastUserMail)) {
                mEmailView?.setText(lastUserMail)
            } else {
                cfg?.lastUsedEmail = null
            }
        }
    }

    /**
     * Validates the form locally first, and only a form that passes sends the login request.
     */
    private fun attemptLogin() {
        val errorMessage = findViewById<View>(R.id.error_message) as TextView
        errorMessage.visibility = View.GONE

        // Store values at the time of the login attempt.
        val email = mEmailView?.text.toString()
        val password = mPasswordView?.text.toString()

        var cancel = false
        var focusView: View? = null

        // Check that a password was entered.
        if (TextUtils.isEmpty(password)) {
            focusView = mPasswordView
            cancel = true
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            focusView = mEmailView
            cancel = true
        } else if (!isEmailValid(email)) {
            focusView = mEmailView
            cancel = true
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            errorMessage.visibility = View.VISIBLE
            // Every validation failure shows the same incorrect-password message, and tapping the
            // message hides it.
            errorMessage.text = getString(R.string.error_incorrect_password)
            errorMessage.setOnClickListener {
                errorMessage.visibility = View.GONE
            }

            // Each branch that sets cancel also sets focusView, so the !! holds here.
            focusView!!.requestFocus()
        } else {
            showProgress(true)
            // The email is saved before the server answers, so even a failed attempt is prefilled
            // next time.
            cfg?.lastUsedEmail = email

            val apiService = KangService.FACTORY.instance
            val call = apiService.login(Config.INSTANCE.language, email, password)
            call.enqueue(object : Callback<LoginSuccessResponse> {
                override fun onResponse(call: Call<LoginSuccessResponse>, response: Response<LoginSuccessResponse>) {
                    if (response.isSuccessful) {
                        response.body()?.let {
                            val data = response.body()?.data

                            // A successful reply with a null data string leaves the activity open
                            // without any change.
                            data?.let {
                                // The token is sent with the key from the response, before that
                                // key is written to the preferences.
                                sendPushNotificationToken(data)

                                cfg?.secretKey = data
                                cfg?.isConnected = true

                                showProgress(false)
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    } else {
                        // Only HTTP 422 shows the error text; any other error code just hides
                        // progress and focuses the password field.
                        if (response.code() == 422) {
                            errorMessage.visibility = View.VISIBLE
                            errorMessage.text = getString(R.string.error_incorrect_password)
                            errorMessage.setOnClickListener {
                                errorMessage.visibility = View.GONE
                            }
                        }

                        showProgress(false)
                        mPasswordView?.requestFocus()
                    }
                }

                override fun onFailure(call: Call<LoginSuccessResponse>, t: Throwable) {
                    showProgress(false)
                    mPasswordView?.requestFocus()
                }
            })
        }
    }

    /**
     * The only test is for an '@' anywhere in the text: "a@" passes, "user.example.com" fails.
     */
    private fun isEmailValid(email: String): Boolean {
        return email.contains("@")
    }

    /**
     * Result code 2 tells the caller to open password recovery.
     */
    fun onLostPassword(v: View?=null) {
        setResult(2)
        finish()
    }

    /**
     * Result code 1 tells the caller to open registration.
     */
    fun onRegister(v: View?=null) {
        setResult(1)
        finish()
    }

    /**
     * Shows or hides the progress UI.
     */
    internal fun showProgress(show: Boolean) {
        val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime)

        // Visibility is set at once and again when the alpha animation to 1 or 0 ends.
        mProgressView!!.visibility = if (show) View.VISIBLE else View.GONE
        mProgressView!!.animate().setDuration(shortAnimTime.toLong()).alpha(
            (if (show) 1 else 0).toFloat()
        ).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mProgressView!!.visibility = if (show) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Returns RESULT_CANCELED so the caller can tell the user left without logging in.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        internal val TAG = LoginActivity::class.java.name

    }

}
