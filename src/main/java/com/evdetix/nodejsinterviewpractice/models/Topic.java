/*
 * Mutable holder of a topic's id, name and description that SubTopic extends; neither constructor
 * sets the id, so it stays 0 until setId is called.
 */
package com.evdetix.nodejsinterviewpractice.models;

public class Topic {

    private int id;
    private String name;
    private String description;

    public Topic() {
    }

    public Topic(String name, String description) {
        this.name = name;
        this.description = description;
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
}
