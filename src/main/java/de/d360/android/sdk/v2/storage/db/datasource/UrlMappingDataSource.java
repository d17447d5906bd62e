/*
 * Keeps a table mapping URLs to file row ids. create adds a mapping with or without a fileId, and
 * getByUrl finds one by exact url. removeUnused deletes each mapping whose fileId no longer
 * resolves through FileDataSource, so the table does not outlive deleted files.
 * modelToContentValues and cursorToModel convert between urlMapping rows and UrlMappingModel for
 * the inherited helpers.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import de.d360.android.sdk.v2.storage.SQLHelper;
import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.storage.db.model.FileModel;
import de.d360.android.sdk.v2.storage.db.model.UrlMappingModel;
import de.d360.android.sdk.v2.utils.D360Log;

import java.util.ArrayList;

public class UrlMappingDataSource extends AbstractDataSource {
    UrlMappingDataSource() {
        allColumns = new String[]{
                "id",
                "url",
                "fileId"};
        tableName = "urlMapping";
    }

    public static UrlMappingDataSource getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Only url is put, so the new row's fileId is left unset.
     */
    public synchronized UrlMappingModel create(String url) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        return (UrlMappingModel) insert(values);
    }

    public synchronized UrlMappingModel create(String url, long fileId) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("fileId", fileId);
        return (UrlMappingModel) insert(values);
    }

    public synchronized UrlMappingModel getByUrl(String url) {
        // The url is passed as a selection argument bound to the placeholder rather than
        // concatenated into the clause.
        return (UrlMappingModel) findOne("url =? ", new String[]{url});
    }

    /**
     * Loads every mapping, using no filter and a limit of 0, and looks up each fileId in
     * FileDataSource. Each mapping with no matching file row is deleted and counted. For example,
     * with five mappings and two missing files it returns 2. With no database it skips the scan
     * and returns 0.
     */
    public synchronized int removeUnused() {
        int removedObjects = 0;
        if (SQLHelper.getInstance().getDatabase() != null) {
            ArrayList<AbstractModel> mappings = findAll(null, null, null, 0);
            FileModel file = null;
            for (AbstractModel model : mappings) {
                file = (FileModel) FileDataSource.getInstance().getById(((UrlMappingModel) model).getFileId());
                if (file == null) {
                    // delete url mapping
                    delete(model);
                    removedObjects++;
                }
            }
        }
        D360Log.i("(UrlMappingDataSource#removeUnused()) Deleting " + removedObjects + " objects ");
        return removedObjects;
    }

    @Override
    protected ContentValues modelToContentValues(AbstractModel model) {
        ContentValues values = new ContentValues();
        if (model != null && model instanceof UrlMappingModel) {
            values.put("url", ((UrlMappingModel) model).getUrl());
            values.put("fileId", ((UrlMappingModel) model).getFileId());
        }
        return values;
    }

    @Override
    protected AbstractModel cursorToModel(Cursor cursor) {
        UrlMappingModel model = new UrlMappingModel();

        boolean result = true;
        if (cursor != null) {
            try {
                model.setId(cursor.getLong(0));
                model.setUrl(cursor.getString(1));
                model.setFileId(cursor.getLong(2));
            } catch (CursorIndexOutOfBoundsException e) {
                D360Log.e("(UrlMappingDataSource#cursorToModel()) CursorOutOfBoundsException caught. Message: " + e.getMessage());
                result = false;
            } catch (IllegalStateException e) {
                D360Log.e("(UrlMappingDataSource#cursorToModel()) IllegalStateException caught. Message: " + e.getMessage());
                result = false;
            } catch (Exception e) {
                D360Log.e("(UrlMappingDataSource#cursorToModel()) Exception caught. Message: " + e.getMessage());
                result = false;
            }
        } else {
            result = false;
        }
        return result ? model : null;
    }

    public synchronized int cleanTable() {
        if (SQLHelper.getInstance().getDatabase() != null) {
            // Uses the tableName field, so this follows the name set in the constructor.
            return SQLHelper.getInstance().getDatabase().delete(tableName, "1=1", null);
        }
        return 0;
    }

    /**
     * The holder's class initialisation builds the single instance once, on the first getInstance
     * call.
     */
    static class InstanceHolder {
        static final UrlMappingDataSource instance = new UrlMappingDataSource();

        private InstanceHolder() {}
    }
}
