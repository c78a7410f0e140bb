// Stand-in for the host platform: resource files of the workspace, by path relative to its folder.
package com.fr.io.utils;

import com.fr.io.repository.FineFileEntry;
import com.fr.stable.CommonUtils;
import com.fr.workspace.WorkContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ResourceIOUtils {

    private static File file(String path) {
        return new File(WorkContext.getWorkspaceRoot(), path);
    }

    public static String getRealPath(String path) {
        return file(path).getAbsolutePath();
    }

    public static boolean exist(String path) {
        return file(path).exists();
    }

    public static boolean isDirectory(String path) {
        return file(path).isDirectory();
    }

    public static InputStream read(String path) {
        try {
            return file(path).isFile() ? new FileInputStream(file(path)) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static void write(String path, String content) {
        write(path, content.getBytes(StandardCharsets.UTF_8));
    }

    public static void write(String path, byte[] content) {
        write(path, new ByteArrayInputStream(content));
    }

    public static void write(String path, InputStream in) {
        File target = file(path);
        try (InputStream stream = in) {
            target.getParentFile().mkdirs();
            Files.copy(stream, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String[] list(String path) {
        return file(path).list();
    }

    public static FineFileEntry[] listEntry(String path) {
        File[] files = file(path).listFiles();
        if (files == null) {
            return new FineFileEntry[0];
        }
        FineFileEntry[] entries = new FineFileEntry[files.length];
        for (int i = 0; i < files.length; i++) {
            entries[i] = new FineFileEntry(path + "/" + files[i].getName());
            entries[i].setSize(files[i].length());
        }
        return entries;
    }

    public static boolean delete(String path) {
        return CommonUtils.deleteFile(file(path));
    }

    public static boolean createDirectory(String path) {
        return file(path).mkdirs();
    }
}
