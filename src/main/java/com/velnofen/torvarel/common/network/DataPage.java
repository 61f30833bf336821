/*
 * Implements PageMetaData so these paging fields can be handed around as that interface.
 */
package com.velnofen.torvarel.common.network;

import com.renrolin.dataminer.entity.PageMetaData;

/**
 * Paging of a list answer: pages count from 1, total is the number of pages.
 */
public class DataPage implements PageMetaData {
    public int curPage;
    public int total;
    public int pageSize;
    public int count;
}
