/*
 * Generic holder for the parameters of a cancel request; the caller picks their type through T.
 */
package com.engine.hrmelog.entity.dto;

import com.engine.hrmelog.annotation.ApiModel;
import com.engine.hrmelog.annotation.ApiModelProperty;

/**
 * 撤销实体
 * @param <T>
 */
@ApiModel("撤销实体类")
public class CancelContext<T> {

    @ApiModelProperty("撤销参数")
    private T cancleParams;

    public T getCancleParams() {
        return cancleParams;
    }

    public void setCancleParams(T cancleParams) {
        this.cancleParams = cancleParams;
    }
}
