/*
 * Runs a caller-supplied function, consumer or supplier and turns the outcome into a JSON response
 * string. Success gives {"status":true}, with a "data" entry when there is a result; failure gives
 * {"status":false,"errormsg":...}. Runtime exceptions report their own message, while any other
 * exception reports a fixed generic message, and both are logged. The data payload is written with
 * Jackson, while status-only and error responses are written with fastjson.
 */
package com.engine.hrmelog.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weaver.hrm.User;

public class ResponseResult<T, R> {
    private static final Logger log = LoggerFactory.getLogger(ResponseResult.class);
    private final static long serialVersionUID = 1L;


    private final User user;

    public ResponseResult(User userInfo) {
        this.user = userInfo;
    }

    /**
     * A Jackson failure while serializing the result is a checked JsonProcessingException, so it
     * lands in the second catch and yields the generic message without any error detail.
     */
    public String run(Function<T, R> f, T t) {
        try {
            return Ok(f.apply(t));
        } catch (RuntimeException e) {
            log.error("hrmelog api run fail , param {}", t, e);
            return Error(e.getMessage());
        } catch (Exception e) {
            log.error("hrmelog api run fail , param {}", t, e);
            return Error("系统异常!");
        }
    }

    /**
     * Success returns only the status; non-runtime failures also add the exception message under
     * "error".
     */
    public String run(Consumer<T> f, T t) {
        try {
            f.accept(t);
            return Ok();
        } catch (RuntimeException e) {
            log.error("hrmelog api run fail , param {}", t, e);
            return Error(e.getMessage());
        } catch (Exception e) {
            log.error("hrmelog api run fail , param {}", t, e);
            return Error("系统异常!", e);
        }
    }

    public String run(Supplier<R> f) {
        try {
            return Ok(f.get());
        } catch (RuntimeException e) {
            log.error("hrmelog api run fail", e);
            return Error(e.getMessage());
        } catch (Exception e) {
            log.error("hrmelog api run fail", e);
            return Error("系统异常!", e);
        }
    }

    private static String getJsonString(Object apidatas) throws JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        String success = mapper.writeValueAsString(apidatas);
        return success;
    }

    /**
     * Circular reference detection is turned off, so repeated objects are written out in full
     * rather than as fastjson reference markers.
     */
    private String Ok() {
        Map<String, Object> apidatas = new HashMap<>();
        apidatas.put("status", true);
        String success = JSONObject.toJSONString(apidatas, SerializerFeature.DisableCircularReferenceDetect);
        return success;
    }

    /**
     * The map goes through Jackson, so the result's getters and Jackson annotations decide the
     * shape of "data".
     */
    private String Ok(R r) throws JsonProcessingException {
        Map<String, Object> apidatas = new HashMap<>();
        apidatas.put("status", true);
        apidatas.put("data", r);
        String success = getJsonString(apidatas);
        return success;
    }

    /**
     * fastjson leaves out null map values by default, so an exception without a message yields no
     * "errormsg" key.
     */
    private static String Error(String message) {
        Map<String, Object> apidatas = new HashMap<>();
        apidatas.put("status", false);
        apidatas.put("errormsg", message);
        String error = JSONObject.toJSONString(apidatas, SerializerFeature.DisableCircularReferenceDetect);
        return error;
    }

    private static String Error(String message, Exception e) {
        Map<String, Object> apidatas = new HashMap<>();
        apidatas.put("status", false);
        apidatas.put("errormsg", message);
        apidatas.put("error", e.getMessage());
        String error = JSONObject.toJSONString(apidatas, SerializerFeature.DisableCircularReferenceDetect);
        return error;
    }
}
