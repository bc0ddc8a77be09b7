package com.braletor.ads.provider;

/**
 * 数据提供
 */

public interface Provider<T> {
    /**
     * 添加数据
     *
     * @param obj 参数
     */
    void insert(Object... obj);

    /**
     * 查询数据
     *
     * @param obj 参数
     */
    T query(Object... obj);

    /**
     * 清除数据
     */
    void clear();
}
