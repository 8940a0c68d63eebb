/*
 * Shows an email and password form and, on sign-in, posts the entered values through the Retrofit
 * login service. A successful HTTP reply is first stored as the login session. Its is-login flag
 * then picks the success path, which opens the main screen and closes this one, or a failed-login
 * message. An HTTP error status or a connection failure shows a separate error message, and the
 * progress bar is hidden on every callback path.
 */
package coid.biosis.app.dailyactivityapp.account.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import coid.biosis.app.dailyactivityapp.MainActivity;
import coid.biosis.app.dailyactivityapp.R;
import coid.biosis.app.dailyactivityapp.account.api.LoginApi;
import coid.biosis.app.dailyactivityapp.account.data.Session;
import coid.biosis.app.dailyactivityapp.utils.AlertUtils;
import coid.biosis.app.dailyactivityapp.utils.ApiUtils;
import coid.biosis.app.dailyactivityapp.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends Activity {

    private static final String TAG = "LoginActivity";
    private View mProgressView;
    private View mLoginFormView;
    private ProgressBar mLoader;
    private TextView mForgotAccount;
    private EditText mEmailView;
    private EditText mPasswordView;
    /**
     * Banner whose text and background colour report the outcome of the last attempt.
     */
    private TextView mLoginMessage;

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        SessionManager sm = new SessionManager(getApplicationContext());
        sm.checkLogin();

        super.onCreate(savedInstanceBundle);
        // Window features must be requested before setContentView, otherwise Android throws, so
        // this call stays above the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        Button signInButton = findViewById(R.id.btn_sign_in);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        mEmailView = findViewById(R.id.email);
        mPasswordView = findViewById(R.id.password);
        mLoginFormView = findViewById(R.id.login_form);
        mLoginMessage = findViewById(R.id.login_message);
        mForgotAccount = findViewById(R.id.tv_forgot_account);
        mForgotAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertUtils.showIsInDevelopmentAlert(getApplicationContext());
            }
        });

        mLoader = findViewById(R.id.login_progress);
    }

    /**
     * Reads both fields as they are at click time and sends them unchanged, so empty fields go out
     * as empty strings.
     */
    private void login() {

        showProgress(true);

        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();

        LoginApi loginService = ApiUtils.getLoginService();
        Call<Session> call = loginService.sendingForm(email, password);

        // Retrofit on Android delivers these callbacks on the main thread, so views can be changed
        // directly inside them.
        call.enqueue(new Callback<Session>() {
            @Override
            public void onResponse(@NonNull Call<Session> call, @NonNull Response<Session> response) {

                if (response.isSuccessful()) {
                    Session session = response.body();

                    // Creating user login session
                    SessionManager sessionManager = new SessionManager(getApplicationContext());
                    // The session is stored before its flag is checked, so a reply whose is-login
                    // value is not 1 is saved as well.
                    sessionManager.createLoginSession(session);

                    // Check login status
                    if (session.getIsLogin() == 1) {
                        // Only the value 1 counts as signed in; 0 or any other number leads to the
                        // failed message.
                        loginSuccess();
                    } else {
                        loginFailed();
                    }

                    // Hide page loader
                    showProgress(false);

                    Log.d(TAG, getResources().getString(R.string.log_msg_rest_success));
                }
                else {
                    // If error returned from host
                    loginError();
                    showProgress(false);
                    // For a non-2xx status such as 500, the code is appended to this log line.
                    Log.d(TAG, getResources().getString(R.string.log_msg_rest_failed_response) + response.code());
                }
            }

            // Retrofit calls this when no reply could be obtained or it could not be converted
            // into a Session.
            @Override
            public void onFailure(@NonNull Call<Session> call, @NonNull Throwable t) {
                // If error connecting to web service
                loginError();

                // Hide page loader
                showProgress(false);

                Log.d(TAG, getResources().getString(R.string.log_msg_rest_failed));
            }
        });

    }

    /**
     * Shows or hides the progress loader.
     */
    private void showProgress(boolean show) {

        if (show) {
            mLoader.setVisibility(View.VISIBLE);
        } else {
            mLoader.setVisibility(View.GONE);
        }

    }

    /**
     * finish removes the login screen from the back stack, so Back from the main screen does not
     * return here.
     */
    private void goToMainActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    private void loginSuccess() {
        String successMsg = getResources().getString(R.string.login_success_msg);
        mLoginMessage.setText(successMsg);
        mLoginMessage.setBackgroundColor(getResources().getColor(R.color.colorSuccess));

        goToMainActivity();
    }

    /**
     * Used when the server answered but refused the login; loginError below covers HTTP errors and
     * lost connections with the same error colour.
     */
    private void loginFailed() {
        String failedMsg = getResources().getString(R.string.login_failed_msg);
        mLoginMessage.setText(failedMsg);
        mLoginMessage.setBackgroundColor(getResources().getColor(R.color.colorError));
    }

    private void loginError() {
        String errorMsg = getResources().getString(R.string.login_error_msg);
        mLoginMessage.setText(errorMsg);
        mLoginMessage.setBackgroundColor(getResources().getColor(R.color.colorError));
    }
}
