/*
 * Gives every response type one accessor pair for its payload, next to the inherited status
 * fields.
 */
package com.renrolin.dataminer.entity;

/**
 * 带有业务数据的返回内容
 */
public abstract class BaseDataEntity<T> extends ResultEntity {
    public abstract T getResponseData();

    public abstract void setResponseData(T responseData);
}
