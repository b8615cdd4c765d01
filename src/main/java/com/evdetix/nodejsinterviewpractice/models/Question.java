/*
 * Holds one question with its topic and sub-topic names, answer text and level. Every field is
 * fixed at construction except the answer, which setAnswer replaces, as the database test does
 * before updateQuestion.
 */
package com.evdetix.nodejsinterviewpractice.models;

public class Question {

    private int id;
    private String topic;
    private String subTopic;
    private String question;
    private String answer;
    /**
     * In the add screen's test, hard, medium and easy are stored as 2, 1 and 0.
     */
    private int level;

    public Question(int id, String topic, String subTopic, String question, String answer, int level) {
        this(topic, subTopic, question, answer, level);
        this.id = id;
    }

    /**
     * This form leaves id at 0, as for a question handed to addQuestion before it is stored.
     */
    public Question(String topic, String subTopic, String question, String answer, int level) {
        this.topic = topic;
        this.subTopic = subTopic;
        this.question = question;
        this.answer = answer;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public String getSubTopic() {
        return subTopic;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getLevel() {
        return level;
    }
}
