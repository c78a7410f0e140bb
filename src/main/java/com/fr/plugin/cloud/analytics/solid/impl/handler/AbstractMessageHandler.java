/*
 * Gives every handler no-op defaults: handler returns null without reading the list, and
 * getHandlerResult returns null.
 */
package com.fr.plugin.cloud.analytics.solid.impl.handler;

import java.util.List;

/**
 * 日志类型抽象基类
 */
public abstract class AbstractMessageHandler<E, T> implements MessageHandler<E, T> {
    @Override
    public T handler(List<E> list) {
        // 默认实现,不做处理
        return null;
    }

    @Override
    public Object getHandlerResult() {
        // 默认实现,不做处理
        return null;
    }
}
