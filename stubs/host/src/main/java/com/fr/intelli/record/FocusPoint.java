// Stand-in for the host platform: a focus point record, its values kept as JSON text.
package com.fr.intelli.record;

import com.fr.json.JSONObject;
import com.fr.log.message.AbstractMessage;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

import java.util.Map;

@Entity
@Table(name = "fine_intelli_focus_point")
public class FocusPoint extends AbstractMessage {

    @Column(name = "id")
    private String id;
    @Column(name = "text")
    private String text;
    @Column(name = "source")
    private Original source;
    @Column(name = "body")
    private String body;

    public static FocusPoint create(String id, String text, Original source) {
        FocusPoint point = new FocusPoint();
        point.id = id;
        point.text = text;
        point.source = source;
        return point;
    }

    public static FocusPoint create(String id, String text, Original source, Map<String, ?> values) {
        FocusPoint point = create(id, text, source);
        point.body = values == null ? null : new JSONObject(values).toString();
        return point;
    }

    public String getId() {
        return id;
    }

    public String getBody() {
        return body;
    }
}
