// Stand-in for the host platform: a sheet's setting to run on the line (layered) engine.
package com.fr.report.stable;

public class LayerReportAttr {
}
