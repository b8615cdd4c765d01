/*
 * Two static helpers with no shared state: one reads a whole asset file into a String, the other
 * offers text to other apps through the system share chooser.
 */
package com.evdetix.nodejsinterviewpractice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Utility {

    /**
     * Returns the text of an asset file read as UTF-8, or null when it cannot be read.
     */
    public static String readAssetsJsonFile(Context context, String fileName) {
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Bytes are collected in 8 KB chunks until read returns -1 and decoded only at the
            // end, so a UTF-8 character split across two chunks still decodes correctly;
            // try-with-resources closes the stream on both paths.
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Hands the text to the system's share chooser
    public static void actionShareMessage(Activity activity, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
