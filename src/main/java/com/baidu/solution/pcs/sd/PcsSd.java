/*
 * Entry point for the structured-data service. The client is built with a fixed service URL and an
 * access token, and records() and tables() hand out small factories that each construct one
 * request object bound to this client. The caller then sets options on the returned request
 * through its chained setters and calls execute. Record requests all post to the "data" path with
 * a method name such as "insert" or "select".
 */
package com.baidu.solution.pcs.sd;

import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.pcs.sd.impl.records.DeleteRecord;
import com.baidu.solution.pcs.sd.impl.records.DeleteRecordByCondition;
import com.baidu.solution.pcs.sd.impl.records.DiffRecord;
import com.baidu.solution.pcs.sd.impl.records.InsertRecord;
import com.baidu.solution.pcs.sd.impl.records.RestoreRecord;
import com.baidu.solution.pcs.sd.impl.records.RestoreRecordByCondition;
import com.baidu.solution.pcs.sd.impl.records.SelectRecord;
import com.baidu.solution.pcs.sd.impl.records.SelectRecycledRecord;
import com.baidu.solution.pcs.sd.impl.records.UpdateRecord;
import com.baidu.solution.pcs.sd.impl.records.UpdateRecordByCondition;
import com.baidu.solution.pcs.sd.impl.tables.AlterTable;
import com.baidu.solution.pcs.sd.impl.tables.CreateTable;
import com.baidu.solution.pcs.sd.impl.tables.DescribeTable;
import com.baidu.solution.pcs.sd.impl.tables.DropTable;
import com.baidu.solution.pcs.sd.impl.tables.ListTable;
import com.baidu.solution.pcs.sd.impl.tables.RestoreTable;

import java.util.List;

public class PcsSd extends ServiceClient {

    /**
     * Fixed endpoint handed to the ServiceClient constructor; every PcsSd instance uses it.
     */
    private static final String SERVICE_URL = "https://pcs.baidu.com/rest/2.0/structure/";

    public PcsSd(String accessToken) {
        super(SERVICE_URL, accessToken);
    }

    /**
     * A new factory per call; it holds only the client reference, so keeping or discarding it
     * makes no difference.
     */
    public Records records() {
        return new Records(this);
    }

    public Tables tables() {
        return new Tables(this);
    }

    /**
     * Factory for record requests; each method returns a fresh request object that the caller may
     * extend before execute.
     */
    public static class Records {

        final PcsSd sd;

        public Records(PcsSd sd) {
            this.sd = sd;
        }

        /**
         * No keys are added here, so add or addAll must be called before execute, which otherwise
         * throws IllegalStateException.
         */
        public DeleteRecord delete(String table) {
            return new DeleteRecord(sd, table);
        }

        public DeleteRecord delete(String table, List keys) {
            return new DeleteRecord(sd, table, keys);
        }

        public DeleteRecordByCondition deleteByCondition(String table) {
            return new DeleteRecordByCondition(sd, table);
        }

        /**
         * A null cursor is sent as the string "null" by DiffRecord.
         */
        public DiffRecord diff(String table, String cursor) {
            return new DiffRecord(sd, table, cursor);
        }

        public InsertRecord insert(String table, Object record) {
            return new InsertRecord(sd, table, record);
        }

        /**
         * The list elements are added as records unchanged; a null list fails the notNull check in
         * InsertRecord.addAll.
         */
        public InsertRecord insert(String table, List records) {
            return new InsertRecord(sd, table, records);
        }

        public RestoreRecord restore(String table, String key) {
            return new RestoreRecord(sd, table, key);
        }

        public RestoreRecord restore(String table, List keys) {
            return new RestoreRecord(sd, table, keys);
        }

        public RestoreRecordByCondition restoreByCondition(String table) {
            return new RestoreRecordByCondition(sd, table);
        }

        public SelectRecord select(String table) {
            return new SelectRecord(sd, table);
        }

        /**
         * Returns the select builder sent with method "listrecycle", sharing all of SelectRecord's
         * options.
         */
        public SelectRecycledRecord selectRecycled(String table) {
            return new SelectRecycledRecord(sd, table);
        }

        public UpdateRecord update(String table, String key, long _version,
                Object updateInfo) {
            return new UpdateRecord(sd, table, key, _version, updateInfo);
        }

        public UpdateRecord update(String table, String key, Object updateInfo) {
            return new UpdateRecord(sd, table, key, updateInfo);
        }

        public UpdateRecordByCondition updateByCondition(String table) {
            return new UpdateRecordByCondition(sd, table);
        }
    }

    /**
     * Factory for table-level requests; list() is the only one not tied to a table name.
     */
    public static class Tables {

        final PcsSd sd;

        public Tables(PcsSd sd) {
            this.sd = sd;
        }

        public AlterTable alter(String table) {
            return new AlterTable(sd, table);
        }

        public CreateTable create(String table) {
            return new CreateTable(sd, table);
        }

        public DescribeTable describe(String table) {
            return new DescribeTable(sd, table);
        }

        public DropTable drop(String table) {
            return new DropTable(sd, table);
        }

        public ListTable list() {
            return new ListTable(sd);
        }

        public RestoreTable restore(String table) {
            return new RestoreTable(sd, table);
        }

    }

}
