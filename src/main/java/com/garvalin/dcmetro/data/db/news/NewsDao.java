/*
 * Declares the news storage contract over Schedule lists: observe, read, insert, delete all, and
 * replaceNews, which clears the store and then inserts the given list, or the rows it just read
 * when the list is null or empty.
 */
package com.garvalin.dcmetro.data.db.news;

import androidx.lifecycle.LiveData;

import com.garvalin.dcmetro.data.db.entity.schedule.Schedule;

import java.util.List;

public abstract class NewsDao {

    public abstract LiveData<List<Schedule>> observeAllNews();

    public abstract List<Schedule> getAllNews();

    public abstract void insertNews(List<Schedule> newsList);

    public abstract void deleteAllNews();

    public void replaceNews(List<Schedule> newsList) {
        // Without new items the stored ones are written back unchanged.
        if (newsList == null || newsList.size() == 0) {
            newsList = getAllNews();
        }
        deleteAllNews();
        insertNews(newsList);
    }
}
