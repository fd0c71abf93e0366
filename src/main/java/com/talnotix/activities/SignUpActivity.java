/*
 * Email sign-up screen. The sign-up button validates the three fields locally, then asks Firebase
 * to create the account. On success the user moves to OnboardingActivity and this screen is
 * finished. On failure the exception message is shown. The back button calls onBackPressed.
 */
package com.talnotix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.core.analytics.AnalyticsEvent;
import app.core.analytics.AuthMethod;

import core.ext.AppHelpers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.talnotix.R;

import androidx.appcompat.app.AppCompatActivity;

public final class SignUpActivity extends AppCompatActivity {

    public FirebaseAuth auth;

    public EditText etEmail;
    public EditText etPassword;
    public EditText etPasswordConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        AppHelpers.logEvent(this, AnalyticsEvent.SIGN_UP);
        TextView tvTermsAndPrivacy = findViewById(R.id.tvTermsAndPrivacy);
        tvTermsAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        auth = FirebaseAuth.getInstance();
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        etPasswordConfirm = findViewById(R.id.etPasswordConfirm);
        findViewById(R.id.btnBack).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        findViewById(R.id.btnSignUp).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run in order and stop at the first failure: empty email,
                        // empty password, password under 8 characters, empty confirmation, then
                        // equality of password and confirmation. For example, password1 with
                        // confirmation password2 passes the first four checks and shows the
                        // mismatch toast. Matching texts of 8 or more characters set valid.
                        boolean valid = false;
                        if (TextUtils.isEmpty(etEmail.getText())) {
                            Toast.makeText(SignUpActivity.this, "Please fill email",
                                    Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(etPassword.getText())) {
                            Toast.makeText(SignUpActivity.this, "Please fill password",
                                    Toast.LENGTH_SHORT).show();
                        } else if (etPassword.length() < 8) {
                            Toast.makeText(SignUpActivity.this, "Password must be at least 8 characters",
                                    Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(etPasswordConfirm.getText())) {
                            Toast.makeText(SignUpActivity.this, "Please confirm password",
                                    Toast.LENGTH_SHORT).show();
                        } else if (etPassword.getText().toString()
                                .equals(etPasswordConfirm.getText().toString())) {
                            valid = true;
                        } else {
                            Toast.makeText(SignUpActivity.this, "Password and it's confirmation should match",
                                    Toast.LENGTH_SHORT).show();
                        }
                        if (valid) {
                            AppHelpers.logAuthAttempt(SignUpActivity.this, AuthMethod.SIGN_UP);
                            // Uses the exact field texts. The email is not trimmed, so leading or
                            // trailing spaces reach Firebase as typed.
                            Task<AuthResult> signUpTask = auth.createUserWithEmailAndPassword(etEmail.getText().toString(),
                                    etPassword.getText().toString());
                            // The complete listener acts only on success. Failures are handled by
                            // the failure listener registered on the same task below.
                            signUpTask.addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(Task<AuthResult> task) {
                                    if (task.isSuccessful()) {
                                        AppHelpers.logAuthSuccess(SignUpActivity.this,
                                                AuthMethod.SIGN_UP);
                                        startActivity(new Intent(getApplicationContext(),
                                                OnboardingActivity.class));
                                        // Finishing removes sign-up from the back stack, so Back
                                        // from onboarding does not return here.
                                        finish();
                                    }
                                }
                            });
                            // TaskExecutors.MAIN_THREAD runs the callback on the UI thread, where
                            // the Toast is shown. The text is the exception message from the
                            // failed task, shown as is.
                            signUpTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                @Override
                                public void onFailure(Exception exception) {
                                    Toast.makeText(getApplicationContext(),
                                            exception.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }
}
