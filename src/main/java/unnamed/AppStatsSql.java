/*
 * Builds SQL for app_stats, holding tx and rx byte counters per pass and package with both as key,
 * and a trigger tied to deletions from passes.
 */
package unnamed;

public final class AppStatsSql {

    public static final String CREATE_TABLE = String.format(
            "create table %1$s (%2$s text not null, %3$s text not null, %4$s integer not null default 0, %5$s integer not null default 0, primary key (%2$s, %3$s))",
            "app_stats", "pass_id", "pkg_name", "tx_bytes", "rx_bytes");

    public static final String DROP_TABLE = String.format(
            "drop table if exists %1$s", "app_stats");

    /**
     * Example: deleting the passes row with id p1 deletes every app_stats row whose pass_id is p1.
     */
    public static final String CREATE_TRIGGER = String.format(
            "create trigger delete_app_stats_with_passes after delete on %1$s for each row begin delete from %2$s where %2$s.%3$s = OLD.%4$s; end",
            "passes", "app_stats", "pass_id", "id");

    public static final String DROP_TRIGGER = String.format(
            "drop trigger if exists delete_app_stats_with_passes");
}
