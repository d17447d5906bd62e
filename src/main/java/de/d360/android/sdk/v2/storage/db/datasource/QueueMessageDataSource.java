/*
 * Persists outgoing HTTP requests as rows of the requestQueue table and hands them back for
 * sending. create turns a URI, method and payload into a queued row with timestamps in Unix
 * seconds. The find and count methods pick rows whose nextTryAfter has passed and whose status is
 * not 2, 3 or 5, split by whether the uri is the configured events URI. modelToContentValues and
 * cursorToModel convert between rows and QueueMessageModel, and the delete methods purge sent
 * rows, finished rows or the whole table. Every instance method is synchronized on the one shared
 * instance.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import de.d360.android.sdk.v2.sdk.D360Config;
import de.d360.android.sdk.v2.storage.SQLHelper;
import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.storage.db.model.QueueMessageModel;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360String;

import java.util.ArrayList;

public class QueueMessageDataSource extends AbstractDataSource {
    /**
     * Sets the column list and table name the inherited helpers use; the constructor is
     * package-private, so the instance comes from InstanceHolder.
     */
    QueueMessageDataSource() {
        allColumns = new String[]{
                "id",
                "uri",
                "method",
                "payload",
                "status",
                "responseCode",
                "errorCount",
                "nextTryAfter",
                "createdAt",
                "updatedAt",
                "sendBefore",
        };
        tableName = "requestQueue";
    }

    /**
     * Returns the holder's instance, which is built when InstanceHolder is first loaded; the null
     * check only logs and still returns the value.
     */
    public static QueueMessageDataSource getInstance() {
        if (InstanceHolder.instance == null) {
            D360Log.e("(QueueMessageDataSource#getInstance()) Empty data source");
        }
        return InstanceHolder.instance;
    }

    /**
     * Timestamps are seconds, and sendBefore is an offset from now: at time 1000 with sendBefore
     * 300 the row stores 1300. If uri or method is null or empty, nothing is put, so values stays
     * empty and null is returned without touching the database.
     */
    public synchronized QueueMessageModel create(String uri, String method, String payload, int sendBefore) {
        ContentValues values = new ContentValues();

        D360Log.i("(QueueMessageDataSource#create()) Creating from payload: " + payload);

        if (D360String.isNotNullOrEmpty(uri) && D360String.isNotNullOrEmpty(method)) {
            long timeNow = System.currentTimeMillis() / 1000;
            values.put("uri", uri);
            values.put("method", method);
            // A null payload is stored as an empty string, so a freshly created row never has a
            // null payload.
            if (payload != null) {
                values.put("payload", payload);
            } else {
                values.put("payload", "");
            }
            values.put("status", QueueMessageModel.STATUS_QUEUED);
            values.put("responseCode", 0);
            values.put("errorCount", 0);
            values.put("nextTryAfter", 0);
            values.put("createdAt", timeNow);
            values.put("updatedAt", timeNow);
            values.put("sendBefore", timeNow + sendBefore);
        } else {
            D360Log.e("(QueueMessageDataSource#create()) URI or METHOD is NULL. Can't create request");
        }

        // values is empty only when validation failed, because the success branch always puts ten
        // columns.
        return values.size() > 0 ? (QueueMessageModel) insert(values) : null;
    }

    /**
     * Asks findAllSendable for at most one row in id order, so this is the oldest due message, or
     * null when none is due.
     */
    public synchronized QueueMessageModel getNextQueueMessage() {
        ArrayList<AbstractModel> messages = findAllSendable(1);
        if (messages.size() > 0) {
            return (QueueMessageModel) messages.get(0);
        }
        return null;
    }

    @Override
    protected ContentValues modelToContentValues(AbstractModel model) {
        ContentValues values = new ContentValues();
        if (model != null && model instanceof QueueMessageModel) {
            ((QueueMessageModel) model).setUpdatedAt(System.currentTimeMillis()/1000);
            values.put("uri", ((QueueMessageModel) model).getUri());
            values.put("method", ((QueueMessageModel) model).getMethod());
            if (((QueueMessageModel) model).getPayload() != null) {
                values.put("payload", ((QueueMessageModel) model).getPayload());
            }
            values.put("status", ((QueueMessageModel) model).getStatus());
            values.put("responseCode", ((QueueMessageModel) model).getResponseCode());
            values.put("errorCount", ((QueueMessageModel) model).getErrorCount());
            values.put("nextTryAfter", ((QueueMessageModel) model).getNextTryAfter());
            values.put("updatedAt", ((QueueMessageModel) model).getUpdatedAt());
            values.put("sendBefore", ((QueueMessageModel) model).getSendBefore());
        }
        return values;
    }

    /**
     * A row is sendable when nextTryAfter is at or before the current second and its status is not
     * 2, 3 or 5; limit is passed straight to findAll.
     */
    public synchronized ArrayList findAllSendable(final int limit) {
        String where = "nextTryAfter <= " + (System.currentTimeMillis() / 1000) +
                " AND status<>3"
                + " AND status<>2"
                + " AND status<>5";
        return findAll(where, null, "id ASC", limit);
    }

    /**
     * The sendable rows, for the queue's resend loop.
     */
    public synchronized ArrayList<QueueMessageModel> findCurrentMessages() {
        return findAllSendable(0);
    }

    /**
     * Counts with a count(*) projection instead of loading rows. It uses the same filter as
     * findAllEventsForPack: due, not status 2, 3 or 5, and uri equal to the configured events URI.
     * Returns 0 when there is no database or the cursor yields no row.
     */
    public synchronized int getCountWaitingEvents() {
        String where = "nextTryAfter <= " + (System.currentTimeMillis() / 1000) +
                " AND uri = " + "'" + D360Config.getEventsUri() + "' " +
                " AND status<>3"
                + " AND status<>2"
                + " AND status<>5";

        int result = 0;
        Cursor cursor = null;
        if (SQLHelper.getInstance().getDatabase() != null) {
            cursor = SQLHelper.getInstance().getDatabase().query("requestQueue",
                    new String[]{"count(*)"},
                    where, null, null, null, null, null);
        }

        if (cursor != null) {
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
            // The cursor is closed once the count is read, whether or not a row was present.
            cursor.close();
        }
        return result;
    }

    /**
     * Same filter as getCountWaitingEvents, but returns the models ordered by sendBefore
     * ascending, so the events with the earliest deadline come first.
     */
    public synchronized ArrayList findAllEventsForPack(final int limit) {
        String where = "nextTryAfter <= " + (System.currentTimeMillis() / 1000) +
                " AND uri = " + "'" + D360Config.getEventsUri() + "' " +
                " AND status<>3"
                + " AND status<>2"
                + " AND status<>5";
        return findAll(where, null, "sendBefore ASC", limit);
    }

    /**
     * Returns the due rows whose uri differs from the events URI, in id order, passing 0 as the
     * limit.
     */
    public synchronized ArrayList findAllNonEvents() {
        String where = "nextTryAfter <= " + (System.currentTimeMillis() / 1000) +
                " AND uri <> " + "'" + D360Config.getEventsUri() + "' " +
                " AND status<>3"
                + " AND status<>2"
                + " AND status<>5";
        return findAll(where, null, "id ASC", 0);
    }

    @Override
    protected AbstractModel cursorToModel(Cursor cursor) {
        QueueMessageModel model = new QueueMessageModel();

        boolean result = true;
        if (cursor != null) {
            try {
                model.setId(cursor.getInt(0));
                model.setUri(cursor.getString(1));
                model.setMethod(cursor.getString(2));
                model.setPayload(cursor.getString(3));
                model.setStatus(cursor.getInt(4));
                model.setResponseCode(cursor.getInt(5));
                model.setErrorCount(cursor.getInt(6));
                model.setNextTryAfter(cursor.getLong(7));
                model.setCreatedAt(cursor.getLong(8));
                model.setUpdatedAt(cursor.getLong(9));
                model.setSendBefore(cursor.getLong(10));
            } catch (CursorIndexOutOfBoundsException e) {
                D360Log.e("(QueueMessageDataSource#cursorToModel()) CursorOutOfBoundsException caught. Message: " + e.getMessage());
                result = false;
            } catch (IllegalStateException e) {
                D360Log.e("(QueueMessageDataSource#cursorToModel()) IllegalStateException caught. Message: " + e.getMessage());
                result = false;
            } catch (Exception e) {
                D360Log.e("(QueueMessageDataSource#cursorToModel()) Exception caught. Message: " + e.getMessage());
                result = false;
            }
        } else {
            result = false;
        }
        return result ? model : null;
    }

    /**
     * Deletes status 3 rows, which the sendable filter already skips. This opens the database
     * connection first, unlike the other deletes, and returns the number of rows removed, or 0
     * with no database.
     */
    public synchronized int clearSentQueueMessages() {
        SQLHelper.getInstance().openDbConnection();
        if (SQLHelper.getInstance().getDatabase() != null) {
            return SQLHelper.getInstance().getDatabase().delete("requestQueue", "status=3", null);
        }
        return 0;
    }

    public synchronized int cleanTable() {
        if (SQLHelper.getInstance().getDatabase() != null) {
            // The always-true clause 1=1 makes delete remove every row and report how many it
            // removed.
            return SQLHelper.getInstance().getDatabase().delete("requestQueue", "1=1", null);
        }
        return 0;
    }

    /**
     * Removes rows with status 3 or 5; status 2 rows are also excluded from sending, but they are
     * kept here.
     */
    public synchronized int deleteAllNotToSend() {
        if (SQLHelper.getInstance().getDatabase() != null) {
            return SQLHelper.getInstance().getDatabase().delete("requestQueue",
                    "status=3" +
                            " OR status=5",
                    null);
        }
        return 0;
    }

    /**
     * Class initialisation runs once, so the instance is built a single time on first access
     * without explicit locking.
     */
    static class InstanceHolder {
        static final QueueMessageDataSource instance = new QueueMessageDataSource();

        private InstanceHolder() {}
    }
}
