// Stand-in for the host platform: one garbage collection of a server process.
package com.fr.decision.system.monitor.gc.log;

import com.fr.log.message.AbstractMessage;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

@Entity
@Table(name = "fine_gc_info")
public class GcInfoMessage extends AbstractMessage {

    @Column(name = "gcStartTime")
    private long gcStartTime;
    @Column(name = "gcType")
    private String gcType;
    @Column(name = "pid")
    private String pid;
    @Column(name = "node")
    private String node;
    @Column(name = "gcCause")
    private String gcCause;
    @Column(name = "duration")
    private long duration;

    public static GcInfoMessage build(long gcStartTime, String gcType, String pid, String node, String gcCause, long duration) {
        GcInfoMessage message = new GcInfoMessage();
        message.gcStartTime = gcStartTime;
        message.gcType = gcType;
        message.pid = pid;
        message.node = node;
        message.gcCause = gcCause;
        message.duration = duration;
        return message;
    }

    public long getGcStartTime() {
        return gcStartTime;
    }

    public String getGcType() {
        return gcType;
    }

    public String getPid() {
        return pid;
    }

    public long getDuration() {
        return duration;
    }
}
