/*
 * Persistent log record, stored in fine_operation_process_log, that holds a process message and
 * the name of the cluster node that produced it. Instances come only from build, which also writes
 * the message to the debug log and fills the node from the current cluster view. The format
 * overload expands its arguments into the pattern and then hands the finished message to
 * build(String).
 */
package com.fr.plugin.cloud.analytics.core.message;

import com.fr.cluster.ClusterBridge;
import com.fr.general.log.MessageFormatter;
import com.fr.log.FineLoggerFactory;
import com.fr.log.message.AbstractMessage;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Entity
@Table(name = "fine_operation_process_log")
public class ProcessLog extends AbstractMessage {

    private static final String COLUMN_NODE = "node";
    private static final String COLUMN_PROCESS = "process";
    /**
     * Column order for readers of this table is time, node, process; the list is an unmodifiable
     * wrapper.
     */
    public static final List<String> COLUMNS = Collections.unmodifiableList(Arrays.asList("time", COLUMN_NODE, COLUMN_PROCESS));

    @Column(name = COLUMN_NODE)
    private String node;
    /**
     * Declares precision 10240 for the process text column.
     */
    @Column(name = COLUMN_PROCESS, precision = 10240)
    private String process;

    private ProcessLog(String node, String process) {
        this.node = node;
        this.process = process;
    }

    public static ProcessLog build(String process) {
        FineLoggerFactory.getLogger().debug(process);
        // Outside cluster mode the node is an empty string rather than null.
        String node = ClusterBridge.isClusterMode() ? ClusterBridge.getView().getCurrent().getName() : "";
        return new ProcessLog(node, process);
    }

    public static ProcessLog build(String format, Object... args) {
        // Formats first, so the debug log and the stored record get the same finished text.
        return ProcessLog.build(MessageFormatter.arrayFormat(format, args).getMessage());
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }
}
