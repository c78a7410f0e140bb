package com.fr.plugin.cloud.analytics.collect.schedule.fr.template;

import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.collect.schedule.CollectTaskEnv;
import com.fr.workspace.WorkContext;
import org.junit.Test;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Runs the template task over the sample .cpt and .frm (stubs/workspace/reportlets) and
 * checks each stored FR-F5005 record against what the file holds.
 */
public class TemplateInfoCollectTaskTest extends CollectTaskEnv {

    private static final String CPT = "reportlets/sales.cpt";
    private static final String FRM = "reportlets/dashboard.frm";

    @Test
    public void collectRecordsEachTemplate() throws Exception {
        for (String path : new String[]{CPT, FRM}) {
            try (InputStream in = getClass().getResourceAsStream("/" + path)) {
                ResourceIOUtils.write(path, in);
            }
        }
        // A template that cannot be read is logged and skipped; the others are still recorded.
        ResourceIOUtils.write("reportlets/broken.cpt", "<WorkBook><Report>");

        new TemplateInfoCollectTask().collect();

        JSONObject cpt = record(CPT);
        // Two sheets; three table data on two connections (FRDemo twice, HR).
        check(cpt, "sheetNums", 2, "dsNums", 3, "connectionNum", 2,
                // Visible cells: 13 on the first sheet (a merged cell counts once), 3 on the second.
                "cNums", 16,
                // The title formula merged over A1:C1 counts once; PROPORTION (hierarchy) and SQL are complex.
                "formNums", 4, "compFormNums", 2,
                // One condition (A3); parameters: one on A3, two on B3.
                "filterNums", 1, "injectNums", 3,
                // One of two submit visitors is built in.
                "submitNums", 1,
                // Three parameter widgets, the NumberEditor of C3, the fold button of sheet 2; four kinds.
                "widgetNums", 5, "widgets", "[\"ComboBox\",\"NumberEditor\",\"FormSubmitButton\",\"TreeNodeToggleButton\"]", "isFoldTree", true, "dictionary", true,
                "isFrozen", true, "lineEngine", true, "imgSize", 96,
                "tSize", WorkContext.getWorkResource().length(CPT), "tid", "2b7e0c1a-5f3d-4b8e-9a61-0d4c3e7f1a20");
        assertEquals(new HashSet<>(Arrays.asList("FR.ajax", "contentPane.getCellValue", "setInterval(location.reload)")),
                new HashSet<>(Arrays.asList(cpt.getString("jsAPI").split(";"))));

        JSONObject frm = record(FRM);
        check(frm, "sheetNums", 1, "dsNums", 2, "connectionNum", 1, "cNums", 6,
                // SUM merged over A3:B3 counts once; LAYERTOTAL is complex.
                "formNums", 2, "compFormNums", 1, "filterNums", 1, "injectNums", 2, "submitNums", 0,
                // Every widget under the body: the parameter layout and its three widgets, the title
                // layout and its report block, the label.
                "widgetNums", 7, "isFoldTree", false, "dictionary", true, "isFrozen", true, "lineEngine", false,
                "reuseCmpList", "[\"a1f3c9e2-orders-table\"]");
        assertEquals(new HashSet<>(Arrays.asList("FR.showDialog", "setTimeout(parameterCommit)")),
                new HashSet<>(Arrays.asList(frm.getString("jsAPI").split(";"))));

        assertNull(find("reportlets/broken.cpt"));
    }

    private static void check(JSONObject record, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            assertEquals(pairs[i].toString(), String.valueOf(pairs[i + 1]), String.valueOf(record.get((String) pairs[i])));
        }
    }

    private static JSONObject record(String path) throws Exception {
        JSONObject record = find(path);
        assertEquals(path, record == null ? null : record.getString("tName"));
        return record;
    }

    /**
     * The newest FR-F5005 record of the template; the store outlives each test.
     */
    private static JSONObject find(String path) throws Exception {
        JSONObject found = null;
        for (JSONObject body : records(TemplateInfoCollectTask.ID)) {
            if (path.equals(body.getString("tName"))) {
                found = body;
            }
        }
        return found;
    }
}
