/*
 * Shows one stored question and answer for a topic and sub-topic. The user can move to
 * neighbouring entries with buttons or horizontal swipes, edit and save the answer, share it, or
 * hear it read by TextToSpeech. The current entry is tracked by questionId. Each step asks
 * DatabaseHandler for the previous or next row relative to that id, then updates question,
 * questionNumber, the views and questionId, in that order. Answers are stored as HTML with <br>
 * breaks; these become newlines in the editor and turn back into <br> on save. The speech engine
 * exists only after the voice-data check activity reports a pass.
 */
package com.evdetix.nodejsinterviewpractice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evdetix.nodejsinterviewpractice.R;
import com.evdetix.nodejsinterviewpractice.custom.OnSwipeTouchListener;
import com.evdetix.nodejsinterviewpractice.database.DatabaseHandler;
import com.evdetix.nodejsinterviewpractice.models.Question;
import com.evdetix.nodejsinterviewpractice.utils.Utility;

import java.util.Locale;

public class AnswerActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    private static final String TAG = "AnswerActivity";
    /**
     * Request code that lets onActivityResult tell the TTS data-check result apart from other
     * results.
     */
    private static final int MY_DATA_CHECK_CODE = 1234;
    private TextToSpeech textToSpeech;
    private FloatingActionButton floatingActionButton;
    private String topicName, subTopicName;
    private TextView tvQuestion, tvAnswer;
    private EditText edtAns;

    private Question question;
    private DatabaseHandler db;
    private int questionId;
    /**
     * Display-only counter. It is seeded from the POSITION extra (default 1) and moved by one on
     * each successful step, so it is relative to the starting position rather than read from the
     * database.
     */
    private int questionNumber;
    private Button btnPrev, btnNext, btnSave;
    private AdView mAdView;

    /**
     * Assigned in onCreateOptionsMenu. updateQuestion and onOptionsItemSelected look up the edit
     * and save items through it.
     */
    private Menu mainMenu;
    MenuItem itemEdit, itemSave;
    private InputMethodManager inputMethodManager;
    private LinearLayout linearLayout;
    private RelativeLayout relativeLayout;
    private ScrollView scrollView;

    /**
     * Message 0 polls the engine once a second. While speech continues it reschedules itself; once
     * speech has ended it resets the button to the play icon. Example: a 3.5 s utterance is
     * checked at 1, 2, 3 and 4 s, and the icon resets on the fourth check.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!textToSpeech.isSpeaking()) {
                        floatingActionButton.setImageResource(android.R.drawable.ic_media_play);
                        textToSpeech.stop();
                    } else {
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

        Intent intent = getIntent();
        topicName = intent.getStringExtra("TOPIC_NAME");
        subTopicName = intent.getStringExtra("SUB_TOPIC_NAME");
        questionId = intent.getIntExtra("QUESTION_ID", 0);
        getSupportActionBar().setTitle(topicName + " Answer");

        scrollView = findViewById(R.id.layoutAnswer);
        relativeLayout = findViewById(R.id.relativeLayout);
        linearLayout = findViewById(R.id.linearLayout);
        tvQuestion = findViewById(R.id.tvQues);
        tvAnswer = findViewById(R.id.tvAns);
        edtAns = findViewById(R.id.edtAns);
        db = new DatabaseHandler(this);
        btnPrev = findViewById(R.id.btnPrev);
        btnNext = findViewById(R.id.btnNext);
        btnSave = findViewById(R.id.btnSave);
        btnNext.setText(">");
        btnPrev.setText("<");
        btnPrev.setClickable(false);
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back re-enables Next in case it was disabled at the last entry. If no
                // earlier row exists, Prev is disabled and greyed instead.
                if (!btnNext.isClickable()) {
                    btnNext.setClickable(true);
                    btnNext.setTextColor(getResources().getColor(R.color.black));
                }
                // A null result means there is no neighbour within this topic and sub-topic. In
                // that case question, questionNumber and questionId stay unchanged.
                Question found = db.getPrevQuestionAnswer(questionId, topicName, subTopicName);
                if (found != null) {
                    question = found;
                    --questionNumber;
                    setQuestionAnswer();
                    // questionId is taken from the row just found, so the next lookup starts from
                    // it.
                    questionId = question.getId();
                } else {
                    btnPrev.setClickable(false);
                    btnPrev.setTextColor(getResources().getColor(R.color.grey));
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the Prev listener: stepping forward re-enables Prev, and running past
                // the last row disables and greys Next.
                if (!btnPrev.isClickable()) {
                    btnPrev.setClickable(true);
                    btnPrev.setTextColor(getResources().getColor(R.color.black));
                }
                Question found = db.getNextQuestionAnswer(questionId, topicName, subTopicName);
                if (found != null) {
                    question = found;
                    ++questionNumber;
                    setQuestionAnswer();
                    questionId = question.getId();
                } else {
                    btnNext.setClickable(false);
                    btnNext.setTextColor(getResources().getColor(R.color.grey));
                }
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateQuestion();
            }
        });

        //For Swipe Right & Left
        scrollView.setOnTouchListener(new OnSwipeTouchListener(AnswerActivity.this) {
            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeRight() {
                getPrevQuestionAnswer();
            }

            @Override
            public void onSwipeLeft() {
                getNextQuestionAnswer();
            }

            @Override
            public void onSwipeBottom() {
            }
        });

        relativeLayout.setOnTouchListener(new OnSwipeTouchListener(AnswerActivity.this) {
            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeRight() {
                getPrevQuestionAnswer();
            }

            @Override
            public void onSwipeLeft() {
                getNextQuestionAnswer();
            }

            @Override
            public void onSwipeBottom() {
            }
        });

        linearLayout.setOnTouchListener(new OnSwipeTouchListener(AnswerActivity.this) {
            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeRight() {
                getPrevQuestionAnswer();
            }

            @Override
            public void onSwipeLeft() {
                getNextQuestionAnswer();
            }

            @Override
            public void onSwipeBottom() {
            }
        });

        tvAnswer.setOnTouchListener(new OnSwipeTouchListener(AnswerActivity.this) {
            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeRight() {
                getPrevQuestionAnswer();
            }

            @Override
            public void onSwipeLeft() {
                getNextQuestionAnswer();
            }

            @Override
            public void onSwipeBottom() {
            }
        });

        Toast.makeText(this, "Swipe left & right for next & previous question & answer.", Toast.LENGTH_SHORT).show();
        // Loads the entry by its id. questionNumber must be set before setQuestionAnswer, which
        // prints it.
        question = db.getQuestionAnswer(questionId, topicName, subTopicName);
        questionNumber = intent.getIntExtra("POSITION", 1);
        setQuestionAnswer();

        // check for TTS data
        Intent checkTTSIntent = new Intent();
        checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        // The result arrives in onActivityResult, which creates the engine only on a pass.
        startActivityForResult(checkTTSIntent, MY_DATA_CHECK_CODE);

        floatingActionButton = findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the data check passes there is no engine, so the tap does nothing.
                if (textToSpeech == null) {
                    return;
                }
                // A tap while speaking stops playback. Otherwise it reads the question and answer
                // text joined together and starts the one-second polling that restores the icon.
                if (textToSpeech.isSpeaking()) {
                    floatingActionButton.setImageResource(android.R.drawable.ic_media_play);
                    textToSpeech.stop();
                } else {
                    floatingActionButton.setImageResource(android.R.drawable.ic_media_pause);
                    // Reads the rendered TextViews, so the text is plain, without the HTML tags
                    // stored in the database.
                    speak(tvQuestion.getText().toString() + tvAnswer.getText().toString());
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        });

        //For Edit Answer
        tvAnswer.setVisibility(View.GONE);
        btnSave.setVisibility(View.VISIBLE);
        edtAns.setVisibility(View.VISIBLE);
        edtAns.setText(question.getAnswer().replaceAll("<br>", "\n"));
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        //Ads
        initializeBannerAd();
    }

    /**
     * Swipe path for stepping forward. Unlike the buttons, it never changes button clickability.
     * At the end it shows a hint pointing the other way.
     */
    private void getNextQuestionAnswer() {
        Question found = db.getNextQuestionAnswer(questionId, topicName, subTopicName);
        if (found != null) {
            question = found;
            ++questionNumber;
            setQuestionAnswer();
            questionId = question.getId();
        } else {
            Toast.makeText(AnswerActivity.this, "Swipe right for previous question & answer.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Swipe counterpart of Prev. It also leaves button clickability alone and shows a hint when
     * there is no earlier entry.
     */
    private void getPrevQuestionAnswer() {
        Question found = db.getPrevQuestionAnswer(questionId, topicName, subTopicName);
        if (found != null) {
            question = found;
            --questionNumber;
            setQuestionAnswer();
            questionId = question.getId();
        } else {
            Toast.makeText(AnswerActivity.this, "Swipe left for next question & answer.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Answers are stored as HTML with <br> line breaks and rendered with Html.fromHtml. The
     * question line is prefixed with questionNumber. The editor gets the same answer, so that Save
     * after a step stores the shown question's own text.
     */
    private void setQuestionAnswer() {
        // For questionNumber 3, for example, the line reads "Question 3: " followed by the
        // question, all in bold.
        tvQuestion.setText(Html.fromHtml("<b>" + "Question " + questionNumber + ": " +
                question.getQuestion() + "</b>"));
        tvAnswer.setText(Html.fromHtml("<b>" + "Answer: " + "</b>" + question.getAnswer() + "<br><br>"));
        edtAns.setText(question.getAnswer().replaceAll("<br>", "\n"));
    }

    private void updateQuestion() {
        // Reverses the load conversion before storing. For example, "a\nb" in the editor is saved
        // as "a<br>b". The view is re-rendered from the updated question before it is shown again.
        question.setAnswer(edtAns.getText().toString().replaceAll("\n", "<br>"));
        btnSave.setVisibility(View.GONE);
        edtAns.setVisibility(View.GONE);
        setQuestionAnswer();
        tvAnswer.setVisibility(View.VISIBLE);
        // Persists the edited Question through DatabaseHandler; only the answer text differs from
        // the loaded row.
        db.updateQuestion(question);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED, 0);
        itemEdit = mainMenu.findItem(R.id.action_edit);
        itemSave = mainMenu.findItem(R.id.action_save);
        // Leaves the menu in view mode, with Edit shown and Save hidden.
        itemEdit.setVisible(true);
        itemSave.setVisible(false);
        Toast.makeText(getApplicationContext(), "Answer updated.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_answer_activity, menu);
        mainMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Both items are looked up on every selection. Each branch hides the tapped item and shows
        // the other one.
        itemEdit = mainMenu.findItem(R.id.action_edit);
        itemSave = mainMenu.findItem(R.id.action_save);

        if (id == R.id.action_edit) {
            item.setVisible(false);
            tvAnswer.setVisibility(View.GONE);
            btnSave.setVisibility(View.VISIBLE);
            edtAns.setVisibility(View.VISIBLE);
            edtAns.setText(question.getAnswer().replaceAll("<br>", "\n"));
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            itemSave.setVisible(true);
            return true;
        } else if (id == R.id.action_save) {
            item.setVisible(false);
            updateQuestion();
            itemEdit.setVisible(true);
            return true;
        } else if (id == R.id.action_share) {
            // The HTML is built first and then turned into plain text. The <br> tags become line
            // breaks and the bold markup is dropped.
            Utility.actionShareMessage(AnswerActivity.this, Html.fromHtml("<b>Question: " +
                    question.getQuestion() + "</b>" + "<br>" + "<br>" + "<b>Answer: </b>" + question.getAnswer()).toString());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    //Text to Speech Method
    @Override
    public void onInit(int status) {
        // Any status other than ERROR counts as success. The language is set to English and an
        // empty utterance is queued in flush mode.
        if (status != TextToSpeech.ERROR) {
            textToSpeech.setLanguage(Locale.ENGLISH);
            speak("");
        }
    }

    public void speak(String speech) {
        // QUEUE_FLUSH drops any pending speech, so a new request replaces the one in progress.
        textToSpeech.speak(speech, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    private void stopSpeak() {
        // The engine is null if the data check never passed. stop comes before shutdown so that
        // playback ends before the engine is released.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MY_DATA_CHECK_CODE) {
            // On a pass, the engine is created with this activity as its init listener. On any
            // other code, the data installer is launched and the engine stays null, so taps on the
            // play button do nothing.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // success, create the TTS instance
                textToSpeech = new TextToSpeech(AnswerActivity.this, this);
            } else {
                // missing data, install it
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        }
    }

    //Ads
    private void initializeBannerAd() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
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
        // Releases the speech engine before destroying the ad and calling super.
        stopSpeak();
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
