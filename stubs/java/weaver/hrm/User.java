package weaver.hrm;

/**
 * Stand-in for the host platform's signed-in user: its id and name only.
 */
public class User {
    private final int uid;
    private final String username;

    public User(int uid, String username) {
        this.uid = uid;
        this.username = username;
    }

    public int getUID() {
        return uid;
    }

    public String getUsername() {
        return username;
    }
}
