package weaver.conn;

/**
 * Stand-in for the host platform's database access: only the database type, read from the setting.
 */
public class RecordSet {
    public String getDBType() {
        return HostSettings.get("db.type");
    }
}
