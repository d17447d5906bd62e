/*
 * Holds one stored-file row: status text, path, size, two timestamps and a removal flag, with the
 * id coming from AbstractModel. The removal flag can be set either from a boolean or from the
 * table's integer form.
 */
package de.d360.android.sdk.v2.storage.db.model;

/**
 * A downloaded file: status "added", "saved" or "deleted", its path and size.
 */
public class FileModel extends AbstractModel {

	private String status;
	private String path;
	/**
	 * An int, so sizes above Integer.MAX_VALUE cannot be held.
	 */
	private int size;
	/**
	 * Nothing in this class sets the timestamps, so they stay 0 until a setter is called.
	 */
	private long createdAt;
	private long updatedAt;
	private boolean toRemove;

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }

	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }

	public int getSize() { return size; }
	public void setSize(int size) { this.size = size; }

	public long getCreatedAt() { return createdAt; }
	public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }

	public long getUpdatedAt() { return updatedAt; }
	public void setUpdatedAt(long updatedAt) { this.updatedAt = updatedAt; }

	public boolean isToRemove() { return toRemove; }
	/**
	 * The boolean overload. The int overload below maps every non-zero value, such as 2 or -1, to
	 * true and only 0 to false.
	 */
	public void setToRemove(boolean toRemove) { this.toRemove = toRemove; }

	/**
	 * The table keeps the flag as 1 or 0.
	 */
	public void setToRemove(int toRemove) { this.toRemove = toRemove != 0; }
}
