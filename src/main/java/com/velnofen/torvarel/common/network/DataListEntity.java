package com.velnofen.torvarel.common.network;

/**
 * A list answer; its paging comes with getMetadata().
 */
public class DataListEntity<T> extends DataEntity<T> {
}
