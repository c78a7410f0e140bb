/*
 * Gathers a snapshot of the host machine, the running JVM and its servlet container into a
 * key-value map for analytics reporting. The map is filled on the first getContainerMessage call.
 * prepareData first runs two wmic queries on Windows and caches their sorted numbers, then
 * initData registers one AbstractAnalysisData per field through the inherited append, and later
 * calls return a read-only view of the same map. Values come from JDK management beans, system
 * properties, the file system and OS-specific shell commands run through ShellCommandExecutor,
 * each paired with a filter that cuts the wanted text out of the output. JVM options are read from
 * this process's input arguments and, when absent, from a separate java -XX:+PrintFlagsFinal run.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.container;

import com.fr.cluster.ClusterBridge;
import com.fr.decision.system.monitor.EstimateMonitor;
import com.fr.general.CommonIOUtils;
import com.fr.general.GeneralUtils;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONFactory;
import com.fr.plugin.cloud.analytics.collect.schedule.AbstractAnalysisData;
import com.fr.plugin.cloud.analytics.collect.schedule.AnalysisDataCollector;
import com.fr.plugin.cloud.analytics.collect.shell.AbstractShellCommand;
import com.fr.plugin.cloud.analytics.collect.shell.AbstractShellCommandFilter;
import com.fr.plugin.cloud.analytics.collect.shell.ShellCommandExecutor;
import com.fr.plugin.cloud.analytics.core.utils.NumberUtils;
import com.fr.plugin.cloud.analytics.core.utils.StringHelper;
import com.fr.stable.CommonUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.core.ServerDetector;
import com.fr.stable.os.AbstractOperatingSystem;
import com.fr.stable.os.Arch;
import com.fr.stable.os.OperatingSystem;
import com.sun.management.OperatingSystemMXBean;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Holds one lazily filled snapshot per instance. The two Windows lists are caches that prepareData
 * fills before initData reads them, and nothing in the class clears the map or the lists
 * afterwards.
 */
public class ContainerMessageCollector extends AnalysisDataCollector {
    /**
     * Report keyed by the string constants at the end of the class. Its emptiness is the only
     * signal of whether collection has already run, so entries should be put into it only by
     * initData.
     */
    private Map<String, Object> containerMessage = new HashMap<>();
    /**
     * Per-process working-set sizes from wmic, largest first. On Windows, getOthProcess1Mem, 2 and
     * 3 read indexes 0, 1 and 2 of it.
     */
    private List<Long> windowsMemList = new ArrayList<>();
    /**
     * Cache sizes in KB from wmic memcache, largest first. The L3, L2 and L1 getters read indexes
     * 0, 1 and 2 of it.
     */
    private List<Long> windowsCpuCacheList = new ArrayList<>();

    /**
     * Collects on first use only. prepareData must run before initData because the process-memory
     * and cache entries read the Windows lists it fills. The returned view cannot be modified but
     * reflects the live map behind it.
     */
    public Map<String, Object> getContainerMessage() {
        if (containerMessage.isEmpty()) {
            prepareData();
            initData();
        }
        return Collections.unmodifiableMap(containerMessage);
    }

    /**
     * Runs only on Windows. On other systems both lists stay empty and the getters that use them
     * take their shell-command branches instead. If a command's output holds no numeric line, its
     * list stays empty and the related entries become empty strings.
     */
    private void prepareData() {
        //windows下进程内存和CPU缓存的命令只执行一遍，结果缓存在列表中
        if (OS.getType() == OperatingSystem.WINDOWS) {
            if (windowsMemList.isEmpty()) {
                // Only windows() is overridden because this branch is reached only on Windows. The
                // filter's cleaned output goes to sortWindowsList, which parses it and orders it
                // into windowsMemList.
                sortWindowsList(windowsMemList, ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
                    //获取各进程占用内存
                    private final String COMMAND_WINDOWS = "wmic process get workingsetsize";

                    @Override
                    public String windows() {
                        return COMMAND_WINDOWS;
                    }
                }, new AbstractShellCommandFilter() {
                    @Override
                    public String windowsFilter(String result) {
                        return StringHelper.removeBlankLinesAndSpaces(result);
                    }
                }));
            }

            if (windowsCpuCacheList.isEmpty()) {
                // Same pattern as the memory query, with wmic memcache rows feeding
                // windowsCpuCacheList. The cache getters rely on this list's descending order to
                // tell cache levels apart.
                sortWindowsList(windowsCpuCacheList, ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
                    //获取CPU缓存大小，单位：KB
                    private final String COMMAND_WINDOWS = "wmic memcache get InstalledSize";

                    @Override
                    public String windows() {
                        return COMMAND_WINDOWS;
                    }
                }, new AbstractShellCommandFilter() {
                    @Override
                    public String windowsFilter(String result) {
                        return StringHelper.removeBlankLinesAndSpaces(result);
                    }
                }));
            }
        }
    }

    /**
     * Appends every line that CommonUtils.isNumber accepts, then sorts the whole list largest
     * first, so header text such as the wmic column title is dropped. For output
     * 'WorkingSetSize\n5000\n120000\n800' the list becomes [120000, 5000, 800]. The method appends
     * rather than replaces, which is why callers invoke it only on an empty list.
     */
    private void sortWindowsList(List<Long> list, String result) {
        for (String size : result.split("\n")) {
            if (CommonUtils.isNumber(size)) {
                list.add(Long.valueOf(size));
            }
        }
        // Collections.reverseOrder gives descending order, so index 0 holds the largest value and
        // each later index ranks the rest in turn.
        Collections.sort(list, Collections.reverseOrder());
    }

    /**
     * Registers each report field in turn through the inherited append, passing the map and an
     * anonymous AbstractAnalysisData whose key() names the field and whose value() computes it.
     * Fields that override defaultValue supply ERROR_NUM (-1) or ERROR_SPEED (-1.0). The others
     * keep whatever AbstractAnalysisData provides. Several values start external processes, so one
     * call of this method can launch many commands.
     */
    private void initData() {
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return NODE;
            }

            @Override
            public Object value() throws Exception {
                // Outside cluster mode the value is an empty string, so a report from a single
                // server still carries the node key.
                return ClusterBridge.isClusterMode() ? ClusterBridge.getView().getCurrent().getName() : "";
            }
        });
        //容器运行-内存情况
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return CONTAINER_MEM;
            }

            @Override
            public Object value() throws Exception {
                return EstimateMonitor.getInstance().getMemory();
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });
        //cpu个数
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return CPU;
            }

            @Override
            public Object value() throws Exception {
                // Counts the processors this JVM may use. The CPU_THREAD_NUM entry below reads a
                // hardware figure from a system command instead.
                return Runtime.getRuntime().availableProcessors();
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });
        //硬盘大小，单位m
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return DISK;
            }

            @Override
            public Object value() throws Exception {
                return getDiskInfo();
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });
        //硬盘已用大小，单位m
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return DISK_USED;
            }

            @Override
            public Object value() throws Exception {
                return getDiskUsedInfo();
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });
        //JDK 路径
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return JDK_VERSION;
            }

            @Override
            public Object value() throws Exception {
                // The JDK_VERSION key carries the java.home path captured when the class loads,
                // not a version string.
                return JAVA_HOME;
            }
        });
        //当前容器名称
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return CONTAINER_VERSION;
            }

            @Override
            public Object value() throws Exception {
                return ServerDetector.getCurrentServer().getName();
            }
        });
        //运行机器内存，单位：M
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return MACHINE_MEM;
            }

            @Override
            public Object value() throws Exception {
                // The cast to the com.sun.management bean exposes physical memory size. Integer
                // division truncates, so 17179869184 bytes becomes 16384.
                return ((OperatingSystemMXBean) ManagementFactory
                        .getOperatingSystemMXBean()).getTotalPhysicalMemorySize() / ONE_MB;
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });
        //运行机器系统，eg: Windows 10.1
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return SYSTEM;
            }

            @Override
            public Object value() throws Exception {
                return OS.getDetailedString();
            }
        });
        //运行机器系统位数，eg: 64
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return SYSTEM_NUM;
            }

            @Override
            public Object value() throws Exception {
                return getSystemNum();
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });
        //运行机器系统架构，eg: amd64
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return ARCH;
            }

            @Override
            public Object value() throws Exception {
                return OS.getArch().getName();
            }
        });
        //硬盘写入速度，单位Mb/s
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return DISK_SPEED;
            }

            @Override
            public Object value() throws Exception {
                // getDiskSpeed itself returns -1.0 on an IOException, the same number as this
                // defaultValue, so both failure paths report one value.
                return getDiskSpeed();
            }

            @Override
            public Object defaultValue() {
                return ERROR_SPEED;
            }
        });
        //候选发版可执行包编号
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return BUILD_NO;
            }

            @Override
            public Object value() throws Exception {
                return GeneralUtils.readBuildNO();
            }
        });
        //服务器类型
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return SERVER_TYPE;
            }

            @Override
            public Object value() throws Exception {
                return execGetServerType();
            }
        });
        //GC收集器
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return GC_TYPE;
            }

            @Override
            public Object value() throws Exception {
                return getGCType();
            }
        });
        //运行OS系统版本，centos等
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return OS_RELEASE_VERSION;
            }

            @Override
            public Object value() throws Exception {
                return execGetOSReleaseVersion();
            }
        });
        //jvm client参数
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return JVM_CLIENT;
            }

            @Override
            public Object value() throws Exception {
                // This entry and the next each start their own java -version run, because
                // isServerMode calls isClientMode again.
                return isClientMode() ? TRUE : FALSE;
            }
        });
        //jvm server参数
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return JVM_SERVER;
            }

            @Override
            public Object value() throws Exception {
                // Always the opposite of the client flag. Output that lacks the word Client,
                // including an empty result from a failed run, therefore counts as server mode.
                return isServerMode() ? TRUE : FALSE;
            }
        });
        //jvm Xms参数
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return XMS;
            }

            @Override
            public Object value() throws Exception {
                // Xmx, Xmn, Xss and the -XX entries below share this shape: the value from this
                // JVM's command line if present, otherwise a default read from a separate java run
                // or taken from a constant.
                return getXmsParameter();
            }
        });
        //jvm Xmx参数
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return XMX;
            }

            @Override
            public Object value() throws Exception {
                return getXmxParameter();
            }
        });
        //jvm Xmn参数
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return XMN;
            }

            @Override
            public Object value() throws Exception {
                return getXmnParameter();
            }
        });
        //jvm Xss参数
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return XSS;
            }

            @Override
            public Object value() throws Exception {
                return getXssParameter();
            }
        });
        //jvm -XX:PermSize参数
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return XX_PERM_SIZE;
            }

            @Override
            public Object value() throws Exception {
                return getXxPermSizeParameter();
            }
        });
        //jvm -XX:MaxPermSize参数
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return XX_MAX_PERM_SIZE;
            }

            @Override
            public Object value() throws Exception {
                return getXxMaxPermSizeParameter();
            }
        });
        //jvm -XX:SurvivorRatio参数
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return XX_SURVIVOR_RATIO;
            }

            @Override
            public Object value() throws Exception {
                return getXxSurvivorRatioParameter();
            }
        });
        //jvm -XX:NewSize参数
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return XX_NEW_SIZE;
            }

            @Override
            public Object value() throws Exception {
                // Shares the NewSize query with the Xmn entry, so when neither option is given
                // both keys report the same number.
                return getXxNewSizeParameter();
            }
        });
        //jvm -XX:NewRatio参数
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return XX_NEW_RATIO;
            }

            @Override
            public Object value() throws Exception {
                return getXxNewRatioParameter();
            }
        });
        //jvm -XX:MaxTenuringThreshold参数
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return XX_MAX_TENURING_THRESHOLD;
            }

            @Override
            public Object value() throws Exception {
                return getXxMaxTenuringThresholdParameter();
            }
        });
        //fineio读内存限制
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return D_FINE_IO_READ_MEM_LIMIT;
            }

            @Override
            public Object value() throws Exception {
                return getFineIOReadMemLimit();
            }
        });
        //fineio写内存限制
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return D_FINE_IO_WRITE_MEM_LIMIT;
            }

            @Override
            public Object value() throws Exception {
                return getFineIOWriteMemLimit();
            }
        });
        //fineio缓存内存限制
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return D_FINE_IO_CACHE_MEM_LIMIT;
            }

            @Override
            public Object value() throws Exception {
                return getFineIOCacheMemLimit();
            }
        });
        //容器部署方式，0=自定义容器，1=默认容器
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return DEFAULT_CONTAINER;
            }

            @Override
            public Object value() throws Exception {
                return isDefaultContainer() ? TRUE : FALSE;
            }
        });
        //前三个内存占用进程的大小
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return OTH_PROCESS_1_MEM;
            }

            @Override
            public Object value() throws Exception {
                // On Windows these three entries read windowsMemList, filled earlier by
                // prepareData. Elsewhere each entry runs its own ps pipeline, so the three figures
                // come from three separate snapshots of the process table.
                return getOthProcess1Mem();
            }
        });
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return OTH_PROCESS_2_MEM;
            }

            @Override
            public Object value() throws Exception {
                return getOthProcess2Mem();
            }
        });
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return OTH_PROCESS_3_MEM;
            }

            @Override
            public Object value() throws Exception {
                return getOthProcess3Mem();
            }
        });
        //CPU型号
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return CPU_MODEL;
            }

            @Override
            public Object value() throws Exception {
                return getCpuModel();
            }
        });
        //CPU频率
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return CPU_FREQUENCY;
            }

            @Override
            public Object value() throws Exception {
                // Runs the CPU model command a second time rather than reusing the CPU_MODEL
                // value.
                return getCpuFrequency();
            }
        });
        //CPU线程数
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return CPU_THREAD_NUM;
            }

            @Override
            public Object value() throws Exception {
                return getCpuThreadNum();
            }
        });
        //L1级缓存大小，一级数据缓存
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return CPU_CACHE_L1D;
            }

            @Override
            public Object value() throws Exception {
                // All four cache entries report bytes. Windows values are cached KB times ONE_KB,
                // and other systems use the digits the command prints.
                return getCpuCacheL1D();
            }
        });
        //L1级缓存大小，一级指令缓存
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return CPU_CACHE_L1I;
            }

            @Override
            public Object value() throws Exception {
                return getCpuCacheL1I();
            }
        });
        //L2级缓存大小
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return CPU_CACHE_L2;
            }

            @Override
            public Object value() throws Exception {
                return getCpuCacheL2();
            }
        });
        //L3级缓存大小
        append(containerMessage, new AbstractAnalysisData() {
            @Override
            public String key() {
                return CPU_CACHE_L3;
            }

            @Override
            public Object value() throws Exception {
                return getCpuCacheL3();
            }
        });

    }

    /**
     * On Windows, takes the drive letter of the web root and returns the total size of the first
     * root that starts with it, so 'D:\app' gives 'D' and matches root 'D:\'. Other systems use
     * the first root File.listRoots returns, normally '/'. Sizes are in MB by integer division, so
     * 2147483648 bytes gives 2048. ERROR_SPACE (0) means no root matched.
     */
    private long getDiskInfo() {
        File[] files = File.listRoots();
        if (OS.getType() == OperatingSystem.WINDOWS) {
            // split(":")[0] keeps everything before the first colon. A path without a colon stays
            // whole and must then be a prefix of a root path to match.
            String disk = ResourceIOUtils.getRealPath("/").split(":")[0];
            for (File file : files) {
                if (file.getPath().startsWith(disk)) {
                    return file.getTotalSpace() / ONE_MB;
                }
            }
            return ERROR_SPACE;
        } else {
            return files[0].getTotalSpace() / ONE_MB;
        }
    }

    /**
     * Picks the root the same way as getDiskInfo. Used space is total minus the space this JVM can
     * write, so space the file system reserves counts as used. Total 107374182400 and usable
     * 42949672960 bytes give 64424509440 / 1048576 = 61440 MB.
     */
    private long getDiskUsedInfo() {
        File[] files = File.listRoots();
        if (OS.getType() == OperatingSystem.WINDOWS) {
            String disk = ResourceIOUtils.getRealPath("/").split(":")[0];
            for (File file : files) {
                if (file.getPath().startsWith(disk)) {
                    return (file.getTotalSpace() - file.getUsableSpace()) / ONE_MB;
                }
            }
            return ERROR_SPACE;
        } else {
            File file = files[0];
            return (file.getTotalSpace() - file.getUsableSpace()) / ONE_MB;
        }
    }

    /**
     * Maps the detected architecture to a bit-count string: x86 gives '32', x86_64 and ARM both
     * give '64', and any other Arch value gives 'unknown'.
     */
    private String getSystemNum() {
        Arch arch = OS.getArch();
        if (Arch.x86.equals(arch)) {
            return X86;
        }
        if (Arch.x86_64.equals(arch)) {
            return X86_64;
        }
        if (Arch.ARM.equals(arch)) {
            return AARCH64;
        }
        return UNKNOWN;
    }

    /**
     * Times about 1 MB of buffered writes to a temporary file and reports MB/s. The speed is
     * WRITTEN_MB / time * 1000, so 40 ms gives 1 / 40 * 1000 = 25.0. The figure goes through
     * NumberUtils.format and back to a double. An IOException gives ERROR_SPEED (-1); the temp
     * file is deleted in every case.
     */
    private double getDiskSpeed() {
        File tempFile = null;
        PrintWriter out = null;
        try {
            // File.createTempFile places the file in the java.io.tmpdir directory, so the figure
            // describes the disk holding that directory, not the web root.
            tempFile = File.createTempFile("delete", "me");
            out = new PrintWriter(tempFile);
            // The clock covers only the print loop. The close in finally flushes what is still
            // buffered after the clock has stopped.
            long begin = System.currentTimeMillis();
            for (int i = 0; i < ONE_MB; i++) {
                out.print(ONE_BYTE);
            }
            long time = System.currentTimeMillis() - begin;
            // WRITTEN_MB is a double, so the division is floating point and 40 ms gives 0.025
            // before the multiply rather than integer zero.
            return Double.parseDouble(NumberUtils.format(WRITTEN_MB / time * 1000));
        } catch (IOException e) {
            //do nothing
        } finally {
            if (out != null) {
                out.close();
            }
            CommonIOUtils.deleteFile(tempFile);
        }
        return ERROR_SPEED;
    }

    /**
     * Reads the hardware product name. Each OS gets its own listing command, and the matching
     * filter keeps the first line that mentions that OS's key.
     */
    private String execGetServerType() {
        return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
            //获取系统产品名称
            private final String COMMAND_WINDOWS = "wmic csproduct list full";
            private final String COMMAND_LINUX = "dmidecode -t 1";
            private final String COMMAND_MACOS = "ioreg -d2 -c IOPlatformExpertDevice";

            @Override
            public String windows() {
                return COMMAND_WINDOWS;
            }

            @Override
            public String linux() {
                return COMMAND_LINUX;
            }

            @Override
            public String macOS() {
                return COMMAND_MACOS;
            }
        }, new AbstractShellCommandFilter() {
            private static final String KEY_WINDOWS = "NAME";
            private static final String KEY_LINUX = "PRODUCT NAME";
            private static final String KEY_MACOS = "PRODUCT-NAME";

            @Override
            public String windowsFilter(String result) {
                return queryResultByKey(result, KEY_WINDOWS);
            }

            @Override
            public String linuxFilter(String result) {
                return queryResultByKey(result, KEY_LINUX);
            }

            @Override
            public String macOSFilter(String result) {
                return queryResultByKey(result, KEY_MACOS);
            }

            // Upper-cases the whole output before matching, so keys are compared in capitals and
            // the returned name is in capitals too. The first line containing the key wins; the
            // key and every colon, equals sign, double quote and angle bracket are then removed
            // and the rest is trimmed. A Linux line 'Product Name: Model X1' gives 'MODEL X1'.
            // With no matching line the result is an empty string.
            private String queryResultByKey(String result, String key) {
                // Splitting on '\n' alone can leave a trailing '\r' on a line. The final trim on
                // the match removes it.
                for (String line : result.toUpperCase().split("\n")) {
                    if (line.contains(key)) {
                        return line.replaceAll(key, "")
                                .replaceAll(":", "")
                                .replaceAll("=", "")
                                .replaceAll("\"", "")
                                .replaceAll("<", "")
                                .replaceAll(">", "")
                                .trim();
                    }
                }
                return "";
            }
        });
    }

    private String getGCType() {
        // Builds a JSON array of collector names in the order the platform lists them; for
        // example, a parallel-GC JVM yields ["PS Scavenge","PS MarkSweep"]. The report stores the
        // array's string form.
        JSONArray result = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        for (GarbageCollectorMXBean garbageCollector : ManagementFactory.getGarbageCollectorMXBeans()) {
            result.add(garbageCollector.getName());
        }
        return result.toString();
    }

    /**
     * On Linux, tries the redhat-release file first and falls back to /etc/issue when that run
     * returns an empty string. Windows and macOS reuse the detailed OS string, and any other
     * system gets an empty string.
     */
    private String execGetOSReleaseVersion() {
        if (OS.getType() == OperatingSystem.LINUX) {
            String redhatRelease = ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
                //获取Linux版本
                private final String COMMAND_LINUX = "cat /etc/redhat-release";

                @Override
                public String linux() {
                    return COMMAND_LINUX;
                }
            });
            if (StringUtils.isNotEmpty(redhatRelease)) {
                //CentOS/RedHat
                return redhatRelease;
            } else {
                //其他发行版，如Debian
                return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
                    private final String COMMAND_LINUX = "cat /etc/issue";

                    @Override
                    public String linux() {
                        return COMMAND_LINUX;
                    }
                }, new AbstractShellCommandFilter() {
                    @Override
                    public String linuxFilter(String result) {
                        // The patterns match a literal backslash followed by n or l, the escapes
                        // getty expands in /etc/issue. So 'Debian GNU/Linux 11 \n \l' becomes
                        // 'Debian GNU/Linux 11' after trimming.
                        return result.replaceAll("\\\\n", "")
                                .replaceAll("\\\\l", "")
                                .trim();
                    }
                });
            }
        } else if (OS.getType() == OperatingSystem.WINDOWS || OS.getType() == OperatingSystem.MACOS) {
            return OS.getDetailedString();
        }
        return "";
    }

    /**
     * Launches the java binary under java.home with -version and looks for the word Client in what
     * comes back. A banner naming a 'Client VM' gives true. Each call starts a new process; the
     * two JVM mode entries and both PermSize defaults call it, so one collection may run it up to
     * four times.
     */
    private boolean isClientMode() {
        String result = ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
            private final String COMMAND = JAVA + " -version";

            @Override
            public String windows() {
                return COMMAND;
            }

            @Override
            public String linux() {
                return COMMAND;
            }

            @Override
            public String macOS() {
                return COMMAND;
            }

            @Override
            public boolean readFromFile() {
                return true;
            }
        });
        // contains is case-sensitive, so only the exact word Client counts.
        return result.contains(CLIENT);
    }

    private boolean isServerMode() {
        return !isClientMode();
    }

    /**
     * Scans this JVM's input arguments and returns the first one that starts with the prefix,
     * minus the prefix and any '='. So '-Xmx4g' gives '4g' and '-XX:NewRatio=2' gives '2'. The
     * value keeps the user's own units, unlike the PrintFlagsFinal defaults, which are bare
     * numbers. null means the option was not given and tells each caller to use its default.
     */
    private String findJvmParameter(String parameter) {
        for (String param : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
            if (param.startsWith(parameter)) {
                return param.replace(parameter, "").replace("=", "").trim();
            }
        }
        return null;
    }

    /**
     * Matches any single non-digit, so replacing every match with nothing keeps only the digits.
     */
    private static final Pattern EXTRACT_NUMBER_PATTERN = Pattern.compile("[^0-9]");

    /**
     * Drops every non-digit, signs and decimal points included. So '  = 4294967296  {product}'
     * gives '4294967296', and '1.5' gives '15'.
     */
    private String extractNumber(String input) {
        return EXTRACT_NUMBER_PATTERN.matcher(input).replaceAll("");
    }

    /**
     * Takes the first line that contains the key, removes the key, and keeps the digits of what is
     * left. With no such line it returns an empty string. Removing the key first matters for keys
     * that contain digits: for 'LEVEL1_DCACHE_SIZE 32768' the digits would otherwise be '132768'.
     */
    private String extractNumberByKey(String desc, String key) {
        for (String line : desc.split("\n")) {
            if (line.contains(key)) {
                return extractNumber(line.replace(key, ""));
            }
        }
        return "";
    }

    private String getXmsParameter() {
        final String parameter = findJvmParameter(XMS_PREFIX);
        return parameter == null ? getDefaultXmsParameter() : parameter;
    }

    /**
     * The default comes from a fresh java process started from java.home with none of this JVM's
     * arguments. It therefore reflects a bare launch on this machine, not the options this process
     * runs with.
     */
    private String getDefaultXmsParameter() {
        return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
            // On Windows the java run is grouped in parentheses and piped to findstr, whose \< and
            // \> anchors match the flag name as a whole word, as grep -w does on the other
            // systems.
            private final String COMMAND_WINDOWS = "(" + JAVA + " -XX:+PrintFlagsFinal -version) | findstr \"\\<InitialHeapSize\\>\"";
            private final String COMMAND_LINUX = JAVA + " -XX:+PrintFlagsFinal -version | grep -w InitialHeapSize";
            private final String COMMAND_MACOS = JAVA + " -XX:+PrintFlagsFinal -version | grep -w InitialHeapSize";

            @Override
            public String windows() {
                return COMMAND_WINDOWS;
            }

            @Override
            public String linux() {
                return COMMAND_LINUX;
            }

            @Override
            public String macOS() {
                return COMMAND_MACOS;
            }

            @Override
            public boolean readFromFile() {
                return true;
            }
        }, new AbstractShellCommandFilter() {
            private static final String KEY = "InitialHeapSize";

            @Override
            public String windowsFilter(String result) {
                return extractNumberByKey(result, KEY);
            }

            @Override
            public String linuxFilter(String result) {
                return extractNumberByKey(result, KEY);
            }

            @Override
            public String macOSFilter(String result) {
                return extractNumberByKey(result, KEY);
            }
        });
    }

    /**
     * Follows the same flow as getXmsParameter: a -Xmx argument wins, otherwise MaxHeapSize is
     * read from a bare java run.
     */
    private String getXmxParameter() {
        final String parameter = findJvmParameter(XMX_PREFIX);
        return parameter == null ? getDefaultXmxParameter() : parameter;
    }

    private String getDefaultXmxParameter() {
        return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
            private final String COMMAND_WINDOWS = "(" + JAVA + " -XX:+PrintFlagsFinal -version) | findstr \"\\<MaxHeapSize\\>\"";
            private final String COMMAND_LINUX = JAVA + " -XX:+PrintFlagsFinal -version | grep -w MaxHeapSize";
            private final String COMMAND_MACOS = JAVA + " -XX:+PrintFlagsFinal -version | grep -w MaxHeapSize";

            @Override
            public String windows() {
                return COMMAND_WINDOWS;
            }

            @Override
            public String linux() {
                return COMMAND_LINUX;
            }

            @Override
            public String macOS() {
                return COMMAND_MACOS;
            }

            @Override
            public boolean readFromFile() {
                return true;
            }
        }, new AbstractShellCommandFilter() {
            private static final String KEY = "MaxHeapSize";

            @Override
            public String windowsFilter(String result) {
                return extractNumberByKey(result, KEY);
            }

            @Override
            public String linuxFilter(String result) {
                return extractNumberByKey(result, KEY);
            }

            @Override
            public String macOSFilter(String result) {
                return extractNumberByKey(result, KEY);
            }
        });
    }

    /**
     * Only -Xmn counts here, so a -XX:NewSize argument alone leaves this key on the
     * PrintFlagsFinal default.
     */
    private String getXmnParameter() {
        final String parameter = findJvmParameter(XMN_PREFIX);
        return parameter == null ? getDefaultXmnParameter() : parameter;
    }

    private String getDefaultXmnParameter() {
        return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
            // Whole-word matching keeps the MaxNewSize line out. Because extractNumberByKey
            // matches by contains, it could otherwise pick whichever of the two lines printed
            // first.
            private final String COMMAND_WINDOWS = "(" + JAVA + " -XX:+PrintFlagsFinal -version) | findstr \"\\<NewSize\\>\"";
            private final String COMMAND_LINUX = JAVA + " -XX:+PrintFlagsFinal -version | grep -w NewSize";
            private final String COMMAND_MACOS = JAVA + " -XX:+PrintFlagsFinal -version | grep -w NewSize";

            @Override
            public String windows() {
                return COMMAND_WINDOWS;
            }

            @Override
            public String linux() {
                return COMMAND_LINUX;
            }

            @Override
            public String macOS() {
                return COMMAND_MACOS;
            }

            @Override
            public boolean readFromFile() {
                return true;
            }
        }, new AbstractShellCommandFilter() {
            private static final String KEY = "NewSize";

            @Override
            public String windowsFilter(String result) {
                return extractNumberByKey(result, KEY);
            }

            @Override
            public String linuxFilter(String result) {
                return extractNumberByKey(result, KEY);
            }

            @Override
            public String macOSFilter(String result) {
                return extractNumberByKey(result, KEY);
            }
        });
    }

    /**
     * An -Xss argument wins; otherwise ThreadStackSize is read from a bare java run, keeping the
     * digits of the matching line.
     */
    private String getXssParameter() {
        final String parameter = findJvmParameter(XSS_PREFIX);
        return parameter == null ? getDefaultXssParameter() : parameter;
    }

    private String getDefaultXssParameter() {
        return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
            private final String COMMAND_WINDOWS = "(" + JAVA + " -XX:+PrintFlagsFinal -version) | findstr \"\\<ThreadStackSize\\>\"";
            private final String COMMAND_LINUX = JAVA + " -XX:+PrintFlagsFinal -version | grep -w ThreadStackSize";
            private final String COMMAND_MACOS = JAVA + " -XX:+PrintFlagsFinal -version | grep -w ThreadStackSize";

            @Override
            public String windows() {
                return COMMAND_WINDOWS;
            }

            @Override
            public String linux() {
                return COMMAND_LINUX;
            }

            @Override
            public String macOS() {
                return COMMAND_MACOS;
            }

            @Override
            public boolean readFromFile() {
                return true;
            }
        }, new AbstractShellCommandFilter() {
            private static final String KEY = "ThreadStackSize";

            @Override
            public String windowsFilter(String result) {
                return extractNumberByKey(result, KEY);
            }

            @Override
            public String linuxFilter(String result) {
                return extractNumberByKey(result, KEY);
            }

            @Override
            public String macOSFilter(String result) {
                return extractNumberByKey(result, KEY);
            }
        });
    }

    private String getXxPermSizeParameter() {
        final String parameter = findJvmParameter(XX_PERM_SIZE_PREFIX);
        return parameter == null ? getDefaultXxPermSizeParameter() : parameter;
    }

    /**
     * No flag query runs for PermSize. The default is a constant chosen by client or server mode,
     * 33554432 for client and 67108864 for server, and the mode check itself starts a java
     * -version run.
     */
    private String getDefaultXxPermSizeParameter() {
        return isClientMode() ? DEFAULT_CLIENT_VM_XX_PERM_SIZE : DEFAULT_SERVER_VM_XX_PERM_SIZE;
    }

    private String getXxMaxPermSizeParameter() {
        final String parameter = findJvmParameter(XX_MAX_PERM_SIZE_PREFIX);
        return parameter == null ? getDefaultXxMaxPermSizeParameter() : parameter;
    }

    /**
     * Makes the same client-or-server choice for MaxPermSize with the same two numbers, costing
     * another java -version run.
     */
    private String getDefaultXxMaxPermSizeParameter() {
        return isClientMode() ? DEFAULT_CLIENT_VM_XX_MAX_PERM_SIZE : DEFAULT_SERVER_VM_XX_MAX_PERM_SIZE;
    }

    private String getXxSurvivorRatioParameter() {
        final String parameter = findJvmParameter(XX_SURVIVOR_RATIO_PREFIX);
        return parameter == null ? getDefaultXxSurvivorRatioParameter() : parameter;
    }

    private String getDefaultXxSurvivorRatioParameter() {
        // Reads the SurvivorRatio default from a bare java run, with the same whole-word match and
        // digit filter as the heap queries.
        return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
            private final String COMMAND_WINDOWS = "(" + JAVA + " -XX:+PrintFlagsFinal -version) | findstr \"\\<SurvivorRatio\\>\"";
            private final String COMMAND_LINUX = JAVA + " -XX:+PrintFlagsFinal -version | grep -w SurvivorRatio";
            private final String COMMAND_MACOS = JAVA + " -XX:+PrintFlagsFinal -version | grep -w SurvivorRatio";

            @Override
            public String windows() {
                return COMMAND_WINDOWS;
            }

            @Override
            public String linux() {
                return COMMAND_LINUX;
            }

            @Override
            public String macOS() {
                return COMMAND_MACOS;
            }

            @Override
            public boolean readFromFile() {
                return true;
            }
        }, new AbstractShellCommandFilter() {
            private static final String KEY = "SurvivorRatio";

            @Override
            public String windowsFilter(String result) {
                return extractNumberByKey(result, KEY);
            }

            @Override
            public String linuxFilter(String result) {
                return extractNumberByKey(result, KEY);
            }

            @Override
            public String macOSFilter(String result) {
                return extractNumberByKey(result, KEY);
            }
        });
    }

    private String getXxNewSizeParameter() {
        final String parameter = findJvmParameter(XX_NEW_SIZE_PREFIX);
        return parameter == null ? getDefaultXxNewSizeParameter() : parameter;
    }

    /**
     * Reuses the Xmn default query, since both keys describe the NewSize flag when no argument is
     * given.
     */
    private String getDefaultXxNewSizeParameter() {
        return getDefaultXmnParameter();
    }

    private String getXxNewRatioParameter() {
        final String parameter = findJvmParameter(XX_NEW_RATIO_PREFIX);
        return parameter == null ? getDefaultXxNewRatioParameter() : parameter;
    }

    /**
     * Follows the same pattern with NewRatio as the flag, and the report stores the digits as a
     * string.
     */
    private String getDefaultXxNewRatioParameter() {
        return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
            private final String COMMAND_WINDOWS = "(" + JAVA + " -XX:+PrintFlagsFinal -version) | findstr \"\\<NewRatio\\>\"";
            private final String COMMAND_LINUX = JAVA + " -XX:+PrintFlagsFinal -version | grep -w NewRatio";
            private final String COMMAND_MACOS = JAVA + " -XX:+PrintFlagsFinal -version | grep -w NewRatio";

            @Override
            public String windows() {
                return COMMAND_WINDOWS;
            }

            @Override
            public String linux() {
                return COMMAND_LINUX;
            }

            @Override
            public String macOS() {
                return COMMAND_MACOS;
            }

            @Override
            public boolean readFromFile() {
                return true;
            }
        }, new AbstractShellCommandFilter() {
            private static final String KEY = "NewRatio";

            @Override
            public String windowsFilter(String result) {
                return extractNumberByKey(result, KEY);
            }

            @Override
            public String linuxFilter(String result) {
                return extractNumberByKey(result, KEY);
            }

            @Override
            public String macOSFilter(String result) {
                return extractNumberByKey(result, KEY);
            }
        });
    }

    private String getXxMaxTenuringThresholdParameter() {
        final String parameter = findJvmParameter(XX_MAX_TENURING_THRESHOLD_PREFIX);
        return parameter == null ? getDefaultXxMaxTenuringThresholdParameter() : parameter;
    }

    /**
     * Reads MaxTenuringThreshold the same way. Whole-word matching keeps flags whose names contain
     * this one as part of a longer word from being picked.
     */
    private String getDefaultXxMaxTenuringThresholdParameter() {
        return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
            private final String COMMAND_WINDOWS = "(" + JAVA + " -XX:+PrintFlagsFinal -version) | findstr \"\\<MaxTenuringThreshold\\>\"";
            private final String COMMAND_LINUX = JAVA + " -XX:+PrintFlagsFinal -version | grep -w MaxTenuringThreshold";
            private final String COMMAND_MACOS = JAVA + " -XX:+PrintFlagsFinal -version | grep -w MaxTenuringThreshold";

            @Override
            public String windows() {
                return COMMAND_WINDOWS;
            }

            @Override
            public String linux() {
                return COMMAND_LINUX;
            }

            @Override
            public String macOS() {
                return COMMAND_MACOS;
            }

            @Override
            public boolean readFromFile() {
                return true;
            }
        }, new AbstractShellCommandFilter() {
            private static final String KEY = "MaxTenuringThreshold";

            @Override
            public String windowsFilter(String result) {
                return extractNumberByKey(result, KEY);
            }

            @Override
            public String linuxFilter(String result) {
                return extractNumberByKey(result, KEY);
            }

            @Override
            public String macOSFilter(String result) {
                return extractNumberByKey(result, KEY);
            }
        });
    }

    /**
     * Reads the fineio.read_mem_limit system property as given. If it is absent or empty, the
     * default is 2 * ONE_GB, the string '2147483648'.
     */
    private String getFineIOReadMemLimit() {
        String read = System.getProperty("fineio.read_mem_limit");
        return StringUtils.isEmpty(read) ? DEFAULT_D_FINE_IO_READ_MEM_LIMIT : read;
    }

    /**
     * Write limit under the same rule, defaulting to 1 * ONE_GB, the string '1073741824'.
     */
    private String getFineIOWriteMemLimit() {
        String write = System.getProperty("fineio.write_mem_limit");
        return StringUtils.isEmpty(write) ? DEFAULT_D_FINE_IO_WRITE_MEM_LIMIT : write;
    }

    /**
     * Cache limit under the same rule, with the same 1073741824 default as the write limit.
     */
    private String getFineIOCacheMemLimit() {
        String cache = System.getProperty("fineio.cache_mem_limit");
        return StringUtils.isEmpty(cache) ? DEFAULT_D_FINE_IO_CACHE_MEM_LIMIT : cache;
    }

    /**
     * Goes two directories up from catalina.base and reports whether server/conf/web.xml exists
     * there as a file. For catalina.base '/opt/app/server/tomcat' the check is
     * '/opt/app/server/conf/web.xml'. An unset or empty property, or a path too short to have two
     * parents, gives false.
     */
    private boolean isInstallationVersion() {
        String catalinaBase = System.getProperty("catalina.base");
        if (StringUtils.isEmpty(catalinaBase)) {
            return false;
        }
        File tmpFile = new File(catalinaBase).getParentFile();
        if (tmpFile != null) {
            tmpFile = tmpFile.getParentFile();
            if (tmpFile != null) {
                return new File(StableUtils.pathJoin(tmpFile.getAbsolutePath(), WEB_XML)).isFile();
            }
        }
        return false;
    }

    /**
     * True when catalina.base has a jre directory directly inside it. An unset or empty
     * catalina.base gives false.
     */
    private boolean isServerDeployVersion() {
        String catalinaBase = System.getProperty("catalina.base");
        if (StringUtils.isEmpty(catalinaBase)) {
            return false;
        }
        return new File(StableUtils.pathJoin(catalinaBase, JRE)).isDirectory();
    }


    /**
     * Requires a Tomcat server plus either layout check. The && short-circuits, so on any other
     * container the file-system checks are not run.
     */
    private boolean isDefaultContainer() {
        //安装版或自带jre的部署版都使用默认的tomcat容器
        return ServerDetector.isTomcat() && (isInstallationVersion() || isServerDeployVersion());
    }

    /**
     * On Windows this is the largest cached wmic workingsetsize value (bytes), converted to KB.
     * Elsewhere ps output is sorted by the resident size column, in KB. The ps header line sorts
     * as 0 and ends up last, so line 1 is the biggest process. This process itself is included.
     */
    private String getOthProcess1Mem() {
        if (OS.getType() == OperatingSystem.WINDOWS) {
            if (windowsMemList.size() > 0) {
                return String.valueOf(windowsMemList.get(0) / ONE_KB);
            } else {
                return "";
            }
        } else {
            // Linux ps -aux has RSS as its sixth field, which sort -k6nr orders numerically and
            // awk prints. macOS ps -Ao prints only the rss column, so no awk step is needed.
            return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
                //获取占用内存第一的进程内存，单位：KB
                private final String COMMAND_LINUX = "ps -aux | sort -k6nr | sed -n 1p | awk '{print $6}'";
                private final String COMMAND_MACOS = "ps -Ao rss | sort -k1nr | sed -n 1p";

                @Override
                public String linux() {
                    return COMMAND_LINUX;
                }

                @Override
                public String macOS() {
                    return COMMAND_MACOS;
                }
            });
        }
    }

    /**
     * Second-largest value: on Windows it needs at least two cached entries, and elsewhere the
     * pipeline prints the second sorted line.
     */
    private String getOthProcess2Mem() {
        if (OS.getType() == OperatingSystem.WINDOWS) {
            if (windowsMemList.size() > 1) {
                return String.valueOf(windowsMemList.get(1) / ONE_KB);
            } else {
                return "";
            }
        } else {
            return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
                //获取占用内存第二的进程内存，单位：KB
                private final String COMMAND_LINUX = "ps -aux | sort -k6nr | sed -n 2p | awk '{print $6}'";
                private final String COMMAND_MACOS = "ps -Ao rss | sort -k1nr | sed -n 2p";

                @Override
                public String linux() {
                    return COMMAND_LINUX;
                }

                @Override
                public String macOS() {
                    return COMMAND_MACOS;
                }
            });
        }
    }

    /**
     * Third-largest value: on Windows it needs at least three cached entries, and elsewhere the
     * pipeline prints the third sorted line.
     */
    private String getOthProcess3Mem() {
        if (OS.getType() == OperatingSystem.WINDOWS) {
            if (windowsMemList.size() > 2) {
                return String.valueOf(windowsMemList.get(2) / ONE_KB);
            } else {
                return "";
            }
        } else {
            return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
                //获取占用内存第三的进程内存，单位：KB
                private final String COMMAND_LINUX = "ps -aux | sort -k6nr | sed -n 3p | awk '{print $6}'";
                private final String COMMAND_MACOS = "ps -Ao rss | sort -k1nr | sed -n 3p";

                @Override
                public String linux() {
                    return COMMAND_LINUX;
                }

                @Override
                public String macOS() {
                    return COMMAND_MACOS;
                }
            });
        }
    }

    /**
     * Linux has no linuxFilter override, so the grep output is not cut by a filter here. uniq
     * collapses the identical 'model name' lines that /proc/cpuinfo repeats for each logical
     * processor. The macOS filter strips the sysctl key, colons and equals signs, so a colon
     * inside the model text is removed too.
     */
    private String getCpuModel() {
        return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
            //cpu型号和主频字段
            private final String COMMAND_WINDOWS = "wmic cpu get name";
            private final String COMMAND_LINUX = "cat /proc/cpuinfo | grep -w \"model name\" | uniq";
            private final String COMMAND_MACOS = "sysctl machdep.cpu.brand_string";

            @Override
            public String windows() {
                return COMMAND_WINDOWS;
            }

            @Override
            public String linux() {
                return COMMAND_LINUX;
            }

            @Override
            public String macOS() {
                return COMMAND_MACOS;
            }
        }, new AbstractShellCommandFilter() {
            private static final String KEY = "machdep.cpu.brand_string";

            @Override
            public String windowsFilter(String result) {
                return StringHelper.selectLines(StringHelper.removeBlankLinesAndSpaces(result), 1, 2);
            }

            @Override
            public String macOSFilter(String result) {
                return result.replaceAll(KEY, "").replaceAll(":", "").replaceAll("=", "").trim();
            }
        });
    }

    /**
     * Takes the text after the last '@' in the model string, so 'Some CPU @ 2.40GHz' gives
     * '2.40GHz'. A model without '@', or an empty one, gives an empty string, because split then
     * returns a single element.
     */
    private String getCpuFrequency() {
        String[] model = getCpuModel().split("@");
        return model.length > 1 ? model[model.length - 1].trim() : "";
    }

    /**
     * Windows reads NumberOfLogicalProcessors, Linux counts /proc/cpuinfo lines containing
     * 'processor', and macOS keeps the digits after the thread_count key. Only the Windows and
     * macOS branches override a filter.
     */
    private String getCpuThreadNum() {
        return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
            private final String COMMAND_WINDOWS = "wmic cpu get NumberOfLogicalProcessors";
            private final String COMMAND_LINUX = "cat /proc/cpuinfo | grep processor | wc -l";
            private final String COMMAND_MACOS = "sysctl machdep.cpu.thread_count";

            @Override
            public String windows() {
                return COMMAND_WINDOWS;
            }

            @Override
            public String linux() {
                return COMMAND_LINUX;
            }

            @Override
            public String macOS() {
                return COMMAND_MACOS;
            }
        }, new AbstractShellCommandFilter() {
            private static final String KEY = "machdep.cpu.thread_count";

            @Override
            public String windowsFilter(String result) {
                return StringHelper.selectLines(StringHelper.removeBlankLinesAndSpaces(result), 1, 2);
            }

            @Override
            public String macOSFilter(String result) {
                return extractNumberByKey(result, KEY);
            }
        });
    }

    /**
     * On Windows the cache list is sorted largest first, so L3 is index 0, L2 index 1, and both L1
     * entries read index 2; wmic gives KB, turned into bytes. With too few entries the value is "".
     * Elsewhere the number comes from getconf or sysctl, e.g. "LEVEL1_DCACHE_SIZE 32768" gives "32768".
     */
    private String getCpuCacheL1D() {
        if (OS.getType() == OperatingSystem.WINDOWS) {
            if (windowsCpuCacheList.size() > 2) {
                return String.valueOf(ONE_KB * windowsCpuCacheList.get(2));
            } else {
                return "";
            }
        } else {
            // On this branch the value is the digit string the command prints, with no unit
            // conversion, unlike the Windows branch.
            return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
                        private final String COMMAND_LINUX = "getconf -a | grep -w LEVEL1_DCACHE_SIZE";
                        private final String COMMAND_MACOS = "sysctl hw.l1dcachesize";

                        @Override
                        public String linux() {
                            return COMMAND_LINUX;
                        }

                        @Override
                        public String macOS() {
                            return COMMAND_MACOS;
                        }
                    }, new AbstractShellCommandFilter() {
                        private static final String LINUX_KEY = "LEVEL1_DCACHE_SIZE";
                        private static final String MACOS_KEY = "hw.l1dcachesize";

                        @Override
                        public String linuxFilter(String result) {
                            return extractNumberByKey(result, LINUX_KEY);
                        }

                        @Override
                        public String macOSFilter(String result) {
                            return extractNumberByKey(result, MACOS_KEY);
                        }
                    }
            );
        }
    }

    /**
     * Reads the same Windows index as getCpuCacheL1D, so on Windows both L1 keys carry one number.
     * Other systems query the instruction cache separately.
     */
    private String getCpuCacheL1I() {
        if (OS.getType() == OperatingSystem.WINDOWS) {
            if (windowsCpuCacheList.size() > 2) {
                return String.valueOf(ONE_KB * windowsCpuCacheList.get(2));
            } else {
                return "";
            }
        } else {
            return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
                        private final String COMMAND_LINUX = "getconf -a | grep -w LEVEL1_ICACHE_SIZE";
                        private final String COMMAND_MACOS = "sysctl hw.l1icachesize";

                        @Override
                        public String linux() {
                            return COMMAND_LINUX;
                        }

                        @Override
                        public String macOS() {
                            return COMMAND_MACOS;
                        }
                    }, new AbstractShellCommandFilter() {
                        private static final String LINUX_KEY = "LEVEL1_ICACHE_SIZE";
                        private static final String MACOS_KEY = "hw.l1icachesize";

                        @Override
                        public String linuxFilter(String result) {
                            return extractNumberByKey(result, LINUX_KEY);
                        }

                        @Override
                        public String macOSFilter(String result) {
                            return extractNumberByKey(result, MACOS_KEY);
                        }
                    }
            );
        }
    }

    /**
     * Needs at least two cached entries on Windows; 256 KB in the list gives 256 * 1024 = 262144.
     */
    private String getCpuCacheL2() {
        if (OS.getType() == OperatingSystem.WINDOWS) {
            if (windowsCpuCacheList.size() > 1) {
                return String.valueOf(ONE_KB * windowsCpuCacheList.get(1));
            } else {
                return "";
            }
        } else {
            return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
                        private final String COMMAND_LINUX = "getconf -a | grep -w LEVEL2_CACHE_SIZE";
                        private final String COMMAND_MACOS = "sysctl hw.l2cachesize";

                        @Override
                        public String linux() {
                            return COMMAND_LINUX;
                        }

                        @Override
                        public String macOS() {
                            return COMMAND_MACOS;
                        }
                    }, new AbstractShellCommandFilter() {
                        private static final String LINUX_KEY = "LEVEL2_CACHE_SIZE";
                        private static final String MACOS_KEY = "hw.l2cachesize";

                        @Override
                        public String linuxFilter(String result) {
                            return extractNumberByKey(result, LINUX_KEY);
                        }

                        @Override
                        public String macOSFilter(String result) {
                            return extractNumberByKey(result, MACOS_KEY);
                        }
                    }
            );
        }
    }

    /**
     * Needs at least one cached entry on Windows; a largest value of 8192 KB gives 8388608.
     */
    private String getCpuCacheL3() {
        if (OS.getType() == OperatingSystem.WINDOWS) {
            if (windowsCpuCacheList.size() > 0) {
                return String.valueOf(ONE_KB * windowsCpuCacheList.get(0));
            } else {
                return "";
            }
        } else {
            return ShellCommandExecutor.getInstance().run(new AbstractShellCommand() {
                        private final String COMMAND_LINUX = "getconf -a | grep -w LEVEL3_CACHE_SIZE";
                        private final String COMMAND_MACOS = "sysctl hw.l3cachesize";

                        @Override
                        public String linux() {
                            return COMMAND_LINUX;
                        }

                        @Override
                        public String macOS() {
                            return COMMAND_MACOS;
                        }
                    }, new AbstractShellCommandFilter() {
                        private static final String LINUX_KEY = "LEVEL3_CACHE_SIZE";
                        private static final String MACOS_KEY = "hw.l3cachesize";

                        @Override
                        public String linuxFilter(String result) {
                            return extractNumberByKey(result, LINUX_KEY);
                        }

                        @Override
                        public String macOSFilter(String result) {
                            return extractNumberByKey(result, MACOS_KEY);
                        }
                    }
            );
        }
    }


    /**
     * Detected once at class load and shared by every branch that picks commands or paths by
     * operating system.
     */
    private static final AbstractOperatingSystem OS = OperatingSystem.getOperatingSystem();
    //1KB
    private static final long ONE_KB = 1024;
    //1MB
    private static final long ONE_MB = 1024 * 1024;
    //1GB
    private static final long ONE_GB = 1024 * 1024 * 1024;
    //容量为0错误
    private static final long ERROR_SPACE = 0;
    //1 Byte
    private static final char ONE_BYTE = 0;
    /**
     * Numerator of the speed formula. The print loop writes ONE_MB copies of ONE_BYTE, the NUL
     * character, which is one byte in UTF-8 and single-byte charsets, and that total is counted as
     * one MB.
     */
    private static final double WRITTEN_MB = 1D;
    //硬盘速度为-1错误
    private static final double ERROR_SPEED = -1D;
    //错误号
    private static final long ERROR_NUM = -1L;
    //系统bit位数
    private static final String X86 = "32";
    /**
     * x86_64 and ARM both report '64', the strings getSystemNum returns as the systemNum value.
     */
    private static final String X86_64 = "64";
    private static final String AARCH64 = "64";
    private static final String UNKNOWN = "unknown";

    /**
     * Flags are reported as the integers 1 and 0 rather than as booleans.
     */
    private static final int TRUE = 1;
    private static final int FALSE = 0;

    /**
     * Substring that isClientMode searches for in the java -version output.
     */
    private static final String CLIENT = "Client";

    /**
     * Directory name that isServerDeployVersion looks for directly under catalina.base.
     */
    private static final String JRE = "jre";
    /**
     * Relative path server/conf/web.xml built with StableUtils.pathJoin, which
     * isInstallationVersion checks two levels above catalina.base.
     */
    private static final String WEB_XML = StableUtils.pathJoin("server",
            "conf",
            "web.xml");

    /**
     * java.home of this running JVM, read once at class load. JAVA below is built from it, so
     * every java command runs this same installation.
     */
    private static final String JAVA_HOME = System.getProperty("java.home");
    private static final String JAVA_BIN = StableUtils.pathJoin(JAVA_HOME, "bin");
    /**
     * Quoted, so the shell keeps a JVM path with spaces (e.g. under "Program Files") as one word.
     */
    private static final String JAVA = "\"" + JAVA_BIN + "/java\"";

    /**
     * Prefixes for findJvmParameter. Matching is by startsWith, so each must be the option text as
     * written on the command line.
     */
    private static final String XMS_PREFIX = "-Xms";
    private static final String XMX_PREFIX = "-Xmx";
    private static final String XMN_PREFIX = "-Xmn";
    private static final String XSS_PREFIX = "-Xss";
    private static final String XX_PERM_SIZE_PREFIX = "-XX:PermSize";
    private static final String XX_MAX_PERM_SIZE_PREFIX = "-XX:MaxPermSize";
    private static final String XX_SURVIVOR_RATIO_PREFIX = "-XX:SurvivorRatio";
    private static final String XX_NEW_SIZE_PREFIX = "-XX:NewSize";
    private static final String XX_NEW_RATIO_PREFIX = "-XX:NewRatio";
    private static final String XX_MAX_TENURING_THRESHOLD_PREFIX = "-XX:MaxTenuringThreshold";

    /**
     * PermSize defaults in bytes: 32 * 1048576 = 33554432 and 64 * 1048576 = 67108864. MaxPermSize
     * uses the same two numbers.
     */
    private static final String DEFAULT_CLIENT_VM_XX_PERM_SIZE = String.valueOf(32 * ONE_MB);
    private static final String DEFAULT_SERVER_VM_XX_PERM_SIZE = String.valueOf(64 * ONE_MB);
    private static final String DEFAULT_CLIENT_VM_XX_MAX_PERM_SIZE = String.valueOf(32 * ONE_MB);
    private static final String DEFAULT_SERVER_VM_XX_MAX_PERM_SIZE = String.valueOf(64 * ONE_MB);

    /**
     * ONE_GB's initializer is an int product, 1073741824, which still fits in int before widening
     * to long. 2 * ONE_GB is long arithmetic, so '2147483648' does not overflow.
     */
    private static final String DEFAULT_D_FINE_IO_READ_MEM_LIMIT = String.valueOf(2 * ONE_GB);
    private static final String DEFAULT_D_FINE_IO_WRITE_MEM_LIMIT = String.valueOf(1 * ONE_GB);
    private static final String DEFAULT_D_FINE_IO_CACHE_MEM_LIMIT = String.valueOf(1 * ONE_GB);

    /**
     * Report field names. Changing any of them changes the key that a reader of the map sees.
     */
    private static final String NODE = "node";
    private static final String CONTAINER_MEM = "containerMem";
    private static final String CPU = "cpu";
    private static final String DISK = "disk";
    private static final String DISK_USED = "diskUsed";
    private static final String JDK_VERSION = "jdkVersion";
    private static final String CONTAINER_VERSION = "containerVersion";
    private static final String MACHINE_MEM = "machineMem";
    private static final String SYSTEM = "system";
    private static final String SYSTEM_NUM = "systemNum";
    private static final String ARCH = "arch";
    private static final String DISK_SPEED = "diskSpeed";
    private static final String BUILD_NO = "buildNO";
    private static final String SERVER_TYPE = "serverType";
    private static final String GC_TYPE = "gcType";
    private static final String OS_RELEASE_VERSION = "osReleaseVersion";
    private static final String JVM_CLIENT = "jvmClient";
    private static final String JVM_SERVER = "jvmServer";

    private static final String XMS = "Xms";
    private static final String XMX = "Xmx";
    private static final String XMN = "Xmn";
    private static final String XSS = "Xss";

    /**
     * These keys use an underscore where the option uses a colon, for example XX_NewRatio for
     * -XX:NewRatio.
     */
    private static final String XX_PERM_SIZE = "XX_PermSize";
    private static final String XX_MAX_PERM_SIZE = "XX_MaxPermSize";
    private static final String XX_SURVIVOR_RATIO = "XX_SurvivorRatio";
    private static final String XX_NEW_SIZE = "XX_NewSize";
    private static final String XX_NEW_RATIO = "XX_NewRatio";
    private static final String XX_MAX_TENURING_THRESHOLD = "XX_MaxTenuringThreshold";

    /**
     * Keys for the three fineio limits, each spelled with a leading D before the property name.
     */
    private static final String D_FINE_IO_READ_MEM_LIMIT = "Dfineio.read_mem_limit";
    private static final String D_FINE_IO_WRITE_MEM_LIMIT = "Dfineio.write_mem_limit";
    private static final String D_FINE_IO_CACHE_MEM_LIMIT = "Dfineio.cache_mem_limit";
    private static final String DEFAULT_CONTAINER = "defaultContainer";
    private static final String OTH_PROCESS_1_MEM = "othProcess1Mem";
    private static final String OTH_PROCESS_2_MEM = "othProcess2Mem";
    private static final String OTH_PROCESS_3_MEM = "othProcess3Mem";
    private static final String CPU_MODEL = "cpuModel";
    private static final String CPU_FREQUENCY = "cpuFrequency";
    private static final String CPU_THREAD_NUM = "cpuThreadNum";
    private static final String CPU_CACHE_L1D = "cpuCacheL1D";
    private static final String CPU_CACHE_L1I = "cpuCacheL1I";
    private static final String CPU_CACHE_L2 = "cpuCacheL2";
    private static final String CPU_CACHE_L3 = "cpuCacheL3";
}
