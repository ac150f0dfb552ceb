/*
 * Exposes the inherited web controller under the REST path /bs/hrmelog/elog and adds no members.
 */
package com.api.hrmelog;

import javax.ws.rs.Path;

@Path("/bs/hrmelog/elog")
public class LoggerTableController extends com.engine.hrmelog.web.LoggerTableController {

}
