/*
 * Lets the user enter a new question and answer for the topic and sub-topic named in the launching
 * intent, choose a difficulty level and store the entry through DatabaseHandler. Each successful
 * add clears both fields and sets a flag. That flag becomes the activity's result code when the
 * user leaves by back or up, so the caller can tell whether anything was saved. A banner ad is
 * loaded in onCreate and then paused, resumed and destroyed along with the activity lifecycle.
 */
package com.evdetix.nodejsinterviewpractice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputLayout;
import com.evdetix.nodejsinterviewpractice.R;
import com.evdetix.nodejsinterviewpractice.database.DatabaseHandler;
import com.evdetix.nodejsinterviewpractice.models.Question;

public class AddQuestionActivity extends AppCompatActivity {

    private static final String TAG = "AddQuestionActivity";

    private TextInputLayout edtQuestion, edtAnswer;
    private String topicName, subTopicName;
    private DatabaseHandler db;
    private Button btnAddQuestion;
    private AdView mAdView;

    private RadioGroup radioGroup;
    private RadioButton radioButton;
    /**
     * Starts at 0 and becomes 1 after the first saved question, then stays 1. Since 1 equals
     * Activity.RESULT_FIRST_USER, not RESULT_OK, a caller must compare the result code against 1.
     */
    private int isQuestionAdded = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add New Question");

        Intent intent = getIntent();
        topicName = intent.getStringExtra("TOPIC_NAME");
        subTopicName = intent.getStringExtra("SUB_TOPIC_NAME");
        // A missing extra becomes the empty string, so the stored Question never carries a null
        // sub-topic.
        if (subTopicName == null) {
            subTopicName = "";
        }
        db = new DatabaseHandler(this);
        edtQuestion = findViewById(R.id.tilQuestion);
        edtAnswer = findViewById(R.id.tilAnswer);
        radioGroup = findViewById(R.id.rbgLevel);

        btnAddQuestion = findViewById(R.id.btnAddQuestion);
        btnAddQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String question = edtQuestion.getEditText().getText().toString();
                String answer = edtAnswer.getEditText().getText().toString();
                // Only an empty question blocks the save. An empty answer is stored as is.
                if (question.length() > 0) {
                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    radioButton = findViewById(selectedId);
                    String levelString = radioButton.getText().toString();
                    int level;
                    // Maps the checked button's label to a numeric level: "Medium" gives 1, "Hard"
                    // gives 2, and any other label gives 0.
                    switch (levelString) {
                        case "Medium":
                            level = 1;
                            break;
                        case "Hard":
                            level = 2;
                            break;
                        default:
                            level = 0;
                            break;
                    }
                    db.addQuestion(new Question(topicName, subTopicName, question, answer, level));
                    isQuestionAdded = 1;
                    Toast.makeText(getApplicationContext(), "Added", Toast.LENGTH_SHORT).show();
                    edtQuestion.getEditText().setText("");
                    edtAnswer.getEditText().setText("");
                }
                // Toggles keyboard visibility on every tap, whether or not a question was saved.
                InputMethodManager inputMethodMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });


        //Ads
        initializeBannerAd();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes up navigation through onBackPressed so that the result code is set the same way
        // on both exits.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Must run before super.onBackPressed, which finishes the activity and hands this code to
        // the caller.
        setResult(isQuestionAdded);
        super.onBackPressed();
    }

    //Ads
    private void initializeBannerAd() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // The ad is paused before the activity pauses, resumed after it resumes and destroyed
        // before teardown, each step guarded by the null check.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
