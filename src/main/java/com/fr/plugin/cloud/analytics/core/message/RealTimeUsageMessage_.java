/*
 * Static metamodel for RealTimeUsageMessage: each static SingularAttribute names one persistent
 * field with its Java type, so criteria queries can refer to fields with type checking. The
 * persistence provider fills these fields when it starts, and they stay null until then. Attribute
 * names must equal the entity's field names, and the types are the boxed forms of its primitives.
 */
package com.fr.plugin.cloud.analytics.core.message;

import com.fr.log.message.AbstractMessage_;
import com.fr.third.javax.persistence.metamodel.SingularAttribute;
import com.fr.third.javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(RealTimeUsageMessage.class)
public abstract class RealTimeUsageMessage_ extends AbstractMessage_ {

    public static volatile SingularAttribute<RealTimeUsageMessage, Long> memory;
    /**
     * Named after the field, not the physicalMemFree column.
     */
    public static volatile SingularAttribute<RealTimeUsageMessage, Long> getPhysicalMemFree;
    public static volatile SingularAttribute<RealTimeUsageMessage, Integer> sessionRequest;
    /**
     * Double here matches the entity's primitive double cpu field, just as Integer and Long match
     * its int and long fields.
     */
    public static volatile SingularAttribute<RealTimeUsageMessage, Double> cpu;
    public static volatile SingularAttribute<RealTimeUsageMessage, Long> fineIO;
    public static volatile SingularAttribute<RealTimeUsageMessage, String> pid;
    public static volatile SingularAttribute<RealTimeUsageMessage, Long> onlineNum;
    public static volatile SingularAttribute<RealTimeUsageMessage, Integer> templateRequest;
    public static volatile SingularAttribute<RealTimeUsageMessage, Long> physicalMemUse;
    public static volatile SingularAttribute<RealTimeUsageMessage, String> node;
    public static volatile SingularAttribute<RealTimeUsageMessage, Long> nio;
    public static volatile SingularAttribute<RealTimeUsageMessage, Long> bufferMemUse;
    public static volatile SingularAttribute<RealTimeUsageMessage, Integer> httpRequest;
    public static volatile SingularAttribute<RealTimeUsageMessage, Long> sessionNum;
}
