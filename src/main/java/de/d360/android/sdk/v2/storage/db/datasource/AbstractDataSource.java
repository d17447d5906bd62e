package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;

import de.d360.android.sdk.v2.storage.SQLHelper;
import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.utils.D360Log;

import java.util.ArrayList;

/**
 * Base for the table-backed data sources; subclasses set tableName and allColumns in their
 * constructor, and the column order must match the indexes read in cursorToModel.
 */
public abstract class AbstractDataSource {
	
	protected String tableName;
	protected String[] allColumns;

	/**
	 * The lookup key is the "id" column, so every table used here must have one.
	 */
	public synchronized AbstractModel getById(long id) {
		return findOne("id =? ", new String[] { Long.toString(id) });
	} 
	
	/**
	 * Return a single model specified by given parameters.
	 * 
	 * Limits the result set to 1 and returns it as a model.
	 * 
	 * @param whereFields
	 * 			Where statement as string. For Example: <b>"fieldName = ? AND fieldName2 = ?"</b>
	 * 
	 * @param whereValues
	 * 			String array of the params to be replaced with in the where statement. For Example: <b>new String[]{"value to replace with fieldName","value to replace with fieldName2"}</b>. 
	 * 
	 * @return
	 * 			If model was found: Model must be cast to a subclass of {@link AbstractModel} by Datasource. 
	 * 			If no model was found: returns null.
	 */
	protected synchronized AbstractModel findOne(String whereFields, String[] whereValues) {
		return findOne(whereFields, whereValues, null);
	}
	
	/**
	 * Return a single model specified by given parameters.
	 * 
	 * Limits the result set to 1 and returns it as a model.
	 * 
	 * @param whereFields
	 * 			Where statement as string. For Example: <b>"fieldName = ? AND fieldName2 = ?"</b>
	 * 
	 * @param whereValues
	 * 			String array of the params to be replaced with in the where statement. For Example: <b>new String[]{"value to replace with fieldName","value to replace with fieldName2"}</b>. 
	 * 
	 * @param sortOrder
	 * 			Sort order as one string. For example: <b>"id DESC"</b>
	 * 
	 * @return
	 * 			If model was found: Model must be cast to a subclass of {@link AbstractModel} by Datasource. 
	 * 			If no model was found: returns null.
	 */
	protected synchronized AbstractModel findOne(String whereFields, String[] whereValues, String sortOrder) {
		
		AbstractModel m = null;	
		Cursor cursor = null;
		
		// With no open database the query is skipped and the method returns null, just as when no
		// row matches.
		if (SQLHelper.getInstance().getDatabase() != null) {
			
			cursor = SQLHelper.getInstance().getDatabase().
					query(tableName, 
							allColumns, 
							whereFields, 
							whereValues, 
							null, 
							null, 
							sortOrder, 
							"1");
			
		}
		
		if (cursor != null) {
			
			// The query is limited to "1", so only the first row, in sortOrder, is ever turned
			// into a model.
			if (cursor.moveToFirst())
				m = cursorToModel(cursor);
			
			cursor.close();
		}
		
		if(m != null)
			D360Log.i("(AbstractDataSource#get()) model: " + m.toString());

		return m;
	}

	protected AbstractModel insert(ContentValues values) {
		// Reads the new row back by the row id that insert returns. With no open database nothing
		// is inserted and null is returned.
		return (SQLHelper.getInstance().getDatabase() != null)
				? getById(SQLHelper.getInstance().getDatabase().insert(tableName, null, values))
				: null;
	}

	public synchronized int delete(AbstractModel m) {

		// Returns the number of rows removed, or 0 when there is no database or the model is null.
		return ((SQLHelper.getInstance().getDatabase() != null) && (m != null)) ? 
				SQLHelper.getInstance().getDatabase().delete(tableName, "id=?", new String[] { Long.toString(m.getId()) })
				: 0;
		
	}

	public synchronized boolean update(AbstractModel m) {
		
		int changedRows = 0;
		
		if (m != null) {
			
			ContentValues values = modelToContentValues(m);
			
			if (SQLHelper.getInstance().getDatabase() != null) {
				
				changedRows = SQLHelper.getInstance().getDatabase().update(tableName, values, "id=?", new String[] { Long.toString(m.getId()) });
			}			
		}

		// True only when exactly one row changed; a missing row, a null model or no database all
		// give false.
		return (1 == changedRows);
	}

	protected abstract ContentValues modelToContentValues(AbstractModel m);

	public ArrayList findAll(String whereClause, String[] whereValues, String sortOrder, int limit) {

		ArrayList result = new ArrayList();
		Cursor data = null;
		// A limit of 0 means no limit, since a null limit string is passed to the query.
		String limitStr = (limit != 0) ? 
				Integer.toString(limit) 
				: null;
		
		if (SQLHelper.getInstance().getDatabase() != null) {
			
			data = SQLHelper.getInstance().getDatabase().
					query(tableName, 
						allColumns, 
						whereClause, 
						whereValues, 
						null, 
						null, 
						sortOrder, 
						limitStr);
		}

		if (data != null) {

			// Rows that cursorToModel cannot map come back as null and are left out, so the list
			// can be shorter than the row count.
			while (data.moveToNext()) {

				AbstractModel model = cursorToModel(data);

				if (model != null) {
					result.add(model);
				}
			}

			data.close();
		}

		return result;
	}

	protected abstract AbstractModel cursorToModel(Cursor data);
}
