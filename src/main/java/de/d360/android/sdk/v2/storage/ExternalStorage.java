/*
 * Keeps the device id and the person id as one-line text files on external storage under DATA_DIR,
 * in a sub-folder taken from the API key, and mirrors them into the SDK's shared preferences.
 * Getters read the file, and when it is missing or empty they copy the value back from shared
 * preferences with save() and read it again. Setters write the file and then shared preferences,
 * and a null id deletes the file. Every file access first checks the storage state and the write
 * permission. removeDirs clears the whole data folder, whatever the sub-folder.
 */
package de.d360.android.sdk.v2.storage;

import android.os.Environment;

import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class ExternalStorage {

	public static final String PERSON_ID = "personId";
	public static final String DEVICE_ID = "deviceId";

	public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

	public static final String DATA_DIR = "/.d360data";

	private static ExternalStorage instance = null;
	/**
	 * Stays empty when there is no API key or the key has no dash, so the files then sit directly
	 * in DATA_DIR.
	 */
	private String customerHash = "";

	private ExternalStorage() {

		// Get per-customer sub-folder
		if (D360SdkInternalCore.getApiKey() != null) {
			// Example: a key "a-b-c" splits into three parts, and the second gives customerHash
			// "/b".
			final String[] apiKeyElements = D360SdkInternalCore.getApiKey().split("-");
			if (apiKeyElements.length >= 2) {
				customerHash = "/" + apiKeyElements[1];
			}
		}
	}

	public static void removeDirs() {
		final String extDir = Environment.getExternalStorageDirectory().getAbsolutePath() + DATA_DIR;
		final File externalDir = new File(extDir);
		// File.delete() only removes an empty directory, so the id files, in the customer
		// sub-folder or directly in DATA_DIR, are removed before their folders.
		final File[] entries = externalDir.listFiles();
		// listFiles returns null when the folder is missing or is not a directory, so that case
		// skips straight to the final delete.
		if (entries != null) {
			for (File entry : entries) {
				// A plain file directly in DATA_DIR also gives null here and is then deleted by
				// entry.delete().
				final File[] files = entry.listFiles();
				if (files != null) {
					for (File file : files) {
						file.delete();
					}
				}
				entry.delete();
			}
		}
		externalDir.delete();
	}
	
	/**
	 * Built lazily, so the sub-folder is fixed from whatever API key the core holds at the first
	 * call.
	 */
	public static ExternalStorage getInstance() {
		if (instance == null) {
			instance = new ExternalStorage();
		}
		return instance;
	}

	private boolean fileExists(final String fileName) {
		final File externalDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + DATA_DIR + customerHash);
		if (!externalDir.exists()) {
			return false;
		}

		return new File(externalDir, fileName).exists();
	}

	/**
	 * Does nothing when the storage is not writable. Without append mode the FileOutputStream
	 * replaces any earlier content, so the file always holds just the last value.
	 */
	private void save(final String fileName, final String data) {
		if (isExternalStorageWritable()) {

			final File externalStorageDir = Environment.getExternalStorageDirectory();
			final File dir = new File(externalStorageDir.getAbsolutePath() + DATA_DIR + customerHash);
			boolean dirExists = dir.exists();
			if (!dirExists) {
				if (dir.mkdirs()) {
					dirExists = dir.exists();
				} else {
					D360Log.e("(ExternalStorage#save()) Can't create new directory");
				}
			}
			if (dirExists) {
				final File file = new File(dir, fileName);

				if (!file.exists()) {
					try {
						if (!file.createNewFile()) {
							D360Log.e("(ExternalStorage#save()) Can't create new file");
						}
					} catch (IOException ioe) {
						D360Log.e("(ExternalStorage#save()) IOException caught");
					}
				}

				try {
					final FileOutputStream fileStream = new FileOutputStream(file);
					PrintWriter writer = new PrintWriter(fileStream);
					writer.print(data);
					writer.flush();
					writer.close();
					fileStream.close();
				} catch (FileNotFoundException fnfe) {
					D360Log.e("(ExternalStorage#save()) " + "Requested file not found");
				} catch (IOException ioe) {
					D360Log.e("(ExternalStorage#save()) " + "Problem while writing file to storage");
				}
			}
		}
	}

	/**
	 * Returns null when the storage, the folder or the file cannot be read, when reading fails, or
	 * when the value is missing.
	 */
	private String read(final String fileName) {
		String line = null;

		if (isExternalStorageReadable()) {
			final File externalStorageDir = Environment.getExternalStorageDirectory();
			final File dir = new File(externalStorageDir.getAbsolutePath() + DATA_DIR + customerHash);
			if (dir.canRead()) {
				final File file = new File(dir, fileName);
				if (file.canRead()) {
					try {
						FileInputStream fileInput = new FileInputStream(file);
						BufferedReader reader = new BufferedReader(new InputStreamReader(fileInput));
						// Only the first line counts, and an empty first line is turned into null,
						// so callers treat an empty file as having no id.
						String readLine = reader.readLine();
						reader.close();
						if (readLine == null || readLine.isEmpty()) {
							readLine = null;
						}
						line = readLine;
					} catch (FileNotFoundException fnfe) {
						D360Log.e("(ExternalStorage#read()) " + "Requested file not found");
					} catch (IOException ioe) {
						D360Log.e("(ExternalStorage#read()) " + "Problem while writing file to storage");
					}
				} else {
					D360Log.i("(ExternalStorage#read()) File not readable: " + fileName);
				}
			} else {
				D360Log.i("(ExternalStorage#read()) " + "Directory not found");
			}
		}
		return line;
	}

	/**
	 * Returns true only when both the folder and the file are readable and the delete succeeds.
	 */
	private boolean remove(final String fileName) {
		final File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + DATA_DIR + "/" + customerHash);
		boolean retVal = true;

		if (!dir.canRead()) {
			retVal = false;
		}

		final File file = new File(dir, fileName);

		if (!file.canRead()) {
			retVal = false;
		}

		if (retVal) {
			retVal = file.delete();
		}

		return retVal;
	}

	/**
	 * True means save() was reached, which needs a stored id and writable storage.
	 */
	private boolean restoreDeviceIdFromSharedPreferences() {
		boolean restoreSuccess = false;

		String deviceId = null;

		if (D360SdkInternalCore.getD360SharedPreferences() != null) {
			deviceId = D360SdkInternalCore.getD360SharedPreferences().getDeviceId();
		}


		if (deviceId != null && isExternalStorageWritable()) {
			D360Log.d("ExternalStorage#restoreDeviceIdFromSharedPreferences()) Restoring Device Id");
			save(DEVICE_ID, deviceId);
			restoreSuccess = true;
		}
		return restoreSuccess;
	}

	private boolean restorePersonIdFromSharedPreferences() {
		boolean restoreSuccess = false;

		String personId = null;

		if (D360SdkInternalCore.getD360SharedPreferences() != null) {
			personId = D360SdkInternalCore.getD360SharedPreferences().getPersonId();
		}

		if (personId != null && isExternalStorageWritable()) {
			D360Log.d("ExternalStorage#restorePersonIdFromSharedPreferences()) Restoring Person Id");
			save(PERSON_ID, personId);
			restoreSuccess = true;
		}
		return restoreSuccess;
	}

	/**
	 * When the file yields nothing, the id is restored from shared preferences and read once more.
	 * The result stays null if preferences hold no id or the storage is not writable.
	 */
	public String getDeviceId() {

		String id = read(DEVICE_ID);

		if (id == null) {
			// Restore from shared preferences
			if (restoreDeviceIdFromSharedPreferences()) {
				id = read(DEVICE_ID);
			}
		}

		return id;
	}

	/**
	 * A null id deletes only the file, and the shared-preferences copy stays, so a later
	 * getDeviceId can write it back.
	 */
	public void setDeviceId(final String id) {
		if (id == null) {
			remove(DEVICE_ID);
		} else {
			save(DEVICE_ID, id);
			if (D360SdkInternalCore.getD360SharedPreferences() != null) {
				D360SdkInternalCore.getD360SharedPreferences().setDeviceId(id);
			}
		}
	}

	/**
	 * Returns true when the file exists, or when a stored id was just written back from shared
	 * preferences.
	 */
	public Boolean hasDeviceId() {
		Boolean hasId = fileExists(DEVICE_ID);

		if (!hasId) {
			hasId = restoreDeviceIdFromSharedPreferences();
		}
		return hasId;
	}

	public String getPersonId() {
		String id = read(PERSON_ID);

		if (id == null) {
			if (restorePersonIdFromSharedPreferences()) {
				id = read(PERSON_ID);
			}
		}

		return id;
	}

	/**
	 * Same flow as setDeviceId: a null id deletes only the file, so a later getPersonId can
	 * restore it from shared preferences.
	 */
	public void setPersonId(final String id) {
		if (id == null) {
			remove(PERSON_ID);
		} else {
			save(PERSON_ID, id);
			if (D360SdkInternalCore.getD360SharedPreferences() != null) {
				D360SdkInternalCore.getD360SharedPreferences().setPersonId(id);
			}
		}
	}

	public Boolean hasPersonId() {
		Boolean hasId = fileExists(PERSON_ID);

		if (!hasId) {
			hasId = restorePersonIdFromSharedPreferences();
		}
		return hasId;
	}

	/**
	 * Checks, if external storage is writable
	 */
	public Boolean isExternalStorageWritable() {
		final String state = Environment.getExternalStorageState();
		final Boolean permission = D360SdkInternalCore.checkPermission(PERMISSION_WRITE_EXTERNAL_STORAGE);

		// Without the permission the result is false, whatever the media state.
		if (permission) {
			return Environment.MEDIA_MOUNTED.equals(state);
		}
		return permission;
	}

	/**
	 * Checks, if external storage is at least readable
	 */
	public Boolean isExternalStorageReadable() {
		final String state = Environment.getExternalStorageState();
		// Gated on the write permission too, so reads fail wherever writes are not permitted.
		final Boolean permission = D360SdkInternalCore.checkPermission(PERMISSION_WRITE_EXTERNAL_STORAGE);

		if (permission) {
			// Unlike the writable check, a read-only mount is also accepted here.
			return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
		}
		return permission;
	}

	/**
	 * True only when a file named "developer" exists in this customer's data folder.
	 */
	public boolean isDeveloperDebug() {
		return this.fileExists("developer");
	}
}
