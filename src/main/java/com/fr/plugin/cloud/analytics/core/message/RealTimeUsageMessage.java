/*
 * Persistent snapshot of one node's resource usage, stored in fine_real_time_usage. It holds CPU,
 * memory, session and online counts, a process id, request counts by kind, and memory figures with
 * the same names as DirectMem's getters. There are two factories: a short one that records only
 * CPU and memory, and a full one that takes all fourteen values in column order. Every field has a
 * getter and a setter with matching names.
 */
package com.fr.plugin.cloud.analytics.core.message;

import com.fr.log.message.AbstractMessage;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Entity
@Table(name = "fine_real_time_usage")
public class RealTimeUsageMessage extends AbstractMessage {

    private static final String COLUMN_NODE = "node";
    private static final String COLUMN_CPU = "cpu";
    private static final String COLUMN_MEMORY = "memory";
    private static final String COLUMN_SESSION_NUM = "sessionnum";
    private static final String COLUMN_ONLINE_NUM = "onlinenum";
    private static final String COLUMN_PID = "pid";
    private static final String COLUMN_TEMPLATE = "templateRequest";
    private static final String COLUMN_HTTP = "httpRequest";
    private static final String COLUMN_SESSION = "sessionRequest";
    private static final String COLUMN_FINEIO = "fineIO";
    private static final String COLUMN_NIO = "NIO";
    private static final String COLUMN_BUFFER_MEM_USE = "bufferMemUse";
    private static final String COLUMN_PHYSICAL_MEM_USE = "physicalMemUse";
    private static final String COLUMN_PHYSICAL_MEM_FREE = "physicalMemFree";
    /**
     * Lists column names, not field names, so some differ in case from the fields (sessionnum,
     * NIO, physicalMemFree). After "time", the order is the same as the full build's parameter
     * order.
     */
    public static final List<String> COLUMNS = Collections.unmodifiableList(Arrays.asList("time", COLUMN_NODE, COLUMN_CPU, COLUMN_MEMORY, COLUMN_SESSION_NUM, COLUMN_ONLINE_NUM, COLUMN_PID,
            COLUMN_TEMPLATE, COLUMN_HTTP, COLUMN_SESSION, COLUMN_FINEIO, COLUMN_NIO, COLUMN_BUFFER_MEM_USE, COLUMN_PHYSICAL_MEM_USE, COLUMN_PHYSICAL_MEM_FREE));

    @Column(name = COLUMN_NODE)
    private String node;
    @Column(name = COLUMN_CPU)
    private double cpu;
    @Column(name = COLUMN_MEMORY)
    private long memory;
    @Column(name = COLUMN_SESSION_NUM)
    private long sessionNum;
    @Column(name = COLUMN_ONLINE_NUM)
    private long onlineNum;
    @Column(name = COLUMN_PID)
    private String pid;
    @Column(name = COLUMN_TEMPLATE)
    private int templateRequest;
    @Column(name = COLUMN_HTTP)
    private int httpRequest;
    @Column(name = COLUMN_SESSION)
    private int sessionRequest;
    @Column(name = COLUMN_FINEIO)
    private long fineIO;
    @Column(name = COLUMN_NIO)
    private long nio;
    @Column(name = COLUMN_BUFFER_MEM_USE)
    private long bufferMemUse;
    @Column(name = COLUMN_PHYSICAL_MEM_USE)
    private long physicalMemUse;
    /**
     * The field is called getPhysicalMemFree but maps to the physicalMemFree column. The accessors
     * and the metamodel attribute use the field name, so renaming it means changing all of them
     * together.
     */
    @Column(name = COLUMN_PHYSICAL_MEM_FREE)
    private long getPhysicalMemFree;

    private RealTimeUsageMessage(double cpu, long memory) {
        // Fills node and pid with empty strings and every count and memory figure with zero, so
        // records from the short factory have no nulls.
        this("", cpu, memory, 0, 0, "", 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Parameters follow the COLUMNS order, skipping time. Adjacent ints and longs of the same type
     * can be swapped without a compile error, so callers must keep this order exactly.
     */
    private RealTimeUsageMessage(String node, double cpu, long memory, long sessionNum, long onlineNum, String pid, int templateRequest, int httpRequest, int sessionRequest, long fineIO, long nio, long bufferMemUse, long physicalMemUse, long getPhysicalMemFree) {
        this.node = node;
        this.cpu = cpu;
        this.memory = memory;
        this.sessionNum = sessionNum;
        this.onlineNum = onlineNum;
        this.pid = pid;
        this.templateRequest = templateRequest;
        this.httpRequest = httpRequest;
        this.sessionRequest = sessionRequest;
        this.fineIO = fineIO;
        this.nio = nio;
        this.bufferMemUse = bufferMemUse;
        this.physicalMemUse = physicalMemUse;
        this.getPhysicalMemFree = getPhysicalMemFree;
    }

    /**
     * Only CPU and memory carry data; the rest default as set by the two-argument constructor.
     */
    public static RealTimeUsageMessage build(double cpu, long memory) {
        return new RealTimeUsageMessage(cpu, memory);
    }

    /**
     * Takes all fourteen values in the same order as the full constructor and passes them through
     * unchanged.
     */
    public static RealTimeUsageMessage build(String node, double cpu, long memory, long sessionNum, long onlineNum, String pid, int templateRequest, int httpRequest, int sessionRequest, long fineIO, long nio, long bufferMemUse, long physicalMemUse, long getPhysicalMemFree) {
        return new RealTimeUsageMessage(node, cpu, memory, sessionNum, onlineNum, pid, templateRequest, httpRequest, sessionRequest, fineIO, nio, bufferMemUse, physicalMemUse, getPhysicalMemFree);
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public double getCpu() {
        return cpu;
    }

    public void setCpu(double cpu) {
        this.cpu = cpu;
    }

    public long getMemory() {
        return memory;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public long getSessionNum() {
        return sessionNum;
    }

    public void setSessionNum(long sessionNum) {
        this.sessionNum = sessionNum;
    }

    public long getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(long onlineNum) {
        this.onlineNum = onlineNum;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getTemplateRequest() {
        return templateRequest;
    }

    public void setTemplateRequest(int templateRequest) {
        this.templateRequest = templateRequest;
    }

    public int getHttpRequest() {
        return httpRequest;
    }

    public void setHttpRequest(int httpRequest) {
        this.httpRequest = httpRequest;
    }

    public int getSessionRequest() {
        return sessionRequest;
    }

    public void setSessionRequest(int sessionRequest) {
        this.sessionRequest = sessionRequest;
    }

    public long getFineIO() {
        return fineIO;
    }

    public void setFineIO(long fineIO) {
        this.fineIO = fineIO;
    }

    public long getNio() {
        return nio;
    }

    public void setNio(long nio) {
        this.nio = nio;
    }

    public long getBufferMemUse() {
        return bufferMemUse;
    }

    public void setBufferMemUse(long bufferMemUse) {
        this.bufferMemUse = bufferMemUse;
    }

    public long getPhysicalMemUse() {
        return physicalMemUse;
    }

    public void setPhysicalMemUse(long physicalMemUse) {
        this.physicalMemUse = physicalMemUse;
    }

    /**
     * The doubled "Get" comes from the field name, so these accessors keep the naming the field
     * and metamodel use.
     */
    public long getGetPhysicalMemFree() {
        return getPhysicalMemFree;
    }

    public void setGetPhysicalMemFree(long getPhysicalMemFree) {
        this.getPhysicalMemFree = getPhysicalMemFree;
    }
}
