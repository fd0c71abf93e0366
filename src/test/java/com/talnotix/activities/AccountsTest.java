/*
 * Robolectric tests that drive the account screens the way a user would. Each test builds the
 * launcher and clicks one of its buttons. It reads the intent the click started and builds that
 * screen from it, then types into fields, clicks, and checks the toast and the next started
 * activity. Every test shares one FirebaseAuth, signed out before each test, so a screen sees a
 * signed-in user only when the test creates one. The Facebook log in is played by handing the
 * launcher an activity result under LoginManager's request code.
 */
package com.talnotix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.devsettings.ViewIds;

import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.talnotix.R;
import com.talnotix.activities.main.MainActivityV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-6: the launcher, log in, password reset, sign up, Facebook log in and onboarding. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * The tests read sign-in state here after a screen acts, such as the current user's e-mail
     * after sign-up.
     */
    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    @Before
    public void signedOut() {
        // Creating an account leaves its user signed in, as the launcher test relies on, so
        // without this an earlier test's user could make the launcher forward at once.
        auth.signOut();
    }

    /** Adds an account the way the sign-up screen does (createUserWithEmailAndPassword), then signs out. */
    private void account(String email, String password) {
        // Signing out straight after creating keeps the test signed out, so a log-in screen has to
        // sign the account in itself.
        auth.createUserWithEmailAndPassword(email, password);
        auth.signOut();
    }

    private static CreateAccountActivity launcher() {
        // setup() runs create, start and resume, so the launcher's check for a signed-in user has
        // already run when this returns.
        return Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
    }

    /** Clicks a launcher button and opens the screen it starts. */
    private static <T extends Activity> T open(Class<T> screen, int buttonId) {
        CreateAccountActivity launcher = launcher();
        launcher.findViewById(buttonId).performClick();
        // getNextStartedActivity removes and returns the oldest started intent, or null if nothing
        // was started, which makes the next line fail.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the screen from the launcher's own intent passes on any extras the launcher put
        // in it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void assertStarted(Class<?> screen, Activity from) {
        // The intent is consumed, so a second call checks a later start, not the same one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String click(Activity activity, int id) {
        // Clearing the toast record first means the text returned belongs to this click, or is
        // null when the click showed none.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        // Idling runs work the click posted to the main looper, so a toast shown from a callback
        // is caught too.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void launcherSendsSignedInUserToMainScreen() {
        // With nobody signed in, the launcher stays put.
        assertNull(shadowOf(launcher()).getNextStartedActivity());
        // Creating the account signs its user in, so a second launcher forwards straight to the
        // main screen.
        auth.createUserWithEmailAndPassword("launcher@example.com", "secret123");
        assertStarted(MainActivityV2.class, launcher());
    }

    @Test
    public void logInOpensMainScreen() {
        account("login@example.com", "password1");
        // The same id names the launcher's log-in button and the log-in screen's submit button
        // clicked below.
        LogInActivity logIn = open(LogInActivity.class, R.id.btnLogin);
        type(logIn, R.id.etEmail, "login@example.com");
        type(logIn, R.id.etPassword, "password1");
        click(logIn, R.id.btnLogin);
        assertStarted(MainActivityV2.class, logIn);
        // The log-in screen finishes itself after starting the main screen.
        assertTrue(logIn.isFinishing());
    }

    @Test
    public void logInChecksShowTheirMessages() {
        account("checks@example.com", "password1");
        LogInActivity logIn = open(LogInActivity.class, R.id.btnLogin);
        // The checks run in a fixed order, and each step fills one more field so the next message
        // shows. The order is empty e-mail, empty password, and a 5-character password. Then come
        // a wrong password and an unknown e-mail, which both give the same text.
        assertEquals(logIn.getString(R.string.fill_email), click(logIn, R.id.btnLogin));
        type(logIn, R.id.etEmail, "checks@example.com");
        assertEquals(logIn.getString(R.string.fill_password), click(logIn, R.id.btnLogin));
        type(logIn, R.id.etPassword, "short");
        assertEquals(logIn.getString(R.string.password_not_fit), click(logIn, R.id.btnLogin));
        type(logIn, R.id.etPassword, "password2");
        assertEquals("E-mail or password is wrong", click(logIn, R.id.btnLogin));
        type(logIn, R.id.etEmail, "nobody@example.com");
        type(logIn, R.id.etPassword, "password1");
        assertEquals("E-mail or password is wrong", click(logIn, R.id.btnLogin));
        // None of the failed attempts started a screen or left a user signed in.
        assertNull(shadowOf(logIn).getNextStartedActivity());
        assertNull(auth.getCurrentUser());
    }

    /** Opens the forgot-password dialog, types the e-mail and presses OK; returns the toast shown. */
    private static String resetPassword(LogInActivity logIn, String email) {
        logIn.findViewById(R.id.btnForgotPassword).performClick();
        // Each press of the forgot-password button shows a new dialog, and the latest one is taken
        // here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's field is found by walking its view tree, not by an id.
        firstEditText(dialog.getWindow().getDecorView()).setText(email);
        ShadowToast.reset();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first search: the view itself is checked first, then each child in index order. The
     * first EditText met is returned, or null if the tree holds none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void passwordResetConfirmsForKnownEmailOnly() {
        account("reset@example.com", "password1");
        LogInActivity logIn = open(LogInActivity.class, R.id.btnLogin);
        // An empty e-mail gets the fill_email toast. An unknown e-mail gets no toast at all, so
        // the helper returns null. Only a known e-mail gets the confirmation.
        assertEquals(logIn.getString(R.string.fill_email), resetPassword(logIn, ""));
        assertNull(resetPassword(logIn, "unknown@example.com"));
        assertEquals(logIn.getString(R.string.reset_password_confirmation),
                resetPassword(logIn, "reset@example.com"));
    }

    @Test
    public void signUpCreatesAccountAndOpensOnboarding() {
        SignUpActivity signUp = open(SignUpActivity.class, ViewIds.btnCreateAccountEmail);
        type(signUp, R.id.etEmail, "new@example.com");
        type(signUp, R.id.etPassword, "password1");
        type(signUp, R.id.etPasswordConfirm, "password1");
        click(signUp, R.id.btnSignUp);
        assertStarted(OnboardingActivity.class, signUp);
        // Sign-up leaves the new account signed in.
        assertEquals("new@example.com", auth.getCurrentUser().getEmail());
    }

    @Test
    public void signUpChecksShowTheirMessagesInOrder() {
        account("taken@example.com", "password1");
        SignUpActivity signUp = open(SignUpActivity.class, ViewIds.btnCreateAccountEmail);
        // These messages are checked as literal text, in this order. The order is e-mail,
        // password, length ("short" has 5 characters, under 8), and confirmation. Then comes the
        // mismatch, where "Password1" differs from "password1" only in case. Last is the server's
        // refusal of the taken e-mail.
        assertEquals("Please fill email", click(signUp, R.id.btnSignUp));
        type(signUp, R.id.etEmail, "taken@example.com");
        assertEquals("Please fill password", click(signUp, R.id.btnSignUp));
        type(signUp, R.id.etPassword, "short");
        assertEquals("Password must be at least 8 characters", click(signUp, R.id.btnSignUp));
        type(signUp, R.id.etPassword, "password1");
        assertEquals("Please confirm password", click(signUp, R.id.btnSignUp));
        type(signUp, R.id.etPasswordConfirm, "Password1");
        assertEquals("Password and it's confirmation should match", click(signUp, R.id.btnSignUp));
        type(signUp, R.id.etPasswordConfirm, "password1");
        assertEquals("The e-mail is already in use by another account", click(signUp, R.id.btnSignUp));
        // No failed sign-up starts a screen.
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    /** Clicks the Facebook button, then hands the launcher the log-in result the Facebook app would return. */
    private static CreateAccountActivity facebookLogIn(String token) {
        CreateAccountActivity launcher = launcher();
        // The click comes first, so the result below answers a log in the launcher has begun.
        launcher.findViewById(ViewIds.btnCreateAccountFb).performClick();
        // Resetting after the click keeps only toasts raised while the result is handled.
        ShadowToast.reset();
        launcher.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, token));
        // Idling lets the sign-in callback run before the caller checks the outcome.
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    @Test
    public void facebookLogInOpensMainScreen() {
        CreateAccountActivity launcher = facebookLogIn("facebook-token");
        assertStarted(MainActivityV2.class, launcher);
        assertTrue(auth.getCurrentUser() != null);
    }

    @Test
    public void facebookLogInFailureShowsMessage() {
        // An empty token gets the "Authentication failed." toast and no screen.
        CreateAccountActivity launcher = facebookLogIn("");
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // A cancelled result with no data starts nothing either.
        launcher.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertNull(auth.getCurrentUser());
    }

    @Test
    public void onboardingEndsAtLastPageOrSkip() {
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager pager = onboarding.findViewById(R.id.viewPager);
        // Four pages, with one dot tab for each.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((com.google.android.material.tabs.TabLayout) onboarding.findViewById(R.id.tab_dots)).getTabCount());
        // The last page ends onboarding once it is reported twice: reached, then swiped on.
        pager.setCurrentItem(3, false);
        // Jumping to the last page with setCurrentItem alone does not end onboarding.
        assertNull(shadowOf(onboarding).getNextStartedActivity());
        pager.beginFakeDrag();
        // A negative offset drags toward a following page. There is none after page 3, so the drag
        // settles back on it.
        pager.fakeDragBy(-100);
        pager.endFakeDrag();
        assertStarted(MainActivityV2.class, onboarding);

        // A fresh screen checks that Skip ends onboarding from the first page.
        OnboardingActivity skipped = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        skipped.findViewById(R.id.btnSkip).performClick();
        assertStarted(MainActivityV2.class, skipped);
    }
}
