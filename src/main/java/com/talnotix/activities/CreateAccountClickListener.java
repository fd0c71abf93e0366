/*
 * Handles the three buttons of CreateAccountActivity with one class and picks the action by the id
 * given at construction: 0 opens log-in, 1 starts Facebook login and 2 opens email sign-up.
 */
package com.talnotix.activities;

import android.view.View;

import app.core.analytics.AnalyticsEvent;
import app.core.analytics.AuthMethod;

import core.ext.AppHelpers;

import com.facebook.login.LoginManager;

import java.util.Arrays;

public final class CreateAccountClickListener implements View.OnClickListener {

    public final int id;
    /**
     * Every branch casts this to CreateAccountActivity, so it must be that activity.
     */
    public final Object host;

    public CreateAccountClickListener(int i, Object obj) {
        id = i;
        host = obj;
    }

    @Override
    public final void onClick(View v) {
        switch (id) {
            case 0:
                AppHelpers.startActivity((CreateAccountActivity) host, LogInActivity.class, false);
                return;
            case 1:
                AppHelpers.logEvent((CreateAccountActivity) host, AnalyticsEvent.FACEBOOK_LOG_IN);
                AppHelpers.logAuthAttempt((CreateAccountActivity) host, AuthMethod.FACEBOOK);

                ((CreateAccountActivity) host).logOutIfLoggedInFacebook();
                // Requests the email and public_profile read permissions. The result comes back
                // through the host's onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions((CreateAccountActivity) host, Arrays.asList("email", "public_profile"));
                return;
            case 2:
                AppHelpers.startActivity((CreateAccountActivity) host, SignUpActivity.class, false);
                return;
            default:
                // Any other id throws a NullPointerException.
                throw null;
        }
    }
}
