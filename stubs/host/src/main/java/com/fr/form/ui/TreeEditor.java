// Stand-in for the host platform: a tree widget built layer by layer.
package com.fr.form.ui;

import com.fr.form.ui.tree.LayerConfig;

import java.util.List;

public class TreeEditor extends Widget {

    private final List<LayerConfig> layerConfigs;

    public TreeEditor(String type, List<LayerConfig> layerConfigs) {
        super(type);
        this.layerConfigs = layerConfigs;
    }

    public List<LayerConfig> getLayerConfigs() {
        return layerConfigs;
    }
}
