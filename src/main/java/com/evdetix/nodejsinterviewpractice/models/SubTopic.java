package com.evdetix.nodejsinterviewpractice.models;

/**
 * A topic's sub-topic: the same id, name and description, with the name of the topic it belongs
 * to.
 */
public class SubTopic extends Topic {

    private String topicName;

    public SubTopic() {
    }

    public SubTopic(String name, String description, String topicName) {
        super(name, description);
        this.topicName = topicName;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
