/*
 * Exercises AnswerActivity on the seeded JavaScript / Basics sub-topic, opening it with the same
 * four extras MainActivity sends. The tests step with the Prev and Next buttons and with swipes
 * fed straight into the view's touch listener, and check that the ends grey out and stop. They
 * switch between the answer view and an editor through the options menu, save edited answers and
 * reopen the screen to read them back. They also share the question as plain text and drive the
 * speech button through a shadow engine whose speaking state the test sets.
 */
package com.evdetix.nodejsinterviewpractice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;


import com.evdetix.nodejsinterviewpractice.R;
import com.evdetix.nodejsinterviewpractice.database.DatabaseHandler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {

    /** An engine whose speaking the test sets, as a phone's engine is busy while it reads. */
    @Implements(TextToSpeech.class)
    public static class ShadowSpeakingTextToSpeech extends ShadowTextToSpeech {
        /**
         * Static so the test can flip it while the activity holds its own engine; isSpeaking on
         * any shadowed engine returns it.
         */
        static boolean speaking;

        @Implementation
        protected boolean isSpeaking() {
            return speaking;
        }
    }

    private AnswerActivity activity;
    private RoboMenu menu;

    // Opens the question at this place (from 1) of JavaScript / Basics, which holds three.
    private void start(int position) {
        // The id is looked up by place in getAllQuestions, so the extras match what a tap on that
        // row would send.
        int id = new DatabaseHandler(RuntimeEnvironment.getApplication())
                .getAllQuestions("JavaScript", "Basics").get(position - 1).getId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class)
                .putExtra("TOPIC_NAME", "JavaScript")
                .putExtra("SUB_TOPIC_NAME", "Basics")
                .putExtra("QUESTION_ID", id)
                .putExtra("POSITION", position);
        activity = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        // Each launch first starts the speech data check; taking that intent here means later
        // calls to getNextStartedActivity see what the test itself triggers, such as the share
        // chooser.
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA,
                shadowOf(activity).getNextStartedActivity().getAction());
        // The options menu is inflated into a RoboMenu so tests can read item visibility and pass
        // items to onOptionsItemSelected.
        menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return ((Button) activity.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Feeds down, move and up at y 300 over 40 ms. swipe(400, 100) travels 300 px left, far above
     * both 100 thresholds, and steps forward, while swipe(100, 400) steps back.
     */
    private void swipe(float fromX, float toX) {
        View view = activity.findViewById(R.id.layoutAnswer);
        View.OnTouchListener listener = shadowOf(view).getOnTouchListener();
        long down = SystemClock.uptimeMillis();
        listener.onTouch(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        listener.onTouch(view, MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        listener.onTouch(view, MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void buttonsAndSwipesWalkTheSubTopicAndStopAtItsEnds() {
        start(2);
        assertEquals("JavaScript Answer", activity.getSupportActionBar().getTitle());
        assertEquals("Question 2: What is the difference between let, const and var?", text(R.id.tvQues));
        assertTrue(text(R.id.tvAns).startsWith("Answer: var is function-scoped"));
        // Next and Prev show black text when usable and grey at an end.
        int black = activity.getResources().getColor(R.color.black);
        int grey = activity.getResources().getColor(R.color.grey);

        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("Question 3: What is a closure?", text(R.id.tvQues));
        activity.findViewById(R.id.btnNext).performClick();
        // A second Next at the last question changes nothing.
        assertEquals("Question 3: What is a closure?", text(R.id.tvQues));
        assertEquals(grey, color(R.id.btnNext));
        // At the end the button is made unclickable as well as grey.
        assertFalse(activity.findViewById(R.id.btnNext).isClickable());

        activity.findViewById(R.id.btnPrev).performClick();
        // Stepping back from the end makes Next usable again.
        assertEquals(black, color(R.id.btnNext));
        activity.findViewById(R.id.btnPrev).performClick();
        activity.findViewById(R.id.btnPrev).performClick();
        assertEquals("Question 1: What is the difference between == and ===?", text(R.id.tvQues));
        assertEquals(grey, color(R.id.btnPrev));

        swipe(400, 100);
        assertEquals("Question 2: What is the difference between let, const and var?", text(R.id.tvQues));
        swipe(400, 100);
        swipe(400, 100);
        assertEquals("Question 3: What is a closure?", text(R.id.tvQues));
        // Swiping past the last question shows this hint instead of moving.
        assertEquals("Swipe right for previous question & answer.", ShadowToast.getTextOfLatestToast());
        // Past an end the question shown is still the one acted on.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_edit));
        assertTrue(text(R.id.edtAns).startsWith("A function together"));
        swipe(100, 400);
        assertEquals("Question 2: What is the difference between let, const and var?", text(R.id.tvQues));
    }

    @Test
    public void savedAnswerIsStoredAndShownWhenOpenedAgain() {
        start(1);
        // Only one of edit and save is visible at a time.
        assertTrue(menu.findItem(R.id.action_edit).isVisible());
        assertFalse(menu.findItem(R.id.action_save).isVisible());

        activity.onOptionsItemSelected(menu.findItem(R.id.action_edit));
        EditText editor = activity.findViewById(R.id.edtAns);
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertTrue(menu.findItem(R.id.action_save).isVisible());
        // The editor shows the stored answer with its line breaks as newline characters.
        assertTrue(editor.getText().toString().contains("type.\n=== compares"));
        editor.setText("Loose\nStrict");
        activity.onOptionsItemSelected(menu.findItem(R.id.action_save));

        assertEquals(View.GONE, editor.getVisibility());
        // Saving hides the editor, shows the new text after "Answer: " and swaps the menu items
        // back.
        assertEquals("Answer: Loose\nStrict", text(R.id.tvAns).trim());
        assertTrue(menu.findItem(R.id.action_edit).isVisible());
        assertFalse(menu.findItem(R.id.action_save).isVisible());

        start(1);
        // A reopened screen already holds the saved text in the editor.
        assertEquals("Loose\nStrict", text(R.id.edtAns));
        editor = activity.findViewById(R.id.edtAns);
        editor.setText("Button");
        // The Save button in the layout stores the edit just as the menu item does.
        activity.findViewById(R.id.btnSave).performClick();
        start(1);
        assertEquals("Button", text(R.id.edtAns));
        // The screen opens in the editor; after a step, Save keeps the next question's own answer.
        activity.findViewById(R.id.btnNext).performClick();
        activity.findViewById(R.id.btnSave).performClick();
        assertTrue(new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllQuestions("JavaScript", "Basics")
                .get(1).getAnswer().startsWith("var is function-scoped"));
    }

    @Test
    public void shareSendsQuestionAndAnswerAsPlainText() {
        start(3);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_share));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // (?s) lets .* cross newlines; the shared text is "Question: ", the question, a blank
        // line, "Answer: " and the answer, with only whitespace allowed after its last sentence.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches(
                "(?s)Question: What is a closure\\?\n\nAnswer: A function together .*returned\\.\\s*"));
    }

    @Test
    @Config(shadows = ShadowSpeakingTextToSpeech.class)
    public void readAloudSpeaksTheShownTextAndStopsOnTap() {
        start(1);
        // Before the speech data check returns there is no engine, and a tap does nothing.
        activity.findViewById(R.id.fab).performClick();
        // The test delivers the passing check result and calls onInit itself, as the system would.
        shadowOf(activity).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA),
                TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        activity.onInit(TextToSpeech.SUCCESS);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        FloatingActionButton fab = activity.findViewById(R.id.fab);

        ShadowSpeakingTextToSpeech.speaking = false;
        fab.performClick();
        // What is spoken is the question text followed directly by the answer text, as shown.
        assertEquals(text(R.id.tvQues) + text(R.id.tvAns), engine.getLastSpokenText());
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(fab.getDrawable()).getCreatedFromResId());

        // While the engine speaks the handler keeps checking; once it is quiet, play comes back.
        ShadowSpeakingTextToSpeech.speaking = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of speaking keep the pause icon.
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(fab.getDrawable()).getCreatedFromResId());
        ShadowSpeakingTextToSpeech.speaking = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One further second after the engine goes quiet is enough for the check to restore the
        // play icon.
        assertEquals(android.R.drawable.ic_media_play, shadowOf(fab.getDrawable()).getCreatedFromResId());

        // A tap while it speaks stops it.
        fab.performClick();
        // A tap while the engine is quiet speaks again rather than stopping.
        assertFalse(engine.isStopped());
        ShadowSpeakingTextToSpeech.speaking = true;
        fab.performClick();
        assertTrue(engine.isStopped());
        assertEquals(android.R.drawable.ic_media_play, shadowOf(fab.getDrawable()).getCreatedFromResId());
    }
}
