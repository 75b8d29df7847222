/*
 * Holds one disruption notice with its text, author, date, links, category, status and a tag
 * array. The nested helper converts the tag array to and from a JSON string with Gson, so the tags
 * can be stored as a single text value. The no-argument constructor leaves every field at its
 * default of 0 or null.
 */
package com.garvalin.dcmetro.data.db.entity.disruption;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DisruptionEntity {
    private long id;
    private String title;
    private String body;
    private String author;
    private String date;
    private String url;

    private String imageUrl;
    private String category;

    private String[] tags;

    private String status;
    private String link;

    public DisruptionEntity() {
    }

    public DisruptionEntity(long id, String title, String body, String author, String date, String url, String imageUrl, String category, String[] tags, String status, String link) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.author = author;
        this.date = date;
        this.url = url;

        this.imageUrl = imageUrl;
        this.category = category;
        this.tags = tags;

        this.status = status;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCategory() {
        return category;
    }

    public String[] getTags() {
        return tags;
    }

    public String getStatus() {
        return status;
    }

    public long getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public static class NoticeJson {
        /**
         * Parses a JSON array of strings such as ["a","b"] into a two-element String array. Gson
         * returns null when tags is null or empty.
         */
        public static String[] parseTags(String tags) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass captures String[] as a runtime Type that Gson can
            // use.
            Type type = new TypeToken<String[]>() {
            }.getType();
            String[] result = gson.fromJson(tags, type);
            return result;
        }

        /**
         * Serializes the array as a JSON array string, the inverse of parseTags. A null array
         * produces the text null rather than a null reference.
         */
        public static String toTagsJson(String[] tags) {
            Gson gson = new Gson();
            String json = gson.toJson(tags);
            return json;
        }


    }
}
