/*
 * Entry screen for creating an account, with three routes wired through
 * CreateAccountClickListener: go to log-in, sign in with Facebook, or sign up with email. The
 * Facebook route runs LoginManager. Its result reaches onActivityResult and then the callback
 * registered in onCreate, which passes the access token to handleFacebookAccessToken. That method
 * exchanges the token for a Firebase credential and, on success, onUserSignedIn opens the main
 * screen. onStart also sends the user straight to the main screen whenever Firebase already has a
 * signed-in user.
 */
package com.talnotix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.devsettings.ViewIds;
import app.core.analytics.AnalyticsEvent;
import app.core.analytics.AuthMethod;
import app.prefs.AppPrefs;

import core.ext.AppHelpers;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.talnotix.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public final class CreateAccountActivity extends AppCompatActivity {

    /**
     * Set in onCreate. onStart and handleFacebookAccessToken read it, so they depend on onCreate
     * having run first.
     */
    public FirebaseAuth auth;
    public CallbackManager callbackManager;
    /**
     * Created lazily by findCachedViewById and maps view ids to views that have already been
     * looked up.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        AppHelpers.logEvent(this, AnalyticsEvent.CREATE_ACCOUNT);
        TextView tvTermsAndPrivacy = findViewById(R.id.tvTermsAndPrivacy);
        tvTermsAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        Button btnLogin = findViewById(R.id.btnLogin);
        // Id 0 makes the listener open LogInActivity.
        btnLogin.setOnClickListener(new CreateAccountClickListener(0, this));
        auth = FirebaseAuth.getInstance();
        // Must exist before the registration below and before onActivityResult, which casts it
        // back to CallbackManagerImpl.
        callbackManager = new CallbackManagerImpl();
        // Only a successful login with a non-null result goes on to Firebase sign-in. Cancel and
        // error do nothing, which leaves the user on this screen.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if (loginResult != null) {
                    handleFacebookAccessToken(loginResult.getAccessToken());
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
        Button btnFacebook = (Button) findCachedViewById(ViewIds.btnCreateAccountFb);
        // Ids 1 and 2 select the Facebook login route and the email sign-up route in
        // CreateAccountClickListener.
        btnFacebook.setOnClickListener(new CreateAccountClickListener(1, this));
        Button btnEmail = (Button) findCachedViewById(ViewIds.btnCreateAccountEmail);
        btnEmail.setOnClickListener(new CreateAccountClickListener(2, this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forward the result to the Facebook callback registered for this request code.
        CallbackManagerImpl.Callback callback = ((CallbackManagerImpl) callbackManager).callbacks.get(requestCode);
        // A callback registered on this manager for the request code is used first. A static
        // callback for the same code is the fallback. A code known to neither is only passed on to
        // super.
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        } else {
            CallbackManagerImpl.Callback staticCallback = CallbackManagerImpl.getStaticCallback(requestCode);
            if (staticCallback != null) {
                staticCallback.onActivityResult(resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * token.getToken() is the only token value passed into the credential.
     */
    public final void handleFacebookAccessToken(final AccessToken token) {
        Log.d(AppHelpers.tagOf(this), "handleFacebookAccessToken:" + token);
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        // Passing this activity ties the listener to the activity lifecycle, so the listener is
        // removed when the activity stops.
        auth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    AppHelpers.logAuthSuccess(CreateAccountActivity.this, AuthMethod.FACEBOOK);
                    Log.d(AppHelpers.tagOf(CreateAccountActivity.this), "signInWithCredential:success");
                    // The avatar URL is stored for a 40 by 40 size, when a profile is known,
                    // before the signed-in user is handled.
                    if (Profile.getCurrentProfile() != null) AppPrefs.instance.setAvatarUrl(Profile.getCurrentProfile().getProfilePictureUri(40, 40).toString());
                    FirebaseUser user = auth.getCurrentUser();
                    onUserSignedIn(user);
                } else {
                    Log.w(AppHelpers.tagOf(CreateAccountActivity.this), "signInWithCredential:failure",
                            task.getException());
                    Toast.makeText(getBaseContext(), "Authentication failed.",
                            Toast.LENGTH_SHORT).show();
                    // Passing null leaves the user on this screen, because onUserSignedIn acts
                    // only on a non-null user.
                    onUserSignedIn(null);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including when the user returns from other screens, so an existing
        // Firebase session skips account creation.
        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser != null) {
            AppHelpers.openMainScreen(CreateAccountActivity.this);
        }
    }

    /**
     * Clears a current Facebook session before a new login is requested. With no current token it
     * does nothing.
     */
    public final void logOutIfLoggedInFacebook() {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Shared end point of sign-in. A null user, as after a failed credential sign-in, is ignored.
     */
    public final void onUserSignedIn(FirebaseUser user) {
        if (user != null) {
            AppHelpers.openMainScreen(this);
        }
    }

    // Looks a view up once and caches it by id.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<Integer, View>();
        }
        View view = viewCache.get(id);
        // A view that findViewById cannot find is stored as null, so the next call looks it up
        // again instead of serving it from the cache.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
