/*
 * Generic holder for the parameters of a redo request; the caller picks their type through T, as
 * with CancelContext.
 */
package com.engine.hrmelog.entity.dto;

import com.engine.hrmelog.annotation.ApiModel;
import com.engine.hrmelog.annotation.ApiModelProperty;

/**
 * 重做实体
 * @param <T>
 */
@ApiModel("重做实体类")
public class RedoContext<T>{

    @ApiModelProperty("重做参数")
    private T redoParams;

    public T getRedoParams() {
        return redoParams;
    }

    public void setRedoParams(T redoParams) {
        this.redoParams = redoParams;
    }
}
