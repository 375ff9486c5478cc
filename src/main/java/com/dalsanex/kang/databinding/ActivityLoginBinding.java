/*
 * Holds typed references to the views of the login screen layout, so an activity can reach them
 * without repeated lookups. A caller either calls an inflate method, which creates the layout and
 * passes the new root to bind, or calls bind on a view tree it already has. bind looks up every
 * required child by id in a fixed order. It builds the instance only when all of them are found,
 * and otherwise throws naming the first absent id. After construction every field is final and
 * non-null, and getRoot returns the layout's top view.
 */
package com.dalsanex.kang.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.login.widget.LoginButton;
import com.dalsanex.kang.R;

/**
 * Instances come only from bind, since the constructor is private, so a caller never sees a partly
 * filled binding.
 */
public final class ActivityLoginBinding {
  /**
   * The top view of the inflated layout, kept private and exposed through getRoot; it is the same
   * object stored in loginRoot.
   */
  private final ConstraintLayout rootView;

  public final Barrier barrier;

  public final TextView createAccount;

  public final EditText email;

  public final Button emailSignInButton;

  public final TextView errorMessage;

  /**
   * Declared with the login library's own button type, so the cast in bind throws
   * ClassCastException if the layout puts another widget under this id.
   */
  public final LoginButton facebookLogin;

  public final Button facebookLoginCustom;

  public final TextView facebookMergeMessage;

  public final TextView fbMessage;

  public final ImageView imageViewBG;

  public final ScrollView loginForm;

  public final ConstraintLayout loginFormLayout;

  public final FrameLayout loginProgress;

  /**
   * Not looked up by id: bind fills it with the root view itself, so this field and getRoot return
   * one object.
   */
  public final ConstraintLayout loginRoot;

  public final TextView lostPassword;

  public final EditText password;

  /**
   * Typed as a plain View, so any widget kind under this id is accepted without a narrowing cast.
   */
  public final View separator;

  public final TextView textConnect;

  public final TextView tvHnid;

  private ActivityLoginBinding(ConstraintLayout rootView, Barrier barrier, TextView createAccount,
      EditText email, Button emailSignInButton, TextView errorMessage, LoginButton facebookLogin,
      Button facebookLoginCustom, TextView facebookMergeMessage, TextView fbMessage,
      ImageView imageViewBG, ScrollView loginForm, ConstraintLayout loginFormLayout,
      FrameLayout loginProgress, ConstraintLayout loginRoot, TextView lostPassword,
      EditText password, View separator, TextView textConnect, TextView tvHnid) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.createAccount = createAccount;
    this.email = email;
    this.emailSignInButton = emailSignInButton;
    this.errorMessage = errorMessage;
    this.facebookLogin = facebookLogin;
    this.facebookLoginCustom = facebookLoginCustom;
    this.facebookMergeMessage = facebookMergeMessage;
    this.fbMessage = fbMessage;
    this.imageViewBG = imageViewBG;
    this.loginForm = loginForm;
    this.loginFormLayout = loginFormLayout;
    this.loginProgress = loginProgress;
    this.loginRoot = loginRoot;
    this.lostPassword = lostPassword;
    this.password = password;
    this.separator = separator;
    this.textConnect = textConnect;
    this.tvHnid = tvHnid;
  }

  /**
   * Returns the layout's top view, which the caller must place on screen itself when inflate was
   * called without attaching.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout parameters are not resolved
   * against any container.
   */
  public static ActivityLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the new root rather than the
    // parent, and the root is then added by hand below; passing the parent still lets the inflater
    // build fitting layout parameters.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a ConstraintLayout root whose child views contain every listed id; the lookups search
   * the views under the root, not the root itself.
   */
  public static ActivityLoginBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup. For example, if email is absent, the barrier and
    // create_account checks pass, id is set to the email id, the lookup returns null, and the
    // break jumps straight to the throw with that id.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.create_account;
      TextView createAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createAccount == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_sign_in_button;
      Button emailSignInButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (emailSignInButton == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.facebookLogin;
      LoginButton facebookLogin = (LoginButton) ViewBindings.findChildViewById(rootView, id);
      if (facebookLogin == null) {
        break missingId;
      }

      id = R.id.facebookLogin_custom;
      Button facebookLoginCustom = (Button) ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginCustom == null) {
        break missingId;
      }

      id = R.id.facebook_merge_message;
      TextView facebookMergeMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (facebookMergeMessage == null) {
        break missingId;
      }

      id = R.id.fb_message;
      TextView fbMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fbMessage == null) {
        break missingId;
      }

      id = R.id.imageViewBG;
      ImageView imageViewBG = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewBG == null) {
        break missingId;
      }

      id = R.id.login_form;
      ScrollView loginForm = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.login_form_layout;
      ConstraintLayout loginFormLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginFormLayout == null) {
        break missingId;
      }

      id = R.id.login_progress;
      FrameLayout loginProgress = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because a child lookup would not return the
      // root. The cast runs before the remaining checks, so a root of another type throws
      // ClassCastException here instead of the missing-view error, unless an earlier lookup
      // already failed.
      ConstraintLayout loginRoot = (ConstraintLayout) rootView;

      id = R.id.lost_password;
      TextView lostPassword = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lostPassword == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.textConnect;
      TextView textConnect = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textConnect == null) {
        break missingId;
      }

      id = R.id.tvHnid;
      TextView tvHnid = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHnid == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root goes in twice, as the private rootView
      // and as loginRoot.
      return new ActivityLoginBinding((ConstraintLayout) rootView, barrier, createAccount, email,
          emailSignInButton, errorMessage, facebookLogin, facebookLoginCustom, facebookMergeMessage,
          fbMessage, imageViewBG, loginForm, loginFormLayout, loginProgress, loginRoot, lostPassword,
          password, separator, textConnect, tvHnid);
    }
    // getResourceName turns the recorded id back into its package:type/name form for the message,
    // and it throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // The layout's lack of a required view therefore surfaces on the first bind, rather than later
    // when the absent field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
