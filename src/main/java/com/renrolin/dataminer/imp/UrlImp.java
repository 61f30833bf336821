/*
 * Maps a HOSTURL annotation to the base address placed before request uris.
 */
package com.renrolin.dataminer.imp;

import com.renrolin.dataminer.annotation.HOSTURL;

/**
 * 接口地址的前缀
 */
public interface UrlImp {
    String getHostUrl(HOSTURL annotation);
}
