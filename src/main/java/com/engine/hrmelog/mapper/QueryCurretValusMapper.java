/*
 * Declares one MyBatis call that takes a whole SQL string and yields one Map.
 */
package com.engine.hrmelog.mapper;

import java.util.Map;

public interface QueryCurretValusMapper {

    Map queryValues(String sql);

}
