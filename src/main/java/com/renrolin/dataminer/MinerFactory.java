package com.renrolin.dataminer;

/**
 * 接口声明的标记: 继承它的接口由 DataX.getMinerService 生成代理, 每个方法返回一个 DataMiner
 */
public interface MinerFactory {
}
