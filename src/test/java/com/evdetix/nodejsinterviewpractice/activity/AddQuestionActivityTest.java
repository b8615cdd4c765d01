/*
 * Drives AddQuestionActivity for the NPM / Commands sub-topic by filling the question and answer
 * fields, checking a level and clicking add, then reads the results back through DatabaseHandler.
 * An empty question must store nothing and keep the typed answer. A stored question must toast
 * "Added" and clear both fields. The result code must be 1 after any add and 0 when the screen
 * closes without one, which is the value MainActivity waits for before it reloads.
 */
package com.evdetix.nodejsinterviewpractice.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;


import com.evdetix.nodejsinterviewpractice.R;
import com.evdetix.nodejsinterviewpractice.database.DatabaseHandler;
import com.evdetix.nodejsinterviewpractice.models.Question;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddQuestionActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so its views and action bar
     * exist.
     */
    private static Activity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddQuestionActivity.class)
                .putExtra("TOPIC_NAME", "NPM")
                .putExtra("SUB_TOPIC_NAME", "Commands");
        return Robolectric.buildActivity(AddQuestionActivity.class, intent).setup().get();
    }

    private static void add(Activity activity, String question, String answer, int levelButton) {
        ((TextInputLayout) activity.findViewById(R.id.tilQuestion)).getEditText().setText(question);
        ((TextInputLayout) activity.findViewById(R.id.tilAnswer)).getEditText().setText(answer);
        ((RadioButton) activity.findViewById(levelButton)).setChecked(true);
        // Clicking the button is what stores the question, and the fields keep their text until a
        // store succeeds.
        activity.findViewById(R.id.btnAddQuestion).performClick();
    }

    @Test
    public void addsQuestionsWithTheirLevelsAndAnswersOneOnBack() {
        Activity activity = start();
        assertEquals("Add New Question", ((AddQuestionActivity) activity).getSupportActionBar().getTitle());
        TextInputLayout question = activity.findViewById(R.id.tilQuestion);
        TextInputLayout answer = activity.findViewById(R.id.tilAnswer);

        add(activity, "", "Kept", R.id.rbHard);
        assertEquals("Kept", answer.getEditText().getText().toString());
        DatabaseHandler db = new DatabaseHandler(activity);
        // NPM still holds only its 2 seeded questions.
        assertEquals(2, db.getQuestionsCount("NPM"));

        add(activity, "What is npx?", "It runs a package's binary.", R.id.rbHard);
        assertEquals("Added", ShadowToast.getTextOfLatestToast());
        assertEquals("", question.getEditText().getText().toString());
        assertEquals("", answer.getEditText().getText().toString());
        add(activity, "What is npm ci?", "A clean install.", R.id.rbMedium);
        add(activity, "What is npm init?", "It makes package.json.", R.id.rbEasy);

        List<Question> questions = db.getAllQuestions("NPM", "Commands");
        // Two seeded plus three added gives 5, and the new ones sit at indexes 2 to 4 in the order
        // they were added.
        assertEquals(5, questions.size());
        // The typed answer is stored with three "<br>" appended.
        assertEquals("It runs a package's binary.<br><br><br>", questions.get(2).getAnswer());
        assertEquals(2, questions.get(2).getLevel());
        assertEquals(1, questions.get(3).getLevel());
        assertEquals(0, questions.get(4).getLevel());

        ((AddQuestionActivity) activity).onSupportNavigateUp();
        assertEquals(1, shadowOf(activity).getResultCode());

        Activity untouched = start();
        untouched.onBackPressed();
        assertEquals(0, shadowOf(untouched).getResultCode());
    }
}
