/*
 * Collects a new daily task from a form (name, note, one category and an add-to-template switch)
 * and posts it to the task service through Retrofit. A submit click first requires a checked
 * category. Then setInputValues copies the form into fields, and submitForm sends those fields
 * asynchronously together with the user id from the session. A loader overlay is shown while the
 * call is pending, and each callback path hides it. A success value of "1" shows the server
 * message and clears the form, while a network failure offers a resend that reuses the copied
 * fields.
 */
package coid.biosis.app.dailyactivityapp.dailytasks.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import coid.biosis.app.dailyactivityapp.R;
import coid.biosis.app.dailyactivityapp.event.Value;
import coid.biosis.app.dailyactivityapp.utils.AlertUtils;
import coid.biosis.app.dailyactivityapp.utils.ApiUtils;
import coid.biosis.app.dailyactivityapp.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewDailyTaskActivity extends AppCompatActivity {

    private static final String TAG = "NewDailyTaskActivity";
    private CoordinatorLayout mCoordinatorLayout;
    private RelativeLayout mLoader;
    private Button btnSubmit, btnReset, btnLoadTemplate, btnLoadPostponedTask;
    private ImageButton btnSelectPostponedTask;
    private EditText editTextTaskName, editTextTaskNote;
    private RadioGroup radioGroupCategory;
    private Switch switchAddToTemplate;

    // Input values from new daily task form
    String taskName, taskNote;
    /**
     * Only 1 (Rutin) or 2 (Project) is assigned. When the checked label matches neither, the field
     * keeps its earlier value, which is 0 before any assignment.
     */
    int categoryId;
    boolean addToTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_daily_task);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null here because setSupportActionBar has just installed the toolbar; this enables
        // the up arrow that onSupportNavigateUp handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initView();
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Treats the toolbar up arrow like the back button; returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }

    private void initView(){
        mCoordinatorLayout = findViewById(R.id.cl_new_daily_task);
        mLoader = findViewById(R.id.loader_layout);
        btnSubmit = findViewById(R.id.btn_submit);
        btnReset = findViewById(R.id.btn_reset);
        editTextTaskName = findViewById(R.id.editText_task_name);
        editTextTaskNote = findViewById(R.id.editText_task_note);
        radioGroupCategory = findViewById(R.id.radioGroup_category);
        switchAddToTemplate = findViewById(R.id.switch_add_template);
        btnLoadTemplate = findViewById(R.id.btn_load_template);


        // Starts with no category checked, so the submit guard makes the user pick one.
        radioGroupCategory.clearCheck();
        setListener();
    }

    private void setListener(){
        btnLoadTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading a template only shows a notice; no template data is read.
                AlertUtils.showIsInDevelopmentAlert(getApplicationContext());
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_ID means no radio button is checked, so the click stops here without copying
                // the fields or sending anything.
                if (radioGroupCategory.getCheckedRadioButtonId() == View.NO_ID) {
                    Toast.makeText(NewDailyTaskActivity.this, getResources().getString(R.string.error_no_category), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Order matters: submitForm sends the stored fields, so they must be copied from
                // the form first.
                setInputValues();
                submitForm();
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetForm();
            }
        });

    }

    private void setInputValues(){
        taskName = editTextTaskName.getText().toString();
        taskNote = editTextTaskNote.getText().toString();
        addToTemplate = switchAddToTemplate.isChecked();

        int radioId = radioGroupCategory.getCheckedRadioButtonId();
        // radioId is a real id here because the submit guard already rejected NO_ID.
        RadioButton radioButton = findViewById(radioId);
        String taskCategory = radioButton.getText().toString();
        // Maps the checked button's visible label to the numeric category sent to the server; for
        // example, a checked "Project" button gives categoryId 2.
        switch (taskCategory) {
            case "Rutin":
                categoryId = 1;
                break;
            case "Project":
                categoryId = 2;
        }


    }

    private void submitForm(){
        // The loader stays visible until a response or failure callback hides it.
        mLoader.setVisibility(View.VISIBLE);
        SessionManager sessionManager = new SessionManager(this);
        // The logged-in user id is read again on each submit, including a resend from the error
        // snackbar.
        int userId = sessionManager.getSessionDetails().getUserId();
        // Sends the values last copied by setInputValues, not the live form contents.
        Call<Value> call = ApiUtils.getTaskService().sendingForm(userId, taskName, taskNote, addToTemplate, categoryId);
        // enqueue runs the request off the main thread and delivers both callbacks on the main
        // thread, so views can be changed inside them.
        call.enqueue(new Callback<Value>() {
            @Override
            public void onResponse(@NonNull Call<Value> call, Response<Value> response) {
                if (response.isSuccessful()) {
                    // The value is turned into a string so that showSuccessMessage can compare it
                    // with "1".
                    String value = response.body().getValue().toString();
                    String message = response.body().getMessage();

                    mLoader.setVisibility(View.GONE);

                    showSuccessMessage(value, message);

                    hideSoftKeyboard();

                    Log.d(TAG, getResources().getString(R.string.log_msg_rest_success));
                } else {
                    // A non-2xx status only hides the loader and logs the code; the user sees no
                    // message and the form is kept.
                    mLoader.setVisibility(View.GONE);

                    Log.d(TAG, getResources().getString(R.string.log_msg_rest_failed_response) + response.code());
                }
            }

            @Override
            public void onFailure(Call<Value> call, Throwable t) {
                // Network and conversion failures end here; showErrorMessage hides the loader.
                showErrorMessage();
                Log.d(TAG, getResources().getString(R.string.log_msg_rest_failed));
            }

        });
    }

    private void resetForm(){
        editTextTaskName.setText("");
        editTextTaskNote.setText("");
        radioGroupCategory.clearCheck();
        // Returns every input, including the template switch, to its initial state.
        switchAddToTemplate.setChecked(false);
    }

    private void showSuccessMessage(String value, String message){
        mLoader.setVisibility(View.GONE);

        // Only the exact string "1" counts as success. Any other value, such as "0", keeps the
        // form contents and shows a generic error toast.
        if (value.equals("1")){
            // Success value is 1
            showSnackbarAlert(message);
            resetForm();
        } else {
            Toast.makeText(this, getResources().getString(R.string.error_unknown_message), Toast.LENGTH_SHORT).show();
        }
    }

    private void showErrorMessage(){
        mLoader.setVisibility(View.GONE);

        // The resend action calls submitForm again with the previously copied fields, so edits
        // made after the failed attempt are not sent.
        Snackbar snackbar = Snackbar.make(mCoordinatorLayout, getResources().getString(R.string.failed_sending_form), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.resend), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        snackbar.show();
    }

    private void showSnackbarAlert(String message){
        Snackbar.make(mCoordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }

    private void hideSoftKeyboard(){
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // If no view has focus, getCurrentFocus returns null; the resulting exception is
            // caught and only logged.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        catch (Exception e) {
            Log.d(TAG, "hideSoftKeyboard: Error.");
        }
    }

}
