package de.d360.android.sdk.v2.storage.db.mapping;

/**
 * Base of the table definitions.
 */
public abstract class AbstractDefinition {
}
