/*
 * Runs the security question setup in two requests. onCreate wires three spinner and answer pairs,
 * and fetchSecurityQuestions loads the choices into securityQuestionList, giving every spinner an
 * adapter over that one list. On save, updateSecurityQuestions turns each spinner's selected
 * position back into a list entry to get its question id. It pairs that id with the trimmed answer
 * and posts all three together. Both requests are wrapped by envelope, and errors are shown inline
 * through showMessage. A successful update shows an alert whose callback finishes the activity.
 */
package com.ixbebex.arya3.screens.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.SecretQuestion;
import com.ixbebex.arya3.screens.enums.AlertType;
import com.ixbebex.arya3.serverobjects.commonsuccess.SuccessResponse;
import com.ixbebex.arya3.serverobjects.failedscenario.ResponseFailed;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.JwtSecurity;
import com.ixbebex.arya3.volleyService.VolleyResponseListener;
import com.ixbebex.arya3.volleyService.VolleyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Sets the security answers: three questions picked from the server's list, each with its answer.
 */
public class FirstTimeLoginSecurityQuestionsActivity extends AppCompatActivity {

    /**
     * Index i of spinnerQuestions pairs with index i of edtAnswers; updateSecurityQuestions reads
     * them together by that index.
     */
    private Spinner[] spinnerQuestions;
    private EditText[] edtAnswers;
    private TextView txtSecurityQuestionsMessage;
    /**
     * Spinner positions index into this list, so it must not change between a selection and the
     * save.
     */
    private ArrayList<SecretQuestion> securityQuestionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_time_login_security_questions);
        // FLAG_SECURE keeps the screen out of screenshots and non-secure displays while answers
        // are typed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        ImageButton backArrow = (ImageButton) findViewById(R.id.imgBtnBackAddRecipients);
        TextView tittleBar = (TextView) findViewById(R.id.textViewBarTitle);
        spinnerQuestions = new Spinner[]{
                (Spinner) findViewById(R.id.spinnerQuestionOne),
                (Spinner) findViewById(R.id.spinnerQuestionTwo),
                (Spinner) findViewById(R.id.spinnerQuestionThree)};
        edtAnswers = new EditText[]{
                (EditText) findViewById(R.id.edtAnswerOne),
                (EditText) findViewById(R.id.edtAnswerTwo),
                (EditText) findViewById(R.id.edtAnswerThree)};
        txtSecurityQuestionsMessage = (TextView) findViewById(R.id.txtSecurityQuestionsMessage);
        Button btnSaveSecurityQuestions = (Button) findViewById(R.id.btnSaveSecurityQuestions);

        tittleBar.setText("SECURITY QUESTIONS");
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSaveSecurityQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSecurityQuestions();
            }
        });

        fetchSecurityQuestions();
    }

    /**
     * The message stays visible until updateSecurityQuestions hides it after the input passes its
     * checks.
     */
    private void showMessage(String message) {
        txtSecurityQuestionsMessage.setText(message);
        txtSecurityQuestionsMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Both requests share this wrapper: encoded payload in data, the key's SHA256 in data2, and
     * the data3 resource. A JSONException leaves only the fields added before it.
     */
    private JSONObject envelope(JSONObject payload) {
        JSONObject requestJsonObject = new JSONObject();
        try {
            requestJsonObject.accumulate("data", JwtSecurity.encodeJSON(CommonUtil.encryptionKey, payload));
            requestJsonObject.accumulate("data2", JwtSecurity.SHA256(CommonUtil.encryptionKey));
            requestJsonObject.accumulate("data3", getResources().getString(R.string.data3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJsonObject;
    }

    /**
     * Prefers the server's message, falling back to the raw text when the body does not parse or
     * has no responseData.
     */
    private String failureMessage(String message) {
        ResponseFailed responseFailed = VolleyUtils.parseGsonResponse(message, ResponseFailed.class);
        if (responseFailed != null && responseFailed.getResponseData() != null) {
            return responseFailed.getResponseData().getMessage();
        }
        return message;
    }

    /** Loads the questions the user can pick from; the reply's responseData is the list. */
    private void fetchSecurityQuestions() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.fetching_data));
        progressDialog.show();

        VolleyUtils.requestPostJSON(getResources().getString(R.string.BASE_URL) + "list/securityquestions", envelope(jsonObject), new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                showMessage(failureMessage(message));
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String json = JwtSecurity.decodeToJSON("", response.toString());
                try {
                    // A reply without a responseData array throws JSONException, and the catch
                    // below shows the decoded reply.
                    JSONArray questions = new JSONObject(json).getJSONArray("responseData");
                    SecretQuestion[] secretQuestions = VolleyUtils.parseGsonResponse(questions.toString(), SecretQuestion[].class);
                    // When parsing fails, the decoded text is shown and the spinners keep whatever
                    // they had.
                    if (secretQuestions == null) {
                        showMessage(json);
                        return;
                    }
                    // The list is emptied and refilled in place, and each spinner gets a new
                    // adapter over it.
                    securityQuestionList.clear();
                    for (SecretQuestion secretQuestion : secretQuestions) {
                        securityQuestionList.add(secretQuestion);
                    }
                    for (int i = 0; i < spinnerQuestions.length; i++) {
                        spinnerQuestions[i].setAdapter(new FirstTimeLoginSecurityQuestionsAdapter(
                                FirstTimeLoginSecurityQuestionsActivity.this, securityQuestionList));
                        // Each row starts on a different question.
                        if (i < securityQuestionList.size()) {
                            // With five questions the spinners start at positions 0, 1 and 2; with
                            // only two, the third keeps its default position.
                            spinnerQuestions[i].setSelection(i);
                        }
                    }
                } catch (JSONException e) {
                    showMessage(json);
                }
            }
        });
    }

    private void updateSecurityQuestions() {
        JSONArray answers = new JSONArray();
        try {
            // The loop stops at the first incomplete row, so nothing is sent unless all three rows
            // are filled.
            for (int i = 0; i < spinnerQuestions.length; i++) {
                String answer = edtAnswers[i].getText().toString().trim();
                int position = spinnerQuestions[i].getSelectedItemPosition();
                // Before the questions load, a spinner has no adapter and reports a negative
                // position, which counts as unanswered.
                if (answer.isEmpty() || position < 0) {
                    showMessage(getString(R.string.answer_all_questions_user));
                    return;
                }
                JSONObject entry = new JSONObject();
                // The position maps into securityQuestionList because every spinner's adapter is
                // built over that list.
                entry.accumulate("questionId", securityQuestionList.get(position).getQuestionId());
                entry.accumulate("answer", answer);
                answers.put(entry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An earlier message is hidden only once all three answers have passed.
        txtSecurityQuestionsMessage.setVisibility(View.GONE);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("securityQuestions", answers);
            jsonObject.accumulate("isEncrypted", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Sending Request Please Wait...");
        progressDialog.show();

        // The same envelope as the fetch, with the answers array added to the payload.
        VolleyUtils.requestPostJSON(getResources().getString(R.string.BASE_URL) + "update/securityquestions", envelope(jsonObject), new VolleyResponseListener() {
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                showMessage(failureMessage(message));
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                String json = JwtSecurity.decodeToJSON("", response.toString());
                SuccessResponse successResponse = VolleyUtils.parseGsonResponse(json, SuccessResponse.class);
                // A reply with no responseData counts as a failure, and its decoded text is shown.
                if (successResponse == null || successResponse.getResponseData() == null) {
                    showMessage(json);
                    return;
                }
                // finish runs from the alert's callback, so the screen stays until the user closes
                // the success alert.
                CommonUtil.showCustomAlert(FirstTimeLoginSecurityQuestionsActivity.this,
                        successResponse.getResponseData().getMessage(), AlertType.SUCCESS, () -> finish());
            }
        });
    }
}
