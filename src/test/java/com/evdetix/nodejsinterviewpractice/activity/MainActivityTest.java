/*
 * Drives the topic list through its ListView and the activity's shadow. The first test starts
 * whichever activity the package manager reports as the launcher and checks the quote banner and
 * the counts in the title and rows. It then taps down three levels to the answer screen's intent
 * and backs out until the activity finishes. The second test opens NPM / Commands and completes an
 * add round trip by inserting the question itself and returning result 1. It then deletes by long
 * press and restores, reading the rows and title after each step.
 */
package com.evdetix.nodejsinterviewpractice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdetix.nodejsinterviewpractice.R;
import com.evdetix.nodejsinterviewpractice.data.Data;
import com.evdetix.nodejsinterviewpractice.database.DatabaseHandler;
import com.evdetix.nodejsinterviewpractice.models.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AppCompatActivity activity;
    private ListView list;

    private String item(int position) {
        // Rows are plain strings, so the adapter item is the label text itself.
        return (String) list.getAdapter().getItem(position);
    }

    private void tap(int position) {
        // Goes through the list's click listener just as a tap would.
        shadowOf(list).performItemClick(position);
    }

    @Test
    public void launcherWalksTopicSubTopicAndQuestionIntoAnswerScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends AppCompatActivity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(AppCompatActivity.class);
        activity = Robolectric.buildActivity(launcher, launch).setup().get();
        list = activity.findViewById(R.id.listView);

        TextView tvQuote = activity.findViewById(R.id.tvQuote);
        // Only the first shown line is compared, and with contains, since the stored quote may
        // carry markup that Html.fromHtml does not display; a quote matching none runs the index
        // past the end and errors.
        String quote = tvQuote.getText().toString().split("\n")[0];
        int index = 0;
        while (!Data.quotes[index].contains(quote)) {
            index++;
        }
        // The background must be the color at the same index as the quote.
        assertEquals(Color.parseColor(Data.colors[index]), ((ColorDrawable) tvQuote.getBackground()).getColor());
        assertEquals("30 Questions", activity.getSupportActionBar().getTitle());
        assertEquals(12, list.getAdapter().getCount());
        // Row 1 is the second topic with its question count in brackets.
        assertEquals("Node.js (4)", item(1));

        tap(1);
        assertEquals("Streams", item(1));
        tap(1);
        assertEquals("What does pipe() do?", item(1));
        tap(1);

        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("Node.js", answer.getStringExtra("TOPIC_NAME"));
        assertEquals("Streams", answer.getStringExtra("SUB_TOPIC_NAME"));
        // The second row is sent as position 2.
        assertEquals(2, answer.getIntExtra("POSITION", 0));
        Question pipe = new DatabaseHandler(context).getAllQuestions("Node.js", "Streams").get(1);
        assertEquals(pipe.getId(), answer.getIntExtra("QUESTION_ID", 0));

        activity.onBackPressed();
        assertEquals("Core concepts", item(0));
        activity.onBackPressed();
        assertEquals(12, list.getAdapter().getCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addReloadsOnResultOneDeleteAndRestoreReadTheListAgain() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.listView);
        tap(2);
        tap(0);
        assertEquals(2, list.getAdapter().getCount());

        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.action_add);
        ShadowActivity.IntentForResult add = shadow.getNextStartedActivityForResult();
        assertEquals(AddQuestionActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals("NPM", add.intent.getStringExtra("TOPIC_NAME"));
        assertEquals("Commands", add.intent.getStringExtra("SUB_TOPIC_NAME"));
        // The test stores the question itself, so the reload after result 1 is what makes it
        // appear.
        new DatabaseHandler(activity).addQuestion(new Question("NPM", "Commands", "What is npx?", "A runner.", 0));
        shadow.receiveResult(add.intent, 1, null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("What is npx?", item(2));
        assertEquals("31 Questions", activity.getSupportActionBar().getTitle());

        // The listener is called directly on row 0; the view argument can be null because the
        // handler does not use it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("What is package-lock.json for?", item(0));

        shadow.clickMenuItem(R.id.action_restore);
        // Restore brings back the two seeded questions in their first order and the total of 30.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("What does npm install do?", item(0));
        assertEquals("30 Questions", activity.getSupportActionBar().getTitle());
    }
}
