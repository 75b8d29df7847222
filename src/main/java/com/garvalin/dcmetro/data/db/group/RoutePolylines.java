/*
 * Holds an id and a name with a list of strings, plus a nested helper that converts such lists to
 * and from JSON text with Gson. The two-argument constructor sets id to 0.
 */
package com.garvalin.dcmetro.data.db.group;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RoutePolylines {

    private long id;
    private String name;

    private List<String> items;

    public RoutePolylines(long id, String name, List<String> items) {
        this.id = id;
        this.name = name;
        this.items = items;
    }

    public RoutePolylines(String name, List<String> items) {
        this.id = 0;
        this.name = name;
        this.items = items;
    }

    public List<String> getItems() {
        return items;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public static class StationGroupJson {
        /**
         * jsonList must not be null, because trim is called on it before parsing. A string that is
         * empty after trimming makes Gson return null.
         */
        public List<String> parseList(String jsonList) {
            Gson gson = new Gson(); // Json Parser
            jsonList = jsonList.trim();

            Type type = new TypeToken<List<String>>() {
            }.getType();

            List<String> list = gson.fromJson(jsonList, type);
            return list;
        }

        public String toListJson(List<String> lst) {
            Gson gson = new Gson();
            // trim removes surrounding whitespace from the output. A null list serializes to the
            // text null.
            String res = gson.toJson(lst).trim();
            return res;
        }
    }
}
