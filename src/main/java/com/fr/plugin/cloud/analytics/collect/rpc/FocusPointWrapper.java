/*
 * Carries the id, text and source of a focus point; RPCDataCollectorImpl passes them to
 * FocusPoint.create(id, text, source). Each setter returns the wrapper, so all fields can be set
 * in one chained expression.
 */
package com.fr.plugin.cloud.analytics.collect.rpc;

import com.fr.intelli.record.Original;

import java.io.Serializable;

/**
 * The fields of a focus point, carried to the server's RPCDataCollector.
 */
public class FocusPointWrapper implements Serializable {
    /**
     * A fixed id keeps the serialized form of this class stable between both ends of the call.
     */
    private static final long serialVersionUID = -2846017395372741165L;

    private String id;
    private String text;
    private Original source;

    public String getId() {
        return id;
    }

    public FocusPointWrapper setId(String id) {
        this.id = id;
        return this;
    }

    public String getText() {
        return text;
    }

    public FocusPointWrapper setText(String text) {
        this.text = text;
        return this;
    }

    public Original getSource() {
        return source;
    }

    public FocusPointWrapper setSource(Original source) {
        this.source = source;
        return this;
    }
}
