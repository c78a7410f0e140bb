// Stand-in for the host platform: installed and store plug-ins, kept in the settings file (host.plugins.*).
package com.fr.decision.webservice.v10.plugin;

import com.fr.decision.webservice.Response;
import com.fr.decision.webservice.bean.plugin.InstallationPluginBean;
import com.fr.decision.webservice.bean.plugin.PluginStatusBean;
import com.fr.decision.webservice.bean.plugin.StorePluginBean;
import com.fr.general.CloudCenter;
import com.fr.workspace.WorkContext;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Lists are comma separated; a plug-in is id:name:version. host.plugins.disabled lists the ids of
 * installed plug-ins that are turned off.
 */
public class PluginService {

    private static final String INSTALLED = "host.plugins.installed";
    private static final String STORE = "host.plugins.store";
    private static final String DISABLED = "host.plugins.disabled";
    private static final String ERROR = "plugin.operation.failed";

    private static final PluginService INSTANCE = new PluginService();

    public static PluginService getInstance() {
        return INSTANCE;
    }

    public List<InstallationPluginBean> getInstallationPluginList() {
        List<String> disabled = list(DISABLED);
        List<InstallationPluginBean> beans = new ArrayList<InstallationPluginBean>();
        for (String[] plugin : read(INSTALLED).values()) {
            beans.add(new InstallationPluginBean(plugin[0], plugin[1], plugin[2], !disabled.contains(plugin[0])));
        }
        return beans;
    }

    public List<StorePluginBean> searchStorePlugin(String category, String seller, String keyword) {
        List<StorePluginBean> beans = new ArrayList<StorePluginBean>();
        for (String[] plugin : read(STORE).values()) {
            if (keyword == null || plugin[0].contains(keyword) || plugin[1].contains(keyword)) {
                beans.add(new StorePluginBean(plugin[2]));
            }
        }
        return beans;
    }

    /**
     * Installed plug-ins whose store version is newer.
     */
    public List<PluginStatusBean> getInstallPluginUpdateList() {
        Map<String, String[]> store = read(STORE);
        List<PluginStatusBean> beans = new ArrayList<PluginStatusBean>();
        for (String[] plugin : read(INSTALLED).values()) {
            String[] offered = store.get(plugin[0]);
            if (offered != null && compare(offered[2], plugin[2]) > 0) {
                beans.add(new PluginStatusBean(plugin[0]));
            }
        }
        return beans;
    }

    /**
     * Turns the installed plug-in named by code (id_version) off, or on again.
     */
    public Response changeInstallPluginStatus(HttpServletRequest req, HttpServletResponse res, String code, String operator) throws Exception {
        String id = idOf(code);
        if (!read(INSTALLED).containsKey(id)) {
            return Response.error(ERROR, "Plugin not installed: " + id);
        }
        List<String> disabled = list(DISABLED);
        if (!disabled.remove(id)) {
            disabled.add(id);
        }
        save(DISABLED, String.join(",", disabled));
        return Response.success();
    }

    /**
     * Installs the store's version of each plug-in named by a code (id_version).
     */
    public Response updateStorePlugin(HttpServletRequest req, HttpServletResponse res, String[] codes, String operator) throws Exception {
        Map<String, String[]> store = read(STORE);
        for (String code : codes) {
            String[] offered = store.get(idOf(code));
            if (offered == null) {
                return Response.error(ERROR, "Plugin not in store: " + idOf(code));
            }
            install(offered);
        }
        return Response.success();
    }

    /**
     * Installs the plug-in zip at path (a file on disk holding a plugin.xml with id, name, version).
     */
    public Response updateDiskPlugin(HttpServletRequest req, HttpServletResponse res, String path, String operator) throws Exception {
        File file = new File(path);
        if (!file.isFile()) {
            return Response.error(ERROR, "Plugin file not found: " + path);
        }
        try (ZipFile zip = new ZipFile(file)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                if (entry.getName().endsWith("plugin.xml")) {
                    Element root = new SAXReader().read(zip.getInputStream(entry)).getRootElement();
                    install(new String[]{root.elementTextTrim("id"), root.elementTextTrim("name"), root.elementTextTrim("version")});
                    return Response.success();
                }
            }
        }
        return Response.error(ERROR, "No plugin.xml in " + path);
    }

    private void install(String[] plugin) throws Exception {
        Map<String, String[]> installed = read(INSTALLED);
        installed.put(plugin[0], plugin);
        List<String> entries = new ArrayList<String>();
        for (String[] item : installed.values()) {
            entries.add(String.join(":", item));
        }
        save(INSTALLED, String.join(",", entries));
    }

    private static String idOf(String code) {
        int index = code.lastIndexOf('_');
        return index < 0 ? code : code.substring(0, index);
    }

    private static List<String> list(String key) {
        List<String> items = new ArrayList<String>();
        for (String item : CloudCenter.getInstance().acquireConf(key, "").split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    private static Map<String, String[]> read(String key) {
        Map<String, String[]> plugins = new LinkedHashMap<String, String[]>();
        for (String item : list(key)) {
            String[] parts = Arrays.copyOf(item.split(":"), 3);
            plugins.put(parts[0], parts);
        }
        return plugins;
    }

    /**
     * Dot parts compared as numbers where they are numbers.
     */
    private static int compare(String one, String other) {
        String[] a = one.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int result = x.matches("\\d+") && y.matches("\\d+") ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * Rewrites the key's line in the settings file, keeping every other line as it is.
     */
    private static synchronized void save(String key, String value) throws Exception {
        File file = new File(WorkContext.getWorkspaceRoot(), CloudCenter.SETTINGS_FILE);
        List<String> lines = file.isFile() ? new ArrayList<String>(Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1)) : new ArrayList<String>();
        String pattern = "\\s*" + Pattern.quote(key) + "\\s*[=:].*";
        int index = 0;
        while (index < lines.size() && !lines.get(index).matches(pattern)) {
            index++;
        }
        if (index < lines.size()) {
            lines.set(index, key + "=" + value);
        } else {
            lines.add(key + "=" + value);
        }
        Files.write(file.toPath(), lines, StandardCharsets.ISO_8859_1);
    }
}
