/*
 * Serves four POST endpoints that return JSON for operation logs. Each endpoint resolves the
 * current user from the request and gets a LoggerTableService for that user. It then hands the
 * service method and request body to ResponseResult.run, whose string result becomes the response.
 * getLogs and getCardLogs take the raw body as a string, the other two a bound parameter object.
 */
package com.engine.hrmelog.web;

import com.engine.common.util.ServiceUtil;
import com.engine.hrmelog.entity.param.ELogGetLogParam;
import com.engine.hrmelog.entity.param.GetDetailChangesParam;
import com.engine.hrmelog.service.ILoggerTableService;
import com.engine.hrmelog.service.impl.LoggerTableService;
import com.engine.hrmelog.util.ResponseResult;
import com.engine.hrmelog.util.page.PageInfo;

import java.util.List;

import io.swagger.v3.oas.annotations.parameters.RequestBody;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import weaver.hrm.HrmUserVarify;
import weaver.hrm.User;

public class LoggerTableController {
    /**
     * The service is looked up on each request with the caller's user, so every call works under
     * that user.
     */
    private ILoggerTableService getLoggerTableService(User user){
        return (ILoggerTableService) ServiceUtil.getService(LoggerTableService.class,user);
    }
    
    @POST
    @Path("/getLogs")
    @Produces(MediaType.APPLICATION_JSON)
    public String getLogs(@Context HttpServletRequest request, @Context HttpServletResponse response,@RequestBody String data) {
        User user = HrmUserVarify.getUser(request, response);
        // The only endpoint whose result is typed as a PageInfo page; the other three return
        // lists.
        return new ResponseResult<String, PageInfo>(user).run(getLoggerTableService(user)::queryLogs,data);
    }

    @POST
    @Path("/getCardLogs")
    @Produces(MediaType.APPLICATION_JSON)
    public String carddatas(@Context HttpServletRequest request, @Context HttpServletResponse response,@RequestBody String data) {
        User user = HrmUserVarify.getUser(request, response);
        // The raw JSON text is passed on unparsed; queryCardLogList reads it itself.
        return new ResponseResult<String, List>(user).run(getLoggerTableService(user)::queryCardLogList,data);
    }

    @POST
    @Path("/getDetailChanges")
    @Produces(MediaType.APPLICATION_JSON)
    public String getDetailChanges(@Context HttpServletRequest request, @Context HttpServletResponse response,@RequestBody GetDetailChangesParam param) {
        User user = HrmUserVarify.getUser(request, response);
        // The body is already bound to GetDetailChangesParam before the service call.
        return new ResponseResult<GetDetailChangesParam, List>(user).run(getLoggerTableService(user)::getDetailChanges,param);
    }

    @POST
    @Path("/datas")
    @Produces(MediaType.APPLICATION_JSON)
    public String datas(@Context HttpServletRequest request, @Context HttpServletResponse response,@RequestBody ELogGetLogParam param) {
        User user = HrmUserVarify.getUser(request, response);
        // Same flow as getLogs, but with a bound ELogGetLogParam and a list result instead of a
        // page.
        return new ResponseResult<ELogGetLogParam, List>(user).run(getLoggerTableService(user)::queryLogList,param);
    }

}
