package de.d360.android.sdk.v2.storage.db.model;

/**
 * Maps a downloaded URL to the file that holds it.
 */
public class UrlMappingModel extends AbstractModel {

	private String url;
	/**
	 * Id of the FileModel row holding the URL; 0 until set, like AbstractModel's id.
	 */
	private long fileId;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }

	public long getFileId() { return fileId; }
	public void setFileId(long fileId) { this.fileId = fileId; }
}
