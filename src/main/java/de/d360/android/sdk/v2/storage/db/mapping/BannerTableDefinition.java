/*
 * Defines the banner table's name, its column names and the SQL statement that creates it. The id
 * is an autoincrement integer primary key, and the other seven columns, including the two rotation
 * settings and the auth fields, are all declared text.
 */
package de.d360.android.sdk.v2.storage.db.mapping;

public class BannerTableDefinition extends AbstractDefinition {
    public static final String TABLE_NAME = "banner";
    public static final String COLUMN_SOURCE = "source";
    public static final String COLUMN_PLACEMENT = "placement";
    public static final String COLUMN_EXTERNAL_CAMPAIGN_URL = "externalCampaignUrl";
    public static final String COLUMN_ROTATION_ON_FOCUS_ENABLED = "rotationOnFocusEnabled";
    public static final String COLUMN_ROTATION_ON_EMPTY = "rotationOnEmpty";
    public static final String COLUMN_AUTH_USER = "authUser";
    public static final String COLUMN_AUTH_PASS = "authPass";

    /**
     * Built from the column constants, so the created table's column names match those the code
     * refers to.
     */
    public static final String TABLE_CREATE =
        "CREATE TABLE "+ TABLE_NAME +"("+
            "id integer primary key autoincrement, "+
            COLUMN_SOURCE +" text, "+
            COLUMN_PLACEMENT +" text, "+
            COLUMN_EXTERNAL_CAMPAIGN_URL +" text, "+
            COLUMN_ROTATION_ON_FOCUS_ENABLED +" text, " +
            COLUMN_ROTATION_ON_EMPTY +" text, " +
            COLUMN_AUTH_USER + " text, " +
            COLUMN_AUTH_PASS + " text); ";
}
