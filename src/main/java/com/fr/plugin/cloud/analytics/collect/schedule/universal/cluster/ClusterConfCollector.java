/*
 * Gathers a snapshot of the server's cluster and shared-storage setup, plus per-instance
 * statistics from the state server when its type is not standalone. collectClusterInfo runs the
 * add steps in a fixed order into one insertion-ordered map. Every later call then serves that
 * same map, read-only.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.cluster;

import com.fr.cluster.ClusterBridge;
import com.fr.cluster.engine.base.FineClusterConfig;
import com.fr.ftp.config.FTPConfig;
import com.fr.io.cache.config.ResourceCacheConfig;
import com.fr.io.config.ResourceModuleConfig;
import com.fr.io.context.ResourceModuleContext;
import com.fr.stable.StringUtils;
import com.fr.store.StateServerConfig;
import com.fr.store.impl.accessor.FineStorePool;
import com.fr.store.impl.accessor.api.FineStore;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ClusterConfCollector {
    /**
     * LinkedHashMap keeps keys in the order the add steps put them, so the snapshot has a stable
     * layout.
     */
    private final Map<String, Object> clusterConf = new LinkedHashMap<>();

    private static final String FTP_REPO_NAME = "DECISION_FTP";
    private static final String FTP_IDENTIFY = "FTP";
    private static final String STANDALONE = "standalone";

    private static final String IS_CLUSTER = "isCluster";
    private static final String NODE_NUM = "nodeNum";
    private static final String REDIS_MODE = "redisMode";
    private static final String CLUSTER_PROTOCOL = "clusterCommuniProtocol";
    private static final String BUFFER_MODE = "bufferMode";
    private static final String FILE_SERVER = "fileShareType";
    private static final String FTP_MODE = "FTPPassive";
    private static final String REDIS_INFO = "redisSysInfo";
    private static final String CONNECTED_CLIENTS = "connected_clients";
    private static final String BLOCKED_CLIENTS = "blocked_clients";
    private static final String USED_MEMORY = "used_memory_human";
    private static final String USED_PEAK_MEMORY = "used_memory_peak_human";
    private static final String TOTAL_SYS_MEMORY = "total_system_memory_human";

    /**
     * Collection runs only while the map is empty. Once any step has put its entry, later calls
     * return the map as it stands, even if a later step threw part way through.
     */
    public Map<String, Object> collectClusterInfo() {
        if (clusterConf.isEmpty()) {
            addClusterMode();
            addNodeNum();
            addFileShareType();
            addFtpPattern();
            addBufferMode();
            addClusterProtocol();
            addStateServiceType();
            addStateServiceInfo();
        }

        return Collections.unmodifiableMap(clusterConf);
    }

    private void addClusterMode() {
        clusterConf.put(IS_CLUSTER, ClusterBridge.getConfig().isCluster());
    }

    private void addNodeNum() {
        clusterConf.put(NODE_NUM, ClusterBridge.getView().listNodes().size());
    }

    private void addFileShareType() {
        clusterConf.put(FILE_SERVER, ResourceModuleConfig.getInstance().getRepositoryName());
    }

    private void addFtpPattern() {
        // Looks up the FTP repository's settings by name. When none is registered, the FTPPassive
        // key is left out rather than given a default.
        FTPConfig ftpConf = (FTPConfig) ResourceModuleContext.getFactory(FTP_IDENTIFY).getConfigManager().getConfig(FTP_REPO_NAME);
        if (ftpConf != null) {
            clusterConf.put(FTP_MODE, ftpConf.isPassive());
        }
    }

    private void addStateServiceType() {
        clusterConf.put(REDIS_MODE, StateServerConfig.getInstance().getType());
    }

    private void addStateServiceInfo() {
        // The state-server type is read again here. For standalone, no statistics are fetched and
        // redisSysInfo is absent.
        if (!StringUtils.equals(STANDALONE, StateServerConfig.getInstance().getType())) {
            clusterConf.put(REDIS_INFO, getInfoFromStateService());
        }
    }

    private void addBufferMode() {
        clusterConf.put(BUFFER_MODE, ResourceCacheConfig.getInstance().getMode().name());
    }

    private void addClusterProtocol() {
        clusterConf.put(CLUSTER_PROTOCOL, FineClusterConfig.getInstance().getProtocol().name());
    }

    /**
     * Borrows one store from the pool and asks it for its info text, one string per list element.
     * Each string is reduced to the five fields named above, giving one map per string.
     */
    private List<Map<String, String>> getInfoFromStateService() {
        FineStore fs = null;
        try {
            fs = FineStorePool.getPool().getResource();
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            List<String> infoList = fs.info();
            for (String item : infoList) {
                Map<String, String> current = new HashMap<String, String>();
                Properties properties = new Properties();
                // Properties.load accepts ':' as a separator and skips lines starting with '#'. So
                // a line such as connected_clients:3 yields key connected_clients with value 3,
                // and a field missing from the text becomes a null value.
                properties.load(new StringReader(item));
                current.put(CONNECTED_CLIENTS, properties.getProperty(CONNECTED_CLIENTS));
                current.put(BLOCKED_CLIENTS, properties.getProperty(BLOCKED_CLIENTS));
                current.put(USED_MEMORY, properties.getProperty(USED_MEMORY));
                current.put(USED_PEAK_MEMORY, properties.getProperty(USED_PEAK_MEMORY));
                current.put(TOTAL_SYS_MEMORY, properties.getProperty(TOTAL_SYS_MEMORY));
                list.add(current);
            }
            return list;
        } catch (IOException e) {
            // The checked exception from load is rethrown unchecked, so one bad string ends the
            // whole fetch and reaches collectClusterInfo's caller.
            throw new RuntimeException(e);
        } finally {
            // Runs on success and failure alike, so a store once obtained is always closed.
            if (fs != null) {
                fs.close();
            }
        }
    }
}
