package com.evdetix.nodejsinterviewpractice.models;

public class SubTopic {

    private int id;
    private String name;
    private String description;
    private String topicName;

    public SubTopic() {
    }

    public SubTopic(String name, String description, String topicName) {
        this.name = name;
        this.description = description;
        this.topicName = topicName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
