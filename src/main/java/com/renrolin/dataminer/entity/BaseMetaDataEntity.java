/*
 * Adds a typed paging accessor, so list code can read page info without knowing the concrete
 * response class.
 */
package com.renrolin.dataminer.entity;

/**
 * 业务数据之外还带有分页信息的返回内容; 没有分页信息时 getMetadata 为 null
 */
public abstract class BaseMetaDataEntity<T, M extends PageMetaData> extends BaseDataEntity<T> {
    public abstract M getMetadata();
}
