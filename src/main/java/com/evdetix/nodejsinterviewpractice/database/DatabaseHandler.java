/*
 * Stores interview questions in a version-1 SQLite file with three tables, topics, sub_topics and
 * questions, which onCreate builds and then seeds through DefaultData on the first open. Rows are
 * linked by name text rather than by id: a sub-topic's topic column and a question's topic and
 * sub_topic columns hold names, and every lookup filters on those strings. Readers build Question,
 * Topic and SubTopic objects from cursor columns by position, so the column order in the CREATE
 * statements is part of the contract. Navigation walks one topic and sub-topic by id through
 * getNextQuestionAnswer and getPrevQuestionAnswer, and restoreDatabase deletes the file so it is
 * rebuilt.
 */
package com.evdetix.nodejsinterviewpractice.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evdetix.nodejsinterviewpractice.models.Question;
import com.evdetix.nodejsinterviewpractice.models.SubTopic;
import com.evdetix.nodejsinterviewpractice.models.Topic;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHandler";
    /**
     * Kept for DefaultData seeding in onCreate and for deleting the database file in
     * restoreDatabase.
     */
    private Context context;

    public DatabaseHandler(Context context) {
        // Raising this version number makes the next open run onUpgrade, which drops every table
        // and reseeds, losing any added, edited or deleted questions.
        super(context, "JIP_DATA_DB.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.d(TAG, "onCreate...");

        // Create Topics table
        String CREATE_TABLE = "CREATE TABLE topics(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, " +
                "description TEXT" +
                ")";
        // Column order id, name, description is what getAllTopics reads as indexes 0, 1 and 2.
        sqLiteDatabase.execSQL(CREATE_TABLE);

        // Create Sub Topics Table
        CREATE_TABLE = "CREATE TABLE sub_topics(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, " +
                "description TEXT, " +
                "topic TEXT" +
                ")";
        // The topic column stores the parent topic's name, not its id, so getAllSubTopics matches
        // on that exact text.
        sqLiteDatabase.execSQL(CREATE_TABLE);

        // Create Questions Table
        CREATE_TABLE = "CREATE TABLE questions(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "topic TEXT, " +
                "sub_topic TEXT, " +
                "question TEXT, " +
                "answer TEXT, " +
                "level TEXT" +
                ")";
        // Readers take columns 0 to 5 as id, topic, sub_topic, question, answer, level; level is
        // TEXT here but is read back with Integer.parseInt, so a non-numeric value would throw.
        sqLiteDatabase.execSQL(CREATE_TABLE);

        // Seeding uses the handle onCreate received; onCreate runs inside the helper's open
        // transaction, so the tables and the seed rows are committed together.
        Log.d(TAG, "Database created successfully.");

        // Add default questions to database
        new DefaultData(context, sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Each drop uses IF EXISTS, so a missing table does not stop the rest, and onCreate then
        // rebuilds and reseeds from the asset files.
        String DROP_TABLE = "DROP TABLE IF EXISTS questions";
        sqLiteDatabase.execSQL(DROP_TABLE);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS topics");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS sub_topics");

        onCreate(sqLiteDatabase);
    }

    // Add a question
    public void addQuestion(Question question) {
        Log.d(TAG, "addQuestion...");

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("question", question.getQuestion());
        // Answers added here get three HTML line breaks appended, while updateQuestion stores the
        // answer exactly as given and DefaultData appends one.
        values.put("answer", question.getAnswer() + "<br><br><br>");
        values.put("level", question.getLevel());
        values.put("topic", question.getTopic());
        values.put("sub_topic", question.getSubTopic());

        // The id is assigned by AUTOINCREMENT; any id already on the Question is not written.
        db.insert("questions", null, values);
        db.close(); // Close the database connection
    }

    // Get Question with Answer
    public Question getQuestionAnswer(int id, String topic, String subTopic) {
        Log.d(TAG, "In getQuestionAnswer...");
        SQLiteDatabase db = this.getReadableDatabase();

        // All three values must match, so an id that belongs to another topic or sub-topic yields
        // null rather than that row.
        String query = "SELECT  * FROM questions WHERE id=? AND topic=? AND sub_topic=?";
        Cursor cursor = db.rawQuery(query,
                new String[]{String.valueOf(id), String.valueOf(topic), String.valueOf(subTopic)});
        Question question = null;

        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            // Columns are read by position, 0 id to 5 level, with id and level parsed from their
            // text form.
            question = new Question(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), Integer.parseInt(cursor.getString(5)));
        }
        cursor.close();

        return question;
    }

    // Get Next Question with Answer
    public Question getNextQuestionAnswer(int id, String topic, String subTopic) {
        Log.d(TAG, "In getNextQuestionAnswer...");
        SQLiteDatabase db = this.getReadableDatabase();

        // Matches rows of the same topic and sub-topic with a larger id, and the first row the
        // cursor returns is taken; null means no such row.
        String where = "id>? and topic=? and sub_topic=?";

        Cursor cursor = db.query("questions", new String[]{
                        "id", "topic", "sub_topic", "question", "answer", "level"}, where,
                new String[]{String.valueOf(id), topic, subTopic},
                null, null, null, null);

        Question question = null;
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            question = new Question(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), Integer.parseInt(cursor.getString(5)));
        }
        cursor.close();

        return question;
    }

    // Get Prev Question with Answer
    public Question getPrevQuestionAnswer(int id, String topic, String subTopic) {
        Log.d(TAG, "In getPrevQuestionAnswer...");
        SQLiteDatabase db = this.getReadableDatabase();

        String where = "id<? and topic=? and sub_topic=?";
        // Descending order puts the nearest smaller id first: with ids 3, 5 and 8 in one
        // sub-topic, id 8 gives 5 and id 3 gives null.
        String orderBy = "id DESC";

        Cursor cursor = db.query("questions", new String[]{
                        "id", "topic", "sub_topic", "question", "answer", "level"}, where,
                new String[]{String.valueOf(id), topic, subTopic},
                null, null, orderBy, null);

        Question question = null;
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            question = new Question(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), Integer.parseInt(cursor.getString(5)));
        }
        cursor.close();

        return question;
    }

    // Get all Questions
    public List<Question> getAllQuestions(String topic, String subTopic) {
        Log.d(TAG, "getAllQuestions...");
        List<Question> questionList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM questions WHERE topic=? and sub_topic=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null topic into the text "null", which matches only rows storing
        // that literal word; with no matches the list comes back empty.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(topic), String.valueOf(subTopic)});

        // Loop through all rows and add to list
        if (cursor.moveToFirst()) {
            // moveToFirst has already placed the cursor on row one, so the do-while reads it
            // before advancing.
            do {
                Question question = new Question(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4),
                        Integer.parseInt(cursor.getString(5)));

                questionList.add(question);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return questionList;
    }

    // Get All Topics
    public List<Topic> getAllTopics() {
        Log.d(TAG, "In getAllTopics...");
        List<Topic> topicList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM topics";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Loop through all rows and add to list
        if (cursor.moveToFirst()) {
            do {
                Topic topic = new Topic();
                topic.setId(Integer.parseInt(cursor.getString(0)));
                topic.setName(cursor.getString(1));
                topic.setDescription(cursor.getString(2));

                topicList.add(topic);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return topicList;
    }

    // Get All Sub Topics
    public List<SubTopic> getAllSubTopics(String topicName) {
        Log.d(TAG, "In getAllSubTopics...");
        List<SubTopic> subTopicList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM sub_topics WHERE topic=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // Sub-topics are matched by topic name, the text DefaultData wrote from the topic file's
        // name field.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(topicName)});

        // Loop through all rows and add to list
        if (cursor.moveToFirst()) {
            do {
                SubTopic subTopic = new SubTopic();
                subTopic.setId(Integer.parseInt(cursor.getString(0)));
                subTopic.setName(cursor.getString(1));
                subTopic.setDescription(cursor.getString(2));
                subTopic.setTopicName(cursor.getString(3));

                subTopicList.add(subTopic);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return subTopicList;
    }

    // Updating single question
    public int updateQuestion(Question question) {
        Log.d(TAG, "updateQuestion...");

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("question", question.getQuestion());
        values.put("answer", question.getAnswer());
        values.put("level", question.getLevel());
        values.put("topic", question.getTopic());
        values.put("sub_topic", question.getSubTopic());

        // Returns rows changed: 1 when this id exists, 0 otherwise, since id is the primary key;
        // the answer gets no line breaks appended.
        return db.update("questions", values, "id = ?",
                new String[]{String.valueOf(question.getId())});
    }

    // Deleting single question
    public void deleteQuestion(Question question) {
        Log.d(TAG, "deleteQuestion...");

        SQLiteDatabase db = this.getWritableDatabase();
        // Deleted ids are not reused by AUTOINCREMENT, so later inserts never take this id and
        // previous/next navigation simply steps over the gap.
        db.delete("questions", "id = ?",
                new String[]{String.valueOf(question.getId())});
        db.close();
    }

    // Deleting the database
    public void restoreDatabase() {
        Log.d(TAG, "deleteAllTables...");
        // The open handle is closed first, so that after the file is deleted the next open of this
        // helper finds no database and runs onCreate, which rebuilds and reseeds all three tables.
        close();
        context.deleteDatabase("JIP_DATA_DB.db");

        // Constructing the helper neither opens nor creates the file, and the instance is not
        // kept.
        new DatabaseHandler(context);
    }

    // Getting questions Count
    public int getQuestionsCount() {
        Log.d(TAG, "getQuestionsCount...");
        // Counts by loading every row and reading the cursor size rather than running COUNT(*).
        String countQuery = "SELECT  * FROM questions";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

    // Getting questions Count for specific topic
    public int getQuestionsCount(String topic) {
        Log.d(TAG, "In getQuestionsCount...");
        String countQuery = "SELECT  * FROM questions WHERE topic=?";
        Log.d(TAG, "Query: " + countQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(topic)});
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }
}
