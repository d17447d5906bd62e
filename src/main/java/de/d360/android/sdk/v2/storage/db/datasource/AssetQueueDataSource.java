/*
 * Stores queued assets in the "assets" table, one row per asset with its file id, display timing,
 * click and close actions and campaign fields. create clears rows that share the new row's
 * displayAt, inserts the new row through the inherited insert, then asks FileDataSource to flag
 * and delete files that no longer have a matching row. Reads go through the inherited findOne and
 * findAll, which rely on cursorToModel reading each column at the position it has in allColumns. A
 * single shared instance is reached through getInstance.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import de.d360.android.sdk.v2.storage.SQLHelper;
import de.d360.android.sdk.v2.storage.db.model.AbstractModel;
import de.d360.android.sdk.v2.storage.db.model.AssetQueueModel;
import de.d360.android.sdk.v2.utils.D360Date;
import de.d360.android.sdk.v2.utils.D360Log;

import java.sql.Timestamp;

public class AssetQueueDataSource extends AbstractDataSource {

	AssetQueueDataSource() {

		super();

		// The order here is the order of the cursor columns: cursorToModel reads index 0 as id
		// through index 24 as campaignContext, so adding or moving a column means changing both
		// places together.
		this.allColumns = new String[] { 
				"id", 
				"fileId",
				"closeAction", 
				"closeValue", 
				"clickAction", 
				"clickValue", 
				"displayAt", 
				"indirectTimeout", 
				"createdAt", 
				"campaignId", 
				"campaignStepId", 
				"overlayId", 
				"senderId", 
				"notificationId", 
				"announcerNotificationId",
				"fullCampaignStepId",
				"fullscreen",
				"backgroundColor",
				"scaleMode",
				"bannerSource",
				"bannerExternalCampaignUrl",
				"campaignOpenCallback",
				"campaignClickCallback",
				"campaignCloseCallback",
				"campaignContext"
			};
		this.tableName = "assets";
	}

	/**
	 * Returns the instance created when the holder class is first initialized, so the data source
	 * is built lazily on the first call.
	 */
	public static AssetQueueDataSource getInstance() {

		return AssetQueueDataSource$InstanceHolder.instance;
	}

	/**
	 * Builds a row from the arguments, removes earlier rows with the same displayAt, inserts the
	 * row and returns it as read back by its row id, or null when no database is open or reading
	 * it back fails.
	 */
	public synchronized AssetQueueModel create(long fileId, String closeAction, String closeValue, String clickAction,
			String clickValue, String displayAt, long indirectTimeout, String overlayId, String campaignId, String campaignStepId, 
			String senderId, String notificationId, String announcerNotificationId, String fullCampaignStepId,
			String fullscreen, int backgroundColor, String scaleMode, String bannerSource, String bannerExternalCampaignUrl,
			String campaignOpenCallback, String campaignClickCallback, String campaignCloseCallback, String campaignContext) {
		
		ContentValues values = new ContentValues();
		// createdAt is stored in whole seconds; for example, a current time of 5,999 ms becomes 5.
		long createdAt = (new Timestamp(D360Date.getCurrentDate().getTime())).getTime() / 1000;
		
		// These four identifiers are stored as empty strings instead of SQL NULL when missing; the
		// other text arguments are stored as given, null included.
		campaignId = (campaignId == null) ? "" : campaignId;
		campaignStepId = (campaignStepId == null) ? "" : campaignStepId;
		overlayId = (overlayId == null) ? "" : overlayId;
		senderId = (senderId == null) ? "" : senderId;

		values.put("fileId", fileId);
		values.put("closeAction", closeAction);
		values.put("closeValue", closeValue);
		values.put("clickAction", clickAction);
		values.put("clickValue", clickValue);
		values.put("displayAt", displayAt);
		values.put("indirectTimeout", indirectTimeout);
		values.put("createdAt", createdAt);
		values.put("overlayId", overlayId);
		values.put("campaignId", campaignId);
		values.put("campaignStepId", campaignStepId);
		values.put("senderId", senderId);
		values.put("notificationId", notificationId);
		values.put("announcerNotificationId", announcerNotificationId);
		values.put("fullCampaignStepId", fullCampaignStepId);
		values.put("fullscreen", fullscreen);
		values.put("backgroundColor", backgroundColor);
		values.put("scaleMode",  scaleMode);
		
		values.put("bannerSource",  bannerSource);
		values.put("bannerExternalCampaignUrl",  bannerExternalCampaignUrl);
		
		values.put("campaignOpenCallback",  campaignOpenCallback);
		values.put("campaignClickCallback",  campaignClickCallback);
		values.put("campaignCloseCallback",  campaignCloseCallback);
		values.put("campaignContext",  campaignContext);
		
		// Deleting before inserting keeps at most one row per displayAt among the rows written by
		// create, and it cannot touch the row inserted below.
		deleteAll(displayAt);
	
		D360Log.i("(AssetQueueDataSource#create()) Values: " + values.toString());
		
		// insert re-reads the row through getById, whose cursorToModel here returns an
		// AssetQueueModel or null, so the cast holds.
		AssetQueueModel model = (AssetQueueModel) insert(values);
		
		// Runs after the insert, so the new row already references its fileId when saved files are
		// checked for a matching asset; files of the rows deleted above lose their reference and
		// get flagged.
		FileDataSource.getInstance().removeUnused();
		
		return model;
	}

	/**
	 * Deletes every row whose displayAt equals the argument and returns the count, or 0 with no
	 * open database. String.valueOf turns a null argument into the text "null", so null matches
	 * only rows holding that literal text.
	 */
	public synchronized int deleteAll(String displayAt) {
		
		int count = 0;
		
		if (SQLHelper.getInstance().getDatabase() != null) {
			
			count = SQLHelper.getInstance().getDatabase().delete(tableName, "displayAt = ?", new String[] { String.valueOf(displayAt) });
		}
		
		D360Log.i("(AssetQueueDataSource#deleteAll()) Deleting " + count + " objects, type " + displayAt);
		
		return count;
	}

	/**
	 * Returns the row with the highest id, limited to one result. With a null displayAt the where
	 * clause is dropped, and the newest row of any displayAt is returned.
	 */
	public synchronized AssetQueueModel getLastRecord(String displayAt) {
		
		AssetQueueModel model = (AssetQueueModel) findOne((displayAt != null) ? "displayAt = ?" : null, (displayAt != null) ? new String[] { displayAt } : null, "id DESC");
		
		if (model != null) {
			if (displayAt != null)
				D360Log.i("(AssetQueueDataSource#getLastRecord()) last '" + displayAt + "' asset: " + model.toString());
			else
				D360Log.i("(AssetQueueDataSource#getLastRecord()) last asset: " + model.toString());
		}
		
		return model;		
	}

	/**
	 * Returns one row with the given fileId, or null if there is none; with several matches no
	 * sort order decides which one comes back.
	 */
	public synchronized AssetQueueModel getByFileId(long fileId) {
		return (AssetQueueModel) findOne("fileId=? ", new String[] { Long.toString(fileId) });
	}

	
	/**
	 * Maps every column except id, which the base update uses only in its where clause, so update
	 * never rewrites it. A null argument or one that is not an AssetQueueModel gives empty values.
	 */
	protected ContentValues modelToContentValues(AbstractModel m) {
		
		ContentValues values = new ContentValues();
		
		if ((m != null) && (m instanceof AssetQueueModel)) {
			
			values.put("fileId", ((AssetQueueModel)m).getFileId());		
			values.put("closeAction", ((AssetQueueModel)m).getCloseAction());
			values.put("closeValue", ((AssetQueueModel)m).getCloseValue());
			values.put("clickAction", ((AssetQueueModel)m).getClickAction());
			values.put("clickValue", ((AssetQueueModel)m).getClickValue());
			values.put("displayAt", ((AssetQueueModel)m).getDisplayAt());
			values.put("indirectTimeout", ((AssetQueueModel)m).getIndirectTimeout());
			values.put("createdAt", ((AssetQueueModel)m).getCreatedAt());
			values.put("overlayId", ((AssetQueueModel)m).getOverlayId());
			values.put("campaignId", ((AssetQueueModel)m).getCampaignId());
			values.put("campaignStepId", ((AssetQueueModel)m).getCampaignStepId());
			values.put("senderId", ((AssetQueueModel)m).getSenderId());
			values.put("notificationId", ((AssetQueueModel)m).getNotificationId());
			values.put("announcerNotificationId", ((AssetQueueModel)m).getAnnouncerNotificationId());
			values.put("fullCampaignStepId", ((AssetQueueModel)m).getFullCampaignStepId());
			values.put("fullscreen", ((AssetQueueModel)m).getFullscreen());
			values.put("backgroundColor", ((AssetQueueModel)m).getBackgroundColor());
			values.put("scaleMode", ((AssetQueueModel)m).getScaleMode());
			
			values.put("bannerSource", ((AssetQueueModel)m).getBannerSource());
			values.put("bannerExternalCampaignUrl", ((AssetQueueModel)m).getBannerExternalCampaignUrl());
			
			values.put("campaignOpenCallback", ((AssetQueueModel)m).getCampaignOpenCallback());
			values.put("campaignClickCallback", ((AssetQueueModel)m).getCampaignClickCallback());
			values.put("campaignCloseCallback", ((AssetQueueModel)m).getCampaignCloseCallback());
			values.put("campaignContext", ((AssetQueueModel)m).getCampaignContext());
		}
		
		return values;
	}

	
	/**
	 * Builds a model from the current cursor row by column index. A null cursor or any exception
	 * while reading yields null, which findOne returns unchanged and findAll skips.
	 */
	protected AssetQueueModel cursorToModel(Cursor data) {
		
		AssetQueueModel message = new AssetQueueModel();
		boolean success = false;

		try {
			
			if (data != null) {
				
				message.setId(data.getInt(0));
				message.setFileId(data.getLong(1));
				message.setCloseAction(data.getString(2));
				message.setCloseValue(data.getString(3));
				message.setClickAction(data.getString(4));
				message.setClickValue(data.getString(5));
				message.setDisplayAt(data.getString(6));
				message.setIndirectTimeout(data.getLong(7));
				message.setCreatedAt(data.getLong(8));
				message.setCampaignId(data.getString(9));
				message.setCampaignStepId(data.getString(10));
				message.setOverlayId(data.getString(11));
				message.setSenderId(data.getString(12));
				message.setNotificationId(data.getString(13));
				message.setAnnouncerNotificationId(data.getString(14));
				message.setFullCampaignStepId(data.getString(15));
				message.setFullscreen(data.getString(16));
				message.setBackgroundColor(data.getInt(17));
				message.setScaleMode(data.getString(18));
				
				message.setBannerSource(data.getString(19));
				message.setBannerExternalCampaignUrl(data.getString(20));
				
				message.setCampaignOpenCallback(data.getString(21));
				message.setCampaignClickCallback(data.getString(22));
				message.setCampaignCloseCallback(data.getString(23));
				message.setCampaignContext(data.getString(24));
				
				success = true;
			}
		} catch (CursorIndexOutOfBoundsException e) {
			D360Log.e("(AssetQueueDataSource#cursorToQueueMessage()) CursorOutOfBoundsException caught. Message: " + e.getMessage());
		} catch (IllegalStateException e) {
			D360Log.e("(AssetQueueDataSource#cursorToQueueMessage()) IllegalStateException caught. Message: " + e.getMessage());
		} catch (Exception e) {
			D360Log.e("(AssetQueueDataSource#cursorToQueueMessage()) Exception caught. Message: " + e.getMessage());
		}

		return (success) ? message : null;
	}
}
