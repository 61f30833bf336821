package com.renrolin.dataminer.entity;

/**
 * 分页信息, 具体字段由各服务端的实现给出
 */
public interface PageMetaData {
}
