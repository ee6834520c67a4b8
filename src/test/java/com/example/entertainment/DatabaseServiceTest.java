/*
 * Fills the news tables past the trim limits in one transaction, runs a single start command of
 * databaseService, and then checks by row counts and range queries which rows were removed from
 * category_list, article_news and article_detail.
 */
package com.example.entertainment;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trim service the news screen starts when it closes. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseServiceTest {

    @Test
    public void trimDeletesTheOldestRowsPastTheLimits() throws Exception {
        // Empties the four news tables, so every count below starts from only the rows inserted
        // here.
        News.reset(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The 1001 + 1001 + 425 inserts commit together before the service starts.
        db.beginTransaction();
        for (int i = 0; i < 1001; i++) {
            ContentValues row = new ContentValues();
            row.put("category", "news_society");
            row.put("cate_item_id", "n" + i);
            // inserted newest first, as the lists come
            row.put("cate_behot_time", String.valueOf(1500002000 - i));
            db.insert("category_list", null, row);
            // Cleared so the article row carries only item_id and none of the list columns.
            row.clear();
            row.put("item_id", "n" + i);
            db.insert("article_news", null, row);
        }
        for (int i = 0; i < 425; i++) {
            ContentValues row = new ContentValues();
            row.put("item_id", "d" + i);
            // Only d3 is marked as collected; every other detail row has a null is_colle.
            row.put("is_colle", i == 3 ? "1" : null);
            db.insert("article_detail", null, row);
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        // The checks follow at once, so the trim has to finish inside this start command.
        Robolectric.buildService(databaseService.class).create().startCommand(0, 1);

        // past 1000 list rows the 40 oldest go, with their articles
        assertEquals(961, DatabaseUtils.queryNumEntries(db, "category_list"));
        // All the times have ten digits, so the text comparison orders them the same way as the
        // numbers.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "category_list", "cate_behot_time < '1500001040'"));
        assertEquals(961, DatabaseUtils.queryNumEntries(db, "article_news"));
        // n1000 is the oldest list row, so its article has to go with it.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "article_news", "item_id = 'n1000'"));
        // past 421 details the oldest 20 go, but a collected one stays
        assertEquals(406, DatabaseUtils.queryNumEntries(db, "article_detail"));
        // d0..d19 are the 20 oldest, and keeping d3 leaves 425 - 19 = 406; d20, the first row past
        // them, stays.
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "article_detail", "item_id in ('d3', 'd20')"));
    }
}
