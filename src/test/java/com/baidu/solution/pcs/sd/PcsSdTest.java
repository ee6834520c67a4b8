/*
 * Tests the PcsSd client against PcsServer, which is started once for the whole class. The tests
 * cover selecting records by condition, the error on an unknown token, creating and describing a
 * table, and inserting then updating a plain bean. The tests that use "dese-token-1" create tables
 * on the same running server, so they share its state within a run.
 */
package com.baidu.solution.pcs.sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.baidu.solution.pcs.sd.model.ColumnType;
import com.baidu.solution.pcs.sd.model.Order;
import com.baidu.solution.pcs.sd.model.RecordSet;
import com.baidu.solution.pcs.sd.model.Table;
import com.baidu.solution.pcs.sd.model.condition.AndCondition;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import stubs.PcsServer;

public class PcsSdTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PcsServer.start();
    }

    @Test
    public void selectByPageReturnsThatPage() throws IOException {
        // The condition page == 2 is expected to match exactly one record of the dstext table
        // served for "dese-token-0".
        RecordSet set = new PcsSd("dese-token-0").records().select("dstext")
                .setCondition(new AndCondition().addEqual("page", 2)).execute();
        assertEquals(1, set.size());
        Map record = (Map) set.getRecords().get(0);
        // Numbers come back as doubles, so page compares to 2.0 and index_0 prints as "11.0".
        assertEquals(2.0, record.get("page"));
        assertEquals("11.0", record.get("index_0").toString());
        assertEquals("网友20", record.get("writer_9"));
        // getRecordKeys holds the _key of each returned record; here that is the single record's
        // key.
        assertEquals(Collections.singletonList(record.get("_key")), set.getRecordKeys());
    }

    @Test
    public void unknownTokenIsRefusedWithTheMessageTheAppMatches() {
        try {
            new PcsSd("no-such-token").records().select("dstext").execute();
            fail();
        } catch (IOException e) {
            // Only an IOException whose message contains this phrase passes; fail() throws an
            // AssertionError, which this catch does not swallow.
            assertTrue(e.getMessage(), e.getMessage().contains("Access token invalid or no longer valid"));
        }
    }

    @Test
    public void createdTableIsDescribed() throws IOException {
        PcsSd sd = new PcsSd("dese-token-1");
        // create returns a builder: the column and a descending index on it are added before
        // execute sends the request.
        Table created = sd.tables().create("notes").addColumn("title", "title", ColumnType.STRING, false)
                .addIndex("by_title", "title", Order.DESC).execute();
        assertEquals("notes", created.getTableName());
        Table described = sd.tables().describe("notes").execute();
        // describe returns each column as a map whose "type" entry is the lower-case name
        // "string".
        assertEquals("string", ((Map) described.getColumn().get("title")).get("type"));
        assertTrue(described.getIndex().containsKey("by_title"));
    }

    /** A record bean that declares a constant. */
    static class Mood {
        static final String KIND = "mood";
        String title;

        Mood(String title) {
            this.title = title;
        }
    }

    @Test
    public void updateSendsTheBeansFieldsAndNotItsConstant() throws IOException {
        PcsSd sd = new PcsSd("dese-token-1");
        sd.tables().create("moods").addColumn("title", "title", ColumnType.STRING, false).execute();
        // The server-assigned _key is read from the insert result so that the update can target
        // the same record.
        String key = (String) ((Map) sd.records().insert("moods", new Mood("calm")).execute().getRecords().get(0)).get("_key");
        sd.records().update("moods", key, new Mood("glad")).execute();
        Map record = (Map) sd.records().select("moods").execute().getRecords().get(0);
        assertEquals("glad", record.get("title"));
        // Only instance fields are sent, so the static constant KIND must not appear as a field of
        // the stored record.
        assertFalse(record.containsKey("KIND"));
    }
}
