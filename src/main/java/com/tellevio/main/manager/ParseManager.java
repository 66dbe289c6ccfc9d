package com.tellevio.main.manager;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.tellevio.config.GiftConfig;

import java.util.Date;
import java.util.List;

/**
 * The Explore data on Parse: the guide list ("Guides"), each guide's items (the class the guide's
 * "class" field names, paged by "sort") and the videos ("Videos") and news ("Feeds"), paged by
 * "pubdate", newest first. Answers come back on the main thread.
 */
public enum ParseManager {
    INSTANCE;

    public interface GuideDataCallback {
        void onSuccess(List<ParseObject> parseObjects);

        void onFailure();
    }

    public void getGuides(GuideDataCallback callback) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Guides");
        query.orderByAscending("sort");
        find(query, callback);
    }

    /**
     * The next page of the guide class cls: items whose "sort" is above lastSort (0 for the first
     * page), in "sort" order.
     */
    public void getGuideClassData(int lastSort, String cls, GuideDataCallback callback) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(cls);
        query.whereGreaterThan("sort", lastSort);
        query.orderByAscending("sort");
        query.setLimit(GiftConfig.pageSize);
        find(query, callback);
    }

    /**
     * The page of videos published before date.
     */
    public void getVideos(Date date, GuideDataCallback callback) {
        find(byDate("Videos", date), callback);
    }

    /**
     * The page of news published before date.
     */
    public void getFeeds(Date date, GuideDataCallback callback) {
        find(byDate("Feeds", date), callback);
    }

    private ParseQuery<ParseObject> byDate(String className, Date date) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(className);
        query.whereLessThan("pubdate", date);
        query.orderByDescending("pubdate");
        query.setLimit(GiftConfig.pageSize);
        return query;
    }

    private void find(ParseQuery<ParseObject> query, final GuideDataCallback callback) {
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    callback.onSuccess(objects);
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
