/*
 * Drives the feedback screen. Blank input is ignored, a sent reply joins the message and the
 * contact into one row, a fresh activity shows that row again from storage, and the back button
 * finishes the activity.
 */
package com.example.Umeng_User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.welcome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback (settings → 意见反馈): a sent reply shows in the list and is there again on reopening. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    private static ListView list(ConversationActivity_li a) {
        ListView list = (ListView) a.findViewById(R.id.umeng_fb_reply_list);
        // populateItems turns the adapter's rows into real children, so getChildCount and
        // getChildAt reflect the list.
        shadowOf(list).populateItems();
        return list;
    }

    private static String row(ListView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.umeng_fb_reply_content)).getText().toString();
    }

    @Test
    public void sentReplyShowsAndPersists() {
        ConversationActivity_li a = Robolectric.buildActivity(ConversationActivity_li.class).setup().get();
        assertEquals(0, list(a).getChildCount());
        EditText content = (EditText) a.findViewById(R.id.umeng_fb_reply_content);
        // Whitespace-only content must add no row.
        content.setText("   ");
        a.findViewById(R.id.umeng_fb_send).performClick();
        assertEquals(0, list(a).getChildCount());
        content.setText(" 下雨提醒晚了 ");
        ((EditText) a.findViewById(R.id.umeng_fb_contact_info_li)).setText("qq 12345");
        a.findViewById(R.id.umeng_fb_send).performClick();
        assertEquals("", content.getText().toString());
        // The content is trimmed and the contact appended after "联系方式："; the input box is emptied
        // once the reply is sent.
        assertEquals("下雨提醒晚了联系方式：qq 12345", row(list(a), 0));

        // A second instance starts with no memory of the first, so its one row must come from what
        // was stored.
        ConversationActivity_li again = Robolectric.buildActivity(ConversationActivity_li.class).setup().get();
        ListView list = list(again);
        assertEquals(1, list.getChildCount());
        assertEquals("下雨提醒晚了联系方式：qq 12345", row(list, 0));
        again.findViewById(R.id.umeng_fb_back).performClick();
        assertEquals(true, again.isFinishing());
    }
}
