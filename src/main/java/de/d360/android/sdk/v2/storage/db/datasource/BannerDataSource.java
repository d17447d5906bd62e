package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import de.d360.android.sdk.v2.storage.SQLHelper;
import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;
import de.d360.android.sdk.v2.utils.D360Log;

/**
 * Data source for the "banner" table, which keeps one banner per placement.
 */
public class BannerDataSource extends AbstractDataSource {

	BannerDataSource() {

		super();

		// The order here fixes the indexes 0 to 7 read in cursorToModel.
		this.allColumns = new String[] { "id", "source", "placement",
				"externalCampaignUrl", "rotationOnFocusEnabled",
				"rotationOnEmpty", "authUser", "authPass" };
		this.tableName = "banner";
	}

	public static BannerDataSource getInstance() {

		return BannerDataSource$InstanceHolder.instance;
	}	
	
	/**
	 * Creates a banner and writes it into the db. Return the model that was inserted.
	 * 
	 * Currently only supports 1 banner per placement. If a new banner with the 
	 * same placement is given in this function, the old banners will be deleted.
	 * 
	 * @param source 					Banner source.
	 * @param placement					Placement of this banner.
	 * @param externalCampaignUrl		External link to be opened.
	 * @param rotationOnFocusEnabled	Indicates if the banner may rotate if it currently has user focus
	 * @param rotationOnEmpty			Indicates if the campaign is empty and has to be replaced at some point
	 * @param authUser					Username for basic auth
	 * @param authPass					Password for basic auth
	 * 
	 * @return Returns the model that was created and inserted into the DB.
	 */
	public synchronized BannerModel create(String source, String placement,
			String externalCampaignUrl, String rotationOnFocusEnabled,
			String rotationOnEmpty, String authUser, String authPass) {
		ContentValues values = new ContentValues();

		values.put("source", source);
		values.put("placement", placement);
		values.put("externalCampaignUrl", externalCampaignUrl);
		values.put("rotationOnFocusEnabled", rotationOnFocusEnabled);
		values.put("rotationOnEmpty", rotationOnEmpty);
		
		values.put("authUser", authUser);
		values.put("authPass", authPass);
		
		// Deleting earlier banners for this placement before the insert keeps a single banner per
		// placement.
		deleteAll(placement);
		
		// the password is left out of the log
		ContentValues loggedValues = new ContentValues(values);
		// A copy is logged so the stored values still include the password.
		loggedValues.remove("authPass");
		D360Log.i("(BannerDataSource#create()) Values: " + loggedValues.toString());
		
		return (BannerModel) insert(values);
	}

	
	/**
	 * Deletes all banners from a placement.
	 * 
	 * @param placement Delete from this placement.
	 * @return	Amount of rows deleted.
	 */
	public synchronized int deleteAll(String placement) {
		
		int count = 0;
		
		if (SQLHelper.getInstance().getDatabase() != null) {
			
			// A null placement becomes the text "null" here, so rows with a real null placement
			// are not removed.
			count = SQLHelper.getInstance().getDatabase().delete(tableName, "placement = ?", new String[] { String.valueOf(placement) });
		}
		
		D360Log.i("(BannerDataSource#deleteAll()) Deleting " + count + " objects, placement: " + placement);
		
		return count;
	}

	public synchronized int cleanTable() {
		// "1=1" matches every row, so the whole table is emptied; gives 0 when there is no
		// database.
		return (SQLHelper.getInstance().getDatabase() != null) ? 
				SQLHelper.getInstance().getDatabase().delete(tableName, "1=1", null)
				: 0;
	}
	
	public synchronized BannerModel getByPlacement(String placement) {
		return (BannerModel) findOne("placement =? ", new String[] { placement });
	}

	@Override
	protected ContentValues modelToContentValues(AbstractModel m) {
		
		ContentValues values = new ContentValues();
		
		// The id is not written, so an update keeps the existing row id.
		if ((m != null) && (m instanceof BannerModel)) {
			
			values.put("source", ((BannerModel)m).getSource());
			values.put("placement", ((BannerModel)m).getPlacement());
			values.put("externalCampaignUrl", ((BannerModel) m).getExternalCampaignUrl());
			values.put("rotationOnFocusEnabled", ((BannerModel) m).getRotationOnFocusEnabled());
			values.put("rotationOnEmpty", ((BannerModel) m).getRotationOnEmpty());
			values.put("authUser", ((BannerModel) m).getAuthUser());
			values.put("authPass", ((BannerModel) m).getAuthPass());
		}
		
		return values;
	}

	@Override
	protected BannerModel cursorToModel(Cursor data) {
		
		BannerModel message = new BannerModel();
		boolean success = false;

		try {
			
			if (data != null) {
				
				// Any read error makes the method return null, so the row is treated as missing.
				message.setId(data.getInt(0));
				message.setSource(data.getString(1));
				message.setPlacement(data.getString(2));
				message.setExternalCampaignUrl(data.getString(3));
				message.setRotationOnFocusEnabled(data.getString(4));
				message.setRotationOnEmpty(data.getString(5));
				message.setAuthUser(data.getString(6));
				message.setAuthPass(data.getString(7));
	
				success = true;
			}
		} catch (CursorIndexOutOfBoundsException e) {
			D360Log.e("(BannerDataSource#cursorToModel()) CursorOutOfBoundsException caught. Message: " + e.getMessage());
		} catch (IllegalStateException e) {
			D360Log.e("(BannerDataSource#cursorToModel()) IllegalStateException caught. Message: " + e.getMessage());
		} catch (Exception e) {
			D360Log.e("(BannerDataSource#cursorToModel()) Exception caught. Message: " + e.getMessage());
		}

		return (success) ? message : null;
	}
}
