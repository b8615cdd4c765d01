/*
 * Seeds a freshly created database from twelve JSON asset files, all processed by the constructor,
 * so building the object is the whole job. Each file holds a topic name and description with a
 * sub_topics array, each sub-topic holding a questions array of question, answer and level. For
 * each file one topic row is written, then each sub-topic row followed by its question rows, all
 * through the handle onCreate passed in.
 */
package com.evdetix.nodejsinterviewpractice.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evdetix.nodejsinterviewpractice.models.Question;
import com.evdetix.nodejsinterviewpractice.models.SubTopic;
import com.evdetix.nodejsinterviewpractice.models.Topic;
import com.evdetix.nodejsinterviewpractice.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultData {

    private static final String TAG = "DefaultQuestions";
    /**
     * Borrowed from onCreate; it is not opened or closed here.
     */
    private SQLiteDatabase db;
    private Context context;

    public DefaultData(Context context, SQLiteDatabase db) {
        this.db = db;
        this.context = context;

        // Add default questions
        addDefaultQuestions("javascript.json");
        // Each file is handled on its own, so a JSON error in one leaves the files after it still
        // loaded.
        addDefaultQuestions("nodejs.json");
        addDefaultQuestions("npm.json");
        addDefaultQuestions("npm_modules.json");
        addDefaultQuestions("express.json");
        addDefaultQuestions("socketio.json");
        addDefaultQuestions("mongodb.json");
        addDefaultQuestions("typescript.json");
        addDefaultQuestions("angular.json");
        addDefaultQuestions("html.json");
        addDefaultQuestions("css.json");
        addDefaultQuestions("programs.json");
    }

    private void addDefaultQuestions(String filename) {
        Log.d(TAG, "addDefaultQuestions..." + filename);

        try {
            // Read data from json file
            JSONObject obj = new JSONObject(Utility.readAssetsJsonFile(context, filename));

            // Add topic
            addTopic(new Topic(obj.getString("name"), obj.getString("description")));

            // Retrieve sub topics
            JSONArray sub_topics = obj.getJSONArray("sub_topics");
            // The sub-topic's topic column gets the parent file's name, the text that
            // getAllSubTopics filters on.
            for (int i = 0; i < sub_topics.length(); i++) {
                JSONObject sub_topic = sub_topics.getJSONObject(i);

                // Add sub topic
                addSubTopic(new SubTopic(sub_topic.getString("name"), sub_topic.getString("description"), obj.getString("name")));

                // Retrieve questions
                JSONArray questions = sub_topic.getJSONArray("questions");
                // getString also accepts a numeric level and yields its text, which parseInt then
                // reads; a non-integer level throws NumberFormatException, which the JSONException
                // handler does not catch.
                for (int j = 0; j < questions.length(); j++) {
                    JSONObject question = questions.getJSONObject(j);
                    Log.i(TAG, "Question: " + question.getString("question"));

                    // Add question
                    addQuestion(new Question(obj.getString("name"), sub_topic.getString("name"),
                            question.getString("question"), question.getString("answer"),
                            Integer.parseInt(question.getString("level"))));
                }
            }

        } catch (JSONException e) {
            // Rows inserted before the error stay in place and the remainder of this file is
            // skipped.
            e.printStackTrace();
        }
    }

    // Add a topic
    private void addTopic(Topic topic) {
        Log.d(TAG, "addTopic..." + topic);

        ContentValues values = new ContentValues();
        values.put("name", topic.getName());
        values.put("description", topic.getDescription());
        db.insert("topics", null, values);
    }

    // Add a sub topic
    private void addSubTopic(SubTopic subTopic) {
        Log.d(TAG, "addSubTopic..." + subTopic.getName() + " " + subTopic.getTopicName());

        ContentValues values = new ContentValues();
        values.put("name", subTopic.getName());
        values.put("description", subTopic.getDescription());
        values.put("topic", subTopic.getTopicName());
        db.insert("sub_topics", null, values);
    }

    // Add a question
    private void addQuestion(Question question) {
        Log.d(TAG, "addQuestion...");

        // Saving data in database
        ContentValues values = new ContentValues();
        values.put("topic", question.getTopic());
        values.put("sub_topic", question.getSubTopic());
        values.put("question", question.getQuestion());
        // One HTML line break is appended here, against three in DatabaseHandler.addQuestion.
        values.put("answer", question.getAnswer() + "<br>");
        values.put("level", question.getLevel());
        // No id is set; AUTOINCREMENT assigns one in insertion order, file by file.
        db.insert("questions", null, values);
    }
}
