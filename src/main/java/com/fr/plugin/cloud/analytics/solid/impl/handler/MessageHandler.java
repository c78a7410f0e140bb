package com.fr.plugin.cloud.analytics.solid.impl.handler;

import java.util.List;

/**
 * 日志基础处理接口
 */
public interface MessageHandler<E, T> {

    /**
     * 处理日志
     */
    T handler(List<E> list);

    /**
     * 获取处理结果
     */
    Object getHandlerResult();
}
