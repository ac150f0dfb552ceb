package weaver.hrm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import weaver.general.Util;

/**
 * Stand-in for the host platform's sign-in: the user id comes from the request header USER_ID_HEADER
 * (the name from USER_NAME_HEADER, if given). A request without a valid id has no user, as for a
 * request nobody signed in to.
 */
public class HrmUserVarify {
    public static final String USER_ID_HEADER = "X-Elog-User-Id";
    public static final String USER_NAME_HEADER = "X-Elog-User-Name";

    public static User getUser(HttpServletRequest request, HttpServletResponse response) {
        int uid = Util.getIntValue(request.getHeader(USER_ID_HEADER), -1);
        return uid > 0 ? new User(uid, request.getHeader(USER_NAME_HEADER)) : null;
    }
}
