package de.d360.android.sdk.v2.storage.db.model;

/**
 * A row of one of the SDK's tables, known by its id.
 */
public abstract class AbstractModel {

	/**
	 * Starts at 0 until setId gives the row its id.
	 */
	protected long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
