package com.example.entertainment;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.example.welcome.R;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.NewsServer;

/** Set-up shared by the news tests: the news stand-in, empty news tables, and time that passes. */
final class News {

    /**
     * Static, so it lives across tests; reset() clears it and then holds every request submitted
     * after that.
     */
    private static final List<Runnable> KEPT = new ArrayList<Runnable>();

    private News() {
    }

    static void reset(Context context) throws Exception {
        NewsServer.start();
        // async-http 1.4.4 holds a response handler only weakly once its request is done
        // (ResponderHandler): a GC before the main looper dispatches the answer drops it, so the
        // tests keep their requests reachable.
        KEPT.clear();
        // A core size of 0 with a SynchronousQueue gives each request its own thread, up to 64,
        // with none waiting in a queue. Idle threads end after 60 s, and a 65th concurrent submit
        // is rejected.
        HttpClientHolder.getClient().setThreadPool(new ThreadPoolExecutor(0, 64, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>()) {
            @Override
            public Future<?> submit(Runnable task) {
                // Kept before submitting, so a task is held even if it finishes at once.
                KEPT.add(task);
                return super.submit(task);
            }
        });
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        for (String table : new String[] {"article_news", "article_detail", "category_list", "category_fresh"}) {
            // A null where clause deletes every row; the tables themselves remain.
            db.delete(table, null, null);
        }
    }

    /** Lets real and looper time pass until done holds (at most 20 s). */
    static void until(BooleanSupplier done) throws Exception {
        // Each round gives 50 ms of looper time and sleeps 50 ms so background threads can run.
        // 400 rounds wait at least 20 s of wall time.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Checked once more, so a timeout fails as an assertion.
        assertTrue(done.getAsBoolean());
    }

    /** The title shown in each row of a list (header and footer left out). */
    static List<String> titles(ListView list, int id) {
        List<String> titles = new ArrayList<String>();
        // Starts at 1 and stops before getCount() - 1, which skips the header and footer; a list
        // with only those gives an empty result.
        for (int i = 1; i < list.getCount() - 1; i++) {
            // A null convertView binds a fresh row, so positions off screen are read too.
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return titles;
    }

    static List<String> titles(ListView list) {
        return titles(list, R.id.title_txv);
    }
}
