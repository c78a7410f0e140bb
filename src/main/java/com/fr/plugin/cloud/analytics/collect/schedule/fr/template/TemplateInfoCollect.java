package com.fr.plugin.cloud.analytics.collect.schedule.fr.template;

import com.fr.base.extension.FileExtension;
import com.fr.file.filetree.FileNode;

import java.io.Serializable;

/**
 * Reads one kind of template and submits its record.
 */
public interface TemplateInfoCollect extends Serializable {

    /**
     * 可处理的模板类型
     */
    FileExtension extension();

    /**
     * 读取一个模板的信息
     */
    void collect(FileNode node);
}
