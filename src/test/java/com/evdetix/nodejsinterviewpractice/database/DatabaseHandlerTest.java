/*
 * Checks DatabaseHandler against the seeded bank on a fresh database. The tests cover the order
 * and ids of the twelve topics, sub-topics with their parent name, questions with levels and
 * answers, and the total and per-topic counts. They also cover stepping between questions and how
 * edits, deletes, restore and upgrade change the counts. Each test builds its own handler and
 * expects the full seed of 30 questions.
 */
package com.evdetix.nodejsinterviewpractice.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;


import com.evdetix.nodejsinterviewpractice.models.Question;
import com.evdetix.nodejsinterviewpractice.models.SubTopic;
import com.evdetix.nodejsinterviewpractice.models.Topic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own handler.
     */
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    @Test
    public void firstOpenSeedsTheBankFromTheAssetFiles() {
        List<Topic> topics = db.getAllTopics();
        String[] names = {"JavaScript", "Node.js", "NPM", "NPM Modules", "Express", "Socket.io", "MongoDB",
                "TypeScript", "Angular", "HTML", "CSS", "Programs"};
        assertEquals(names.length, topics.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], topics.get(i).getName());
        }
        assertEquals("A document database.", topics.get(6).getDescription());
        // Topic ids must run 1, 2, 3 and so on with no gap, read straight from the topics table.
        try (Cursor ids = db.getReadableDatabase().rawQuery("SELECT id FROM topics ORDER BY id", null)) {
            for (int i = 1; ids.moveToNext(); i++) {
                assertEquals(i, ids.getInt(0));
            }
        }

        List<SubTopic> subTopics = db.getAllSubTopics("JavaScript");
        assertEquals(2, subTopics.size());
        assertEquals("Asynchronous code", subTopics.get(1).getName());
        assertEquals("JavaScript", subTopics.get(1).getTopicName());

        List<Question> questions = db.getAllQuestions("JavaScript", "Basics");
        assertEquals(3, questions.size());
        Question closure = questions.get(2);
        assertEquals("What is a closure?", closure.getQuestion());
        assertEquals(1, closure.getLevel());
        // Seeded answers keep their trailing "<br>".
        assertTrue(closure.getAnswer().endsWith("returned.<br>"));

        assertEquals(30, db.getQuestionsCount());
        // JavaScript holds 5 of the 30: three in Basics and two in its other sub-topic.
        assertEquals(5, db.getQuestionsCount("JavaScript"));
    }

    @Test
    public void walkStaysInsideOneSubTopicAndEndsWithNull() {
        Question first = db.getAllQuestions("JavaScript", "Basics").get(0);
        Question third = db.getAllQuestions("JavaScript", "Basics").get(2);
        Question next = db.getNextQuestionAnswer(first.getId(), "JavaScript", "Basics");

        // Questions of one sub-topic have consecutive ids, so the next one is first + 1.
        assertEquals(first.getId() + 1, next.getId());
        assertEquals(first.getId(), db.getPrevQuestionAnswer(next.getId(), "JavaScript", "Basics").getId());
        assertEquals(next.getId(), db.getPrevQuestionAnswer(third.getId(), "JavaScript", "Basics").getId());
        // Before the first question of the sub-topic the result is null.
        assertNull(db.getPrevQuestionAnswer(first.getId(), "JavaScript", "Basics"));
        // The next row of the table belongs to another sub-topic.
        assertNull(db.getNextQuestionAnswer(third.getId(), "JavaScript", "Basics"));
        // A real id asked for under another sub-topic also gives null.
        assertNull(db.getQuestionAnswer(first.getId(), "JavaScript", "Asynchronous code"));
    }

    @Test
    public void restoreBringsBackTheSeededBankForTheSameHandler() {
        Question question = db.getAllQuestions("CSS", "Layout").get(0);
        question.setAnswer("Edited");
        // updateQuestion returns the number of rows changed, 1 here.
        assertEquals(1, db.updateQuestion(question));
        assertEquals("Edited", db.getQuestionAnswer(question.getId(), "CSS", "Layout").getAnswer());

        db.deleteQuestion(db.getAllQuestions("CSS", "Layout").get(1));
        assertEquals(29, db.getQuestionsCount());
        // CSS had 2 questions, both in Layout, before the delete.
        assertEquals(1, db.getQuestionsCount("CSS"));

        db.restoreDatabase();

        assertEquals(30, db.getQuestionsCount());
        assertEquals(12, db.getAllTopics().size());
        List<Question> restored = db.getAllQuestions("CSS", "Layout");
        assertEquals(2, restored.size());
        // The restored first answer is the seeded text, not the edit.
        assertTrue(restored.get(0).getAnswer().startsWith("Every element"));

        // An upgrade rebuilds all three tables and seeds them once.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(30, db.getQuestionsCount());
        assertEquals(12, db.getAllTopics().size());
        assertEquals(2, db.getAllSubTopics("JavaScript").size());
    }
}
