/*
 * SQL for a one-column table of pass ids, plus a trigger that empties it before every insert so at
 * most the newest row remains.
 */
package unnamed;

public final class ActivePassSql {

    public static final String CREATE_TABLE = String.format(
            "create table %1$s (%2$s text not null)",
            "active_pass", "pass_id");

    public static final String DROP_TABLE = String.format(
            "drop table if exists %1$s",
            "active_pass");

    public static final String CREATE_TRIGGER = String.format(
            "create trigger delete_before_insert before insert on %1$s begin delete from %1$s; end",
            "active_pass");
}
