/*
 * Email-and-password log-in screen. onCreate binds the fields and wires three buttons: back,
 * log-in and forgot password. Log-in checks the fields locally, then signs in with Firebase and
 * replaces this screen with MainActivityV2 on success. Forgot password opens a dialog that
 * collects an address and hands it to sendPasswordResetEmail, which asks Firebase to send a reset
 * email.
 */
package com.talnotix.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.core.analytics.AnalyticsEvent;
import app.core.analytics.AuthMethod;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import core.ext.AppHelpers;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.talnotix.R;
import com.talnotix.activities.main.MainActivityV2;

import androidx.appcompat.app.AppCompatActivity;

public final class LogInActivity extends AppCompatActivity {

    /**
     * The log-in handler reads these when it is clicked, so they must be set in onCreate before
     * any button can fire.
     */
    public EditText etEmail;
    public EditText etPassword;

    /**
     * Used for sign-in. sendPasswordResetEmail gets its own instance instead of using this field.
     */
    public FirebaseAuth firebaseAuth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        AppHelpers.logEvent(this, AnalyticsEvent.LOG_IN);
        TextView tvTermsAndPrivacy = findViewById(R.id.tvTermsAndPrivacy);
        tvTermsAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        firebaseAuth = FirebaseAuth.getInstance();
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnBack).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        findViewById(R.id.btnLogin).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run in order and stop at the first failure, each with its own
                        // toast: empty email, empty password, then a password under 8 characters.
                        // For example, a 7-character password passes the first two checks and
                        // shows password_not_fit. Only a password of 8 or more characters sets
                        // valid.
                        boolean valid = false;
                        if (TextUtils.isEmpty(etEmail.getText())) {
                            Toast.makeText(LogInActivity.this, getString(R.string.fill_email),
                                    Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(etPassword.getText())) {
                            Toast.makeText(LogInActivity.this, getString(R.string.fill_password),
                                    Toast.LENGTH_SHORT).show();
                        } else if (etPassword.length() < 8) {
                            Toast.makeText(LogInActivity.this, getString(R.string.password_not_fit),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            valid = true;
                        }
                        if (valid) {
                            AppHelpers.logAuthAttempt(LogInActivity.this, AuthMethod.LOG_IN);
                            firebaseAuth.signInWithEmailAndPassword(etEmail.getText().toString(),
                                    etPassword.getText().toString())
                                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                        @Override
                                        public void onComplete(Task<AuthResult> task) {
                                            if (task.isSuccessful()) {
                                                AppHelpers.logAuthSuccess(LogInActivity.this,
                                                        AuthMethod.LOG_IN);
                                                startActivity(new Intent(getApplicationContext(), MainActivityV2.class));

                                                // Finishing removes log-in from the back stack, so
                                                // Back from the main screen does not return here.
                                                finish();
                                            } else {
                                                // Every failure shows this same message, whatever
                                                // its cause.
                                                Toast.makeText(getApplicationContext(), "E-mail or password is wrong",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }
                    }
                });
        findViewById(R.id.btnForgotPassword).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new input field is made on each click, so no text carries over.
                        AlertDialog.Builder builder = new AlertDialog.Builder(LogInActivity.this);
                        builder.setTitle(R.string.forgot_password);
                        builder.setMessage(R.string.email_to_restore_password);
                        final EditText emailInput = new EditText(LogInActivity.this);
                        emailInput.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        // The input type only asks for an email-style keyboard. It does not
                        // validate the text.
                        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                        builder.setView(emailInput);
                        DialogInterface.OnClickListener positiveListener =
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // An empty field shows fill_email. The dialog still closes
                                        // on the button press, so the user must reopen it to try
                                        // again.
                                        if (!TextUtils.isEmpty(emailInput.getText())) {
                                            sendPasswordResetEmail(emailInput.getText().toString());
                                        } else {
                                            Toast.makeText(LogInActivity.this,
                                                    getString(R.string.fill_email),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                };
                        builder.setPositiveButton(android.R.string.yes, positiveListener);
                        // The shared listener only cancels the dialog.
                        builder.setNegativeButton(android.R.string.no, CancelClickListener.INSTANCE);
                        builder.create().show();
                    }
                });
    }

    /**
     * Only a successful request shows the confirmation toast. A failed request leaves the screen
     * unchanged.
     */
    public final void sendPasswordResetEmail(String email) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        Task<Void> passwordTask = auth.sendPasswordResetEmail(email);
        passwordTask.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Toast.makeText(LogInActivity.this, getString(R.string.reset_password_confirmation),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
