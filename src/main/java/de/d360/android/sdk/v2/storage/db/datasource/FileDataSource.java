/*
 * Tracks files on disk in the "file" table, with a status text, a size, timestamps in seconds and
 * a toRemove flag. New rows start as "added". findAllSaved and findAllToRemove select rows by
 * status and flag, and removeUnused uses them to flag files that no asset row refers to, delete
 * those files from disk and drop their rows. AssetQueueDataSource.create calls removeUnused after
 * each insert, and removeUnused ends by asking UrlMappingDataSource to clean up in turn.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import de.d360.android.sdk.v2.storage.SQLHelper;
import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.storage.db.model.AssetQueueModel;
import de.d360.android.sdk.v2.storage.db.model.FileModel;
import de.d360.android.sdk.v2.utils.D360Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class FileDataSource extends AbstractDataSource {

	FileDataSource() {
		
		super();
		
		this.allColumns = new String[] { "id", "status", "path", "size", "createdAt", "updatedAt",
				"toRemove" };
		this.tableName = "file";
	}

	public static FileDataSource getInstance() {

		return FileDataSource$InstanceHolder.instance;
	}

	/**
	 * Inserts a row for the path with status "added", size 0, toRemove 0 and both timestamps set
	 * to the current second, then returns the row read back by its id, or null.
	 */
	public synchronized FileModel create(String path) {
		
		ContentValues values = new ContentValues();
		long time = System.currentTimeMillis() / 1000;
		
		values.put("status", "added");
		values.put("path", path);
		values.put("size", 0);
		values.put("createdAt", time);
		values.put("updatedAt", time);
		values.put("toRemove", 0);
		
		return (FileModel) insert(values);
	}

	public synchronized FileModel getByPath(String path) {
		return (FileModel) findOne("path =? ", new String[] { path });
	}
	
	/**
	 * Returns the rows with status "saved" that are not yet flagged for removal, with no ordering
	 * or limit.
	 */
	public synchronized ArrayList findAllSaved() {		
		return findAll("status=? " +
				" AND toRemove=0 " +
				" ", 
				new String[] { "saved" }, null, 0);
	}
	
	public synchronized ArrayList findAllToRemove() {		
		return findAll("toRemove=1 " +
				" ", 
				null, null, 0);
	}
	
	/**
	 * Also stamps the model's own updatedAt with the current second, so each update through the
	 * base class refreshes it. id and createdAt are left out, so update keeps their stored values.
	 */
	protected ContentValues modelToContentValues(AbstractModel m) {
		
		ContentValues values = new ContentValues();
		
		if ((m != null) && (m instanceof FileModel)) {
			
			((FileModel) m).setUpdatedAt(System.currentTimeMillis() / 1000);
			
			values.put("status", ((FileModel)m).getStatus());
			values.put("path", ((FileModel)m).getPath());
			values.put("size", ((FileModel)m).getSize());
			values.put("updatedAt", ((FileModel)m).getUpdatedAt());
			values.put("toRemove", (((FileModel)m).isToRemove()) ? 1 : 0);
		}
		
		return values;
	}
	
	/**
	 * Reads the columns by their position in allColumns; a null cursor or a read failure is logged
	 * and yields null.
	 */
	protected AbstractModel cursorToModel(Cursor data) {
		
		FileModel fileModel = new FileModel();
		boolean success = false;

		try {
			
			if (data != null) {
				
				fileModel.setId(data.getLong(0));
				fileModel.setStatus(data.getString(1));
				fileModel.setPath(data.getString(2));
				fileModel.setSize(data.getInt(3));
				fileModel.setCreatedAt(data.getLong(4));
				fileModel.setUpdatedAt(data.getLong(5));
				fileModel.setToRemove(data.getInt(6));
				
				success = true;
			}
		} catch (CursorIndexOutOfBoundsException e) {
			D360Log.e("(FileDataSource#cursorToModel()) CursorOutOfBoundsException caught. Message: " + e.getMessage());
		} catch (IllegalStateException e) {
			D360Log.e("(FileDataSource#cursorToModel()) IllegalStateException caught. Message: " + e.getMessage());
		} catch (Exception e) {
			D360Log.e("(FileDataSource#cursorToModel()) Exception caught. Message: " + e.getMessage());
		}

		return (success) ? fileModel : null;
	}
	
	/**
	 * Runs in three passes and returns how many rows it removed. The first flags saved files that
	 * no asset row references, the second flags every file still in status "added", and the third
	 * deletes each flagged file from disk and removes its row.
	 */
	public int removeUnused() {

		int deleted = 0;
		ArrayList<FileModel> files;
		AssetQueueModel queueMessage;

		files = FileDataSource.getInstance().findAllSaved();
				
		Iterator<FileModel> iter = files.iterator();

		while (iter.hasNext()) {
			
			FileModel fileModel = iter.next();
			
			// One query per saved file, each through getByFileId's findOne with a limit of one.
			queueMessage = AssetQueueDataSource.getInstance().getByFileId(fileModel.getId());
			
			if (queueMessage == null) {
			
				fileModel.setToRemove(true);
				FileDataSource.getInstance().update(fileModel);
			}
		}
		
		// This bulk update flags "added" files without going through modelToContentValues, so
		// their updatedAt is not changed.
		if (SQLHelper.getInstance().getDatabase() != null) {
			
			ContentValues values = new ContentValues();		
			values.put("toRemove", 1);
			
			SQLHelper.getInstance().getDatabase().update(tableName, 
					values, 
					"status=?", 
					new String[] { "added" });
		}
		
		files = FileDataSource.getInstance().findAllToRemove();
		
		iter = files.iterator();

		while (iter.hasNext()) {

			FileModel fileModel = iter.next();

			// A null path skips the disk delete but the row is still removed; the result of
			// File.delete is not checked, so the row is removed even if the file remains.
			if (fileModel.getPath() != null) {
				
				File file = new File(fileModel.getPath());		
				file.delete();
			}
			
			fileModel.setStatus("deleted");
			FileDataSource.getInstance().update(fileModel);
			FileDataSource.getInstance().delete(fileModel);
			deleted++;
		}
		
		// Runs UrlMappingDataSource's own cleanup after the file rows are gone; its result is not
		// added to the returned count.
		UrlMappingDataSource.getInstance().removeUnused();
				
		return deleted;
	}
}
