/*
 * Keeps two public static arrays of eight strings each, one of quote HTML fragments and one of hex
 * color codes, for other classes to read by index.
 */
package com.evdetix.nodejsinterviewpractice.data;

public class Data {

    /**
     * Each entry is an h1 heading followed by an italic attribution, so it must go to an
     * HTML-aware view to show as formatted text.
     */
    public static String[] quotes = {
            "<h1>Education is the most powerful weapon which you can use to change the world.</h1>" + "<i>- Nelson Mandela</i>",
            "<h1>Education is the passport to the future, for tomorrow belongs to those who prepare for it today.</h1>" + "<i>- Malcolm X</i>",
            "<h1>An investment in knowledge pays the best interest.</h1>" + "<i>- Benjamin Franklin</i>",
            "<h1>Good luck is when opportunity meets preparation, while bad luck is when lack of preparation meets reality.</h1>" + " <i>- Eliyahu Goldratt</i>",
            "<h1>One important key to success is self-confidence. An important key to self-confidence is preparation.</h1>" + " <i>- Arthur Ashe</i>",
            "<h1>The best preparation for tomorrow is doing your best today.</h1>" + " <i>- H. Jackson Brown, Jr.</i>",
            "<h1>There are no secrets to success. It is the result of preparation, hard work, and learning from failure.</h1>" + " <i>- Colin Powell</i>",
            "<h1>Follow your dreams, work hard, practice and persevere. Make sure you eat a variety of foods, get plenty of exercise and maintain a healthy lifestyle.</h1>" + " <i>- Sasha Cohen</i>"


    };

    /**
     * Same length as quotes, so any index valid for one array is valid for the other.
     */
    public static String[] colors = {"#ff5555", "#ff9955", "#aad400", "#ffdd55", "#66ff00", "#55ffdd", "#e580ff",
            "#ff55dd"};


    public Data() {

    }
}
