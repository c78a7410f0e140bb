/*
 * Runs the shell command variant for the current operating system and returns its trimmed output
 * after an OS-specific filter. In file mode the command's output is redirected into a shared
 * result file, which is read after execution. Otherwise captured stdout is used. Returned results
 * are also recorded as a process-log metric, and execution failures end in an empty string.
 */
package com.fr.plugin.cloud.analytics.collect.shell;

import com.fr.general.IOUtils;
import com.fr.general.process.ExecuteResult;
import com.fr.general.process.LocalCommandExecutorService;
import com.fr.general.process.LocalCommandExecutorServiceImpl;
import com.fr.intelli.record.MetricRegistry;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.core.constant.CloudAnalyticsConstants;
import com.fr.plugin.cloud.analytics.core.message.ProcessLog;
import com.fr.plugin.cloud.analytics.core.utils.StringHelper;
import com.fr.stable.StringUtils;
import com.fr.stable.os.AbstractOperatingSystem;
import com.fr.stable.os.OperatingSystem;

public class ShellCommandExecutor {
    private static final AbstractOperatingSystem OS = OperatingSystem.getOperatingSystem();
    /**
     * 30 * 1000 ms is 30 seconds, passed to the executor as the command's time limit.
     */
    private static final long CMD_TIME_OUT = 30 * 1000L;

    private static final String SHELL_DIR = CloudAnalyticsConstants.SHELL_DIR;
    private static final String SHELL_RESULT_FILE = CloudAnalyticsConstants.SHELL_RESULT_FILE;
    private static final String BLANK = " ";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ShellCommandExecutor INSTANCE = null;

    public static ShellCommandExecutor getInstance() {
        if (null == INSTANCE) {
            synchronized (ShellCommandExecutor.class){
                if (null == INSTANCE){
                    INSTANCE = new ShellCommandExecutor();
                }
            }
        }
        return INSTANCE;
    }

    public String run(ShellCommand command) {
        return run(command, ShellCommandFilter.DEFAULT_FILTER);
    }

    /**
     * Returns an empty string in four cases: no command exists for this OS, the exit code is -1,
     * there is no output, or anything is thrown and logged during execution or reading.
     */
    public String run(ShellCommand command, ShellCommandFilter filter) {
        String[] cmd = selectCommandByOS(command);
        if (cmd != null) {
            LocalCommandExecutorService executor = new LocalCommandExecutorServiceImpl();
            try {
                ExecuteResult result = executor.executeCommand(cmd, CMD_TIME_OUT);
                if (result.getExitCode() == -1) {
                    return StringUtils.EMPTY;
                }
                // File output is used only when the command asks for it and the file now exists.
                // Otherwise stdout is used, even for a file-mode command whose file is missing.
                if (command.readFromFile() && ResourceIOUtils.exist(SHELL_RESULT_FILE)) {
                    String res = IOUtils.inputStream2String(ResourceIOUtils.read(SHELL_RESULT_FILE)).trim();
                    recordShellCommandResult(StringHelper.join(cmd, BLANK), res);
                    return filterResultByOS(filter, res);
                } else {
                    if (result.getExecuteOut() == null) {
                        return StringUtils.EMPTY;
                    } else {
                        String res = result.getExecuteOut().trim();
                        recordShellCommandResult(StringHelper.join(cmd, BLANK), res);
                        return filterResultByOS(filter, res);
                    }
                }
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                return StringUtils.EMPTY;
            }
        }

        return StringUtils.EMPTY;
    }

    /**
     * 根据操作系统获取 shell 命令
     */
    private String[] selectCommandByOS(ShellCommand shellCommand) {
        // Redirects stdout and stderr together into the result file, in syntax both cmd and bash
        // accept. For example, Linux command uptime in file mode becomes /bin/bash -c 'uptime >
        // <result path> 2>&1'.
        String append = " > " + ResourceIOUtils.getRealPath(CloudAnalyticsConstants.SHELL_RESULT_FILE) + " 2>&1";
        boolean readFromFile = shellCommand.readFromFile();
        if (readFromFile) {
            // Prepares the directory and removes a stale result before the command runs, so run
            // cannot read output left by an earlier command.
            checkEnv();
        }
        if (OS.getType() == OperatingSystem.WINDOWS) {
            String windowsCommand = shellCommand.windows();
            if (windowsCommand != null) {
                if (readFromFile) {
                    windowsCommand += append;
                }
                return new String[]{"cmd", "/c", windowsCommand};
            }
        } else if (OS.getType() == OperatingSystem.LINUX) {
            String linuxCommand = shellCommand.linux();
            if (linuxCommand != null) {
                if (readFromFile) {
                    linuxCommand += append;
                }
                return new String[]{"/bin/bash", "-c", linuxCommand};
            }
        } else if (OS.getType() == OperatingSystem.MACOS) {
            String macOSCommand = shellCommand.macOS();
            if (macOSCommand != null) {
                if (readFromFile) {
                    macOSCommand += append;
                }
                return new String[]{"/bin/bash", "-c", macOSCommand};
            }
        }
        // Returns null for any other OS or when the chosen variant is null; run turns this into an
        // empty result.
        return null;
    }

    /**
     * 根据操作系统过滤 shell 执行结果
     */
    private String filterResultByOS(ShellCommandFilter filter, String res) {
        if (OS.getType() == OperatingSystem.WINDOWS) {
            return filter.windowsFilter(res);
        } else if (OS.getType() == OperatingSystem.LINUX) {
            return filter.linuxFilter(res);
        } else if (OS.getType() == OperatingSystem.MACOS) {
            return filter.macOSFilter(res);
        }
        return res;
    }

    /**
     * A freshly created directory cannot yet hold the result file, so deletion is tried only when
     * the directory already existed.
     */
    private void checkEnv() {
        if (!ResourceIOUtils.isDirectory(SHELL_DIR)) {
            ResourceIOUtils.createDirectory(SHELL_DIR);
        } else if (ResourceIOUtils.exist(SHELL_RESULT_FILE)) {
            ResourceIOUtils.delete(SHELL_RESULT_FILE);
        }
    }

    /**
     * The command array is joined with single spaces, and both strings fill the {} placeholders of
     * the log message.
     */
    private void recordShellCommandResult(String command, String result){
        MetricRegistry.getMetric().submit(ProcessLog.build("Shell command is [{}] and result is [{}]", command, result));
    }

}
