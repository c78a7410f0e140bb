// Stand-in for the host platform: one monthly (solid) record, computed over a time range.
package com.fr.analysis.cloud.solid;

import com.fr.third.jodd.datetime.JDateTime;

import java.io.Serializable;

public interface SolidRecordTask<T> extends Serializable {

    /**
     * Name the task is registered and unregistered under.
     */
    String key();

    /**
     * The record for [start, end).
     */
    T value(JDateTime start, JDateTime end) throws Exception;

    /**
     * Group the record belongs to in the monthly file.
     */
    String target();
}
