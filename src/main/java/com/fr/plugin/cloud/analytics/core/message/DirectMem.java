/*
 * Takes a one-time snapshot of memory figures when constructed. The figures are physical memory
 * used and free from the operating-system MXBean, the NIO reserved direct memory read reflectively
 * from java.nio.Bits, the direct memory reported by MetricRegistry, and the sum of all buffer-pool
 * usage. The constructor turns every value from bytes into KB, and the getters only return the
 * stored numbers, so new readings need a new instance.
 */
package com.fr.plugin.cloud.analytics.core.message;

import com.fr.intelli.record.MetricRegistry;
import com.fr.invoke.Reflect;
import com.sun.management.OperatingSystemMXBean;

import java.lang.management.BufferPoolMXBean;
import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class DirectMem {
    private static final long ONE_KB = 1024L;
    private long nioMemUse;
    private long fineIODirectMemory;
    private long allBufferMemUse;
    private long physicalMemUse;
    private long physicalMemFree;

    public DirectMem() {
        // The cast gives access to physical memory sizes, which the standard java.lang.management
        // interface does not provide.
        com.sun.management.OperatingSystemMXBean osmxb = (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        long totalMemorySize = osmxb.getTotalPhysicalMemorySize();
        physicalMemFree = osmxb.getFreePhysicalMemorySize();
        // Used memory is worked out in bytes before any conversion; total 8,589,934,592 minus free
        // 2,147,483,648 gives 6,442,450,944 bytes, later 6,291,456 KB.
        physicalMemUse = totalMemorySize - physicalMemFree;
        // Integer division truncates, so 1,500 bytes becomes 1 KB.
        nioMemUse = calNioMemUse() / ONE_KB;
        fineIODirectMemory = MetricRegistry.getMetric().getDirectMemory() / ONE_KB;
        allBufferMemUse = calAllBufferMemUse() / ONE_KB;
        // Free memory is converted only now, because the subtraction above needed the raw byte
        // value.
        physicalMemFree = physicalMemFree / ONE_KB;
        physicalMemUse = physicalMemUse / ONE_KB;
    }

    public long getNioMemUse() {
        return nioMemUse;
    }

    public long getFineIODirectMemory() {
        return fineIODirectMemory;
    }

    public long getPhysicalMemUse() {
        return physicalMemUse;
    }

    public long getPhysicalMemFree() {
        return physicalMemFree;
    }

    public long getAllBufferMemUse() {
        return allBufferMemUse;
    }

    private long calNioMemUse() {
        long lNioMemUse = 0;
        try {
            // If the reflective read fails, the method returns 0, so a result of 0 can mean either
            // no usage or an unreadable value.
            Reflect reflect = Reflect.on("java.nio.Bits");
            AtomicLong reservedMemory = reflect.get("reservedMemory");
            lNioMemUse = reservedMemory.get();
        } catch (Exception ignore) {
            // reflect.get()方法有可能会抛出异常,此时进行捕获
        }
        return lNioMemUse;
    }

    private long calAllBufferMemUse() {
        long lAllBufferMemUse = 0;
        try {
            // 获取所有BufferPool对象用以计算MappedByteBuffer的内存占用
            List<BufferPoolMXBean> pools = ManagementFactory.getPlatformMXBeans(BufferPoolMXBean.class);
            // 遍历所有BufferPool对象将内存占用相加
            for (BufferPoolMXBean pool : pools) {
                // Adds up every pool the JVM reports, both direct and mapped; a failure part-way
                // keeps whatever was summed so far.
                lAllBufferMemUse += pool.getMemoryUsed();
            }
        } catch (Exception ignore) {
            // 获取所有BufferPool对象有可能会抛出异常,此时进行捕获
        }
        return lAllBufferMemUse;
    }
}
