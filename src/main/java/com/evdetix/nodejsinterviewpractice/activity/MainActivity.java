/*
 * Shows a three-level browser over DatabaseHandler in one ListView. Which of topicName and
 * subTopicName are set picks the level: a tap sets the next name, Back clears the last one, and
 * every change goes through showList, which reads that level from the database again. Tapping a
 * question sends the topic, sub-topic, question id and 1-based position, and a long press on a
 * question deletes it at once. The add item starts AddQuestionActivity for a result and reloads
 * only on result 1, while restore resets the database and reloads.
 */
package com.evdetix.nodejsinterviewpractice.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdetix.nodejsinterviewpractice.R;
import com.evdetix.nodejsinterviewpractice.data.Data;
import com.evdetix.nodejsinterviewpractice.database.DatabaseHandler;
import com.evdetix.nodejsinterviewpractice.models.Question;
import com.evdetix.nodejsinterviewpractice.models.SubTopic;
import com.evdetix.nodejsinterviewpractice.models.Topic;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The launcher: lists the topics, then a topic's sub-topics, then a sub-topic's questions, and
 * opens a question in AnswerActivity.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code for AddQuestionActivity, checked again in onActivityResult so results from
     * other requests do not reload the list.
     */
    private static final int ADD_QUESTION_CODE = 1;

    private DatabaseHandler db;
    private ListView listView;
    // Which level is listed: topics while topicName is null, questions once subTopicName is set.
    private String topicName, subTopicName;
    /**
     * Each list is the last one showList read for its level; the click handlers index it by
     * adapter position, so it must come from the same call that built the rows.
     */
    private List<Topic> topics;
    private List<SubTopic> subTopics;
    private List<Question> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        db = new DatabaseHandler(this);

        // One random index picks both the quote and its background color, so Data.colors needs at
        // least as many entries as Data.quotes; the quote is parsed as HTML before display.
        int index = new Random().nextInt(Data.quotes.length);
        TextView tvQuote = findViewById(R.id.tvQuote);
        tvQuote.setText(Html.fromHtml(Data.quotes[index]));
        tvQuote.setBackgroundColor(Color.parseColor(Data.colors[index]));

        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // At a level above the questions a tap only records the name and falls through to
                // showList, which then lists one level down; for example tapping row 1 of the
                // topic list sets topicName to the second topic's name.
                if (topicName == null) {
                    topicName = topics.get(position).getName();
                } else if (subTopicName == null) {
                    subTopicName = subTopics.get(position).getName();
                } else {
                    Intent intent = new Intent(MainActivity.this, AnswerActivity.class);
                    intent.putExtra("TOPIC_NAME", topicName);
                    intent.putExtra("SUB_TOPIC_NAME", subTopicName);
                    intent.putExtra("QUESTION_ID", questions.get(position).getId());
                    // Rows are 0-based but the position sent is 1-based, so the first question
                    // goes out as 1.
                    intent.putExtra("POSITION", position + 1);
                    startActivity(intent);
                    // Opening the answer screen leaves the level unchanged, so showList is
                    // skipped.
                    return;
                }
                showList();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the question level handles a long press; returning false elsewhere leaves
                // the event unconsumed.
                if (subTopicName == null) {
                    return false;
                }
                db.deleteQuestion(questions.get(position));
                showList();
                return true;
            }
        });
        showList();
    }

    // Reads the current level from the database again
    private void showList() {
        // The title counts every question in the database, not just the shown level, and is
        // recounted on each call so adds, deletes and restores show up.
        getSupportActionBar().setTitle(db.getQuestionsCount() + " Questions");
        List<String> items = new ArrayList<>();
        if (topicName == null) {
            topics = db.getAllTopics();
            for (Topic topic : topics) {
                // One count query per topic builds labels such as "Node.js (4)".
                items.add(topic.getName() + " (" + db.getQuestionsCount(topic.getName()) + ")");
            }
        } else if (subTopicName == null) {
            subTopics = db.getAllSubTopics(topicName);
            for (SubTopic subTopic : subTopics) {
                items.add(subTopic.getName());
            }
        } else {
            questions = db.getAllQuestions(topicName, subTopicName);
            for (Question question : questions) {
                items.add(question.getQuestion());
            }
        }
        // A new adapter replaces all rows; invalidateOptionsMenu then runs onCreateOptionsMenu
        // again so the add item follows the new level.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Questions can only be added while a sub-topic's questions are listed.
        menu.findItem(R.id.action_add).setVisible(subTopicName != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add) {
            Intent intent = new Intent(this, AddQuestionActivity.class);
            intent.putExtra("TOPIC_NAME", topicName);
            intent.putExtra("SUB_TOPIC_NAME", subTopicName);
            startActivityForResult(intent, ADD_QUESTION_CODE);
            return true;
        } else if (id == R.id.action_restore) {
            db.restoreDatabase();
            showList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddQuestionActivity answers 1 when at least one question was added.
        if (requestCode == ADD_QUESTION_CODE && resultCode == 1) {
            showList();
        }
    }

    @Override
    public void onBackPressed() {
        // Back clears the sub-topic first and then the topic, and only at the topic level lets the
        // activity close.
        if (subTopicName != null) {
            subTopicName = null;
            showList();
        } else if (topicName != null) {
            topicName = null;
            showList();
        } else {
            super.onBackPressed();
        }
    }
}
