/*
 * Builds SQL to create and drop app_ref_stats, one row per package name, with tx and rx byte
 * counters defaulting to zero.
 */
package unnamed;

public final class AppRefStatsSql {

    public static final String CREATE_TABLE = String.format(
            "create table %1$s (%2$s text not null, %3$s integer not null default 0, %4$s integer not null default 0, primary key (%2$s))",
            "app_ref_stats", "pkg_name", "tx_bytes", "rx_bytes");

    public static final String DROP_TABLE = String.format(
            "drop table if exists %1$s", "app_ref_stats");
}
