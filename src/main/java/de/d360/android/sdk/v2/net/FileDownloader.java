/*
 * Downloads a file from a URL once and keeps it on local storage, tracked by a file record and a
 * URL-to-record mapping in the SDK database. The constructor finds or creates the record for the
 * URL and points the mapping at it, dropping a saved record whose file is gone from disk.
 * download() then fetches the content only when that record is not yet saved, names the output
 * file from the response content type, writes the bytes and marks the record saved. Callers build
 * one instance per URL and then call download(); the record in fileData is the state both share.
 */
package de.d360.android.sdk.v2.net;

import android.content.Context;

import de.d360.android.sdk.v2.storage.db.datasource.FileDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.UrlMappingDataSource;
import de.d360.android.sdk.v2.storage.db.model.FileModel;
import de.d360.android.sdk.v2.storage.db.model.UrlMappingModel;
import de.d360.android.sdk.v2.utils.D360Date;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;
import de.d360.android.sdk.v2.utils.D360String;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Handles downloads of files from provided URLs and saves them at specific storage type paths.
 *
 */
public class FileDownloader {

    /**
     * Content types mapped to file extensions by resolveFileExtension; matching is exact after
     * lower-casing, so a value with parameters such as a charset gets no extension.
     */
    public static final String MIME_JPEG = "image/jpeg";
    public static final String MIME_PNG = "image/png";
    public static final String MIME_GIF = "image/gif";

    private String fileUrl;
    /**
     * Name of the subdirectory under files/d360 in the app's internal storage where this instance
     * writes its download.
     */
    private String storageType;

    /**
     * Passed to RequestUtils.getDefaultTimeout, so 0 falls back to the stored or built-in default.
     */
    private int connectionTimeoutMillis = 5000;

    /**
     * Record for the current URL, set by the constructor and changed in place by download and
     * updateOutputFileName; it stays null only if creating a new record returned null.
     */
    private FileModel fileData = null;

    public FileDownloader(String url, String storageType){
        super();
        this.fileUrl = url;
        this.storageType = storageType;

        // A URL seen before maps to an existing file record, which is reused while still valid.
        UrlMappingModel urlMappingModel = UrlMappingDataSource.getInstance().getByUrl(url);
        if(urlMappingModel != null){
            fileData = (FileModel) FileDataSource.getInstance().getById(urlMappingModel.getFileId());
        }
        if(fileData != null && fileData.getStatus().equals("saved")){
            File outputFile = new File(fileData.getPath());
            // A record marked saved whose file no longer exists is dropped, so a fresh record and
            // a new download follow.
            if(!outputFile.exists()){
                fileData = null;
            }
			else if(fileData.isToRemove()){
				// A saved file that is requested again is kept: its pending removal mark is
				// cleared and stored.
				fileData.setToRemove(false);
				FileDataSource.getInstance().update(fileData);
			}
        }
        // Without a usable record, or with one marked deleted, a new record is created to receive
        // the download.
        if(fileData == null || (fileData != null && fileData.getStatus().equals("deleted"))){
            fileData = FileDataSource.getInstance().create(null);
        }
        if(fileData != null){
            // The mapping is created on first use of the URL and otherwise repointed, so the URL
            // leads to the record now held here.
            if(urlMappingModel == null){
                UrlMappingDataSource.getInstance().create(url, fileData.getId());
            }
            else{
                urlMappingModel.setFileId(fileData.getId());
                UrlMappingDataSource.getInstance().update(urlMappingModel);
            }
        }
    }

    /**
     * Takes effect only if called before download; 0 selects the default timeout.
     */
    public void setConnectionTimeoutMillis(int connectionTimeoutMillis){
        this.connectionTimeoutMillis = connectionTimeoutMillis;
    }

    /**
     * Returns the file record on success or when the file was already saved, and null otherwise. A
     * non-200 status, empty content, no response or a file that could not be written leaves the
     * record unsaved, so a later call tries again.
     */
    public FileModel download(){
        // An already saved file is returned without downloading it again
        boolean downloadSucceeded = fileData != null && fileData.getStatus().equals("saved");

        if(fileData == null || (fileData != null && !fileData.getStatus().equals("saved"))){
            // A request is made only for an unsaved record with a URL; a null URL makes download
            // return null.
            if(fileData != null && !fileData.getStatus().equals("saved") && this.fileUrl != null){
                CrmRequest request = new CrmRequest(
                        fileUrl,
                        RequestUtils.GET,
                        null,
                        RequestUtils.getDefaultTimeout(connectionTimeoutMillis));

                CrmResponse crmResponse = request.execute();
                if(crmResponse != null){
                    // Copy buffer: the content is already fully in memory and is written out 4096
                    // bytes at a time.
                    byte[] bb = new byte[4096];
                    byte[] data = crmResponse.getContent();
                    if(data != null && crmResponse.getStatusCode() == 200){
                        InputStream is;
                        OutputStream out = null;
                        // A new output path is chosen and stored on the record before writing, so
                        // each attempt writes to a file named from the current date.
                        updateOutputFileName(crmResponse.getContentType());

                        is = new ByteArrayInputStream(data);

                        try {
                            // Failing to open the file leaves out null, which skips writing and
                            // keeps saved false.
                            out = new FileOutputStream(fileData.getPath());
                        } catch (FileNotFoundException e) {
                            D360Log.e("(FileDownloader#download()) Error writing output file: " + fileData.getPath());
                        }

                        boolean saved = out != null;
                        if(out != null){
                            try{
                                int length = 0;
                                while((length = is.read(bb)) != -1){
                                    out.write(bb, 0, length);
                                }
                            } catch (IOException e) {
                                D360Log.e("(FileDownloader#download()) Error saving file from stream: " + fileData.getPath());
                                saved = false;
                            }
                        }
                        // Flush and close run even after a failed write so the stream is released;
                        // an error here also counts as a failed save.
                        if(out != null){
                            try{
                                out.flush();
                                out.close();
                            }catch(IOException e){
                                D360Log.e("(FileDownloader#download()) Error saving file: " + fileData.getPath());
                                saved = false;
                            }
                        }

                        // The status becomes "saved" only when the file was opened, written and
                        // closed; otherwise the record stays unsaved and a later call tries again.
                        if(saved){
                            fileData.setStatus("saved");
                            FileDataSource.getInstance().update(fileData);

                            downloadSucceeded = true;
                        }

                        // Logged whenever content arrived with status 200, whether or not the save
                        // worked.
                        D360Log.d("(FileDownloader#download()) File URL: " + this.fileUrl + " | file location: " + this.fileData.getPath());
                    }
                }
            }
        }

        return downloadSucceeded ? fileData : null;
    }

    /**
     * Builds files/d360/<storageType> under the app's internal files directory, creating it and
     * any parents if missing; returns null when no application context is available.
     */
    private String getOutputPath(){
        String outputPath = null;
        File outputFile = null;
        Context mContext = D360SdkInternalCore.getApplicationContext();

        if(mContext != null){
            outputFile = new File(mContext.getFilesDir().getPath() + "/d360/" + storageType);
            if(!outputFile.exists()){
                outputFile.mkdirs();
            }
        }

        if(outputFile != null){
            outputPath = outputFile.getPath();
        }
        return outputPath;
    }

    /**
     * Names the output file with the MD5 of the current date string plus an extension from the
     * content type, e.g. image/png gives <dir>/<md5>.png, and stores the path on the record right
     * away. An unknown or null content type gives a path with no extension.
     */
    private void updateOutputFileName(String fileContentType){
        String outputFileExtension = null;

        if(fileContentType != null){
            outputFileExtension = resolveFileExtension(fileContentType);
        }

        String outputFilePath = getOutputPath() + "/" + D360String.md5(D360Date.getCurrentDateString());
        if(outputFileExtension != null){
            outputFilePath += "." + outputFileExtension;
        }

        fileData.setPath(outputFilePath);
        FileDataSource.getInstance().update(fileData);
    }

    /**
     * Maps a content type to jpg, png or gif, or null for anything else. Each later check
     * overrides the earlier one only on a match, so IMAGE/PNG is lower-cased, fails the JPEG test
     * (null), matches PNG (png) and keeps png through the GIF test.
     */
    protected String resolveFileExtension(String fileContentType){
        String outputFileExtension = null;

        if(fileContentType != null){
            // Lower-casing uses the device's default locale.
            fileContentType = fileContentType.toLowerCase(Locale.getDefault());
            D360Log.d("(FileDownloader#resolveFileExtension()) File content type: " + fileContentType);
        }
        if(fileContentType != null){
            D360Log.d("(FileDownloader#resolveFileExtension()) FileContentType == MIME_JPEG: " + (fileContentType.equals(MIME_JPEG) ? "true":"false"));
        }

        if(fileContentType != null){
            outputFileExtension = fileContentType.equals(MIME_JPEG) ? "jpg" : null;
            outputFileExtension = fileContentType.equals(MIME_PNG) ? "png" : outputFileExtension;
            outputFileExtension = fileContentType.equals(MIME_GIF) ? "gif" : outputFileExtension;
        }

        return outputFileExtension;
    }
}
