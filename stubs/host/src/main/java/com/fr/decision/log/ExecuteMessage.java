// Stand-in for the host platform: one template execution record.
package com.fr.decision.log;

import com.fr.log.message.AbstractMessage;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

@Entity
@Table(name = "fine_record_execute")
public class ExecuteMessage extends AbstractMessage {

    @Column(name = "type")
    private int type;
    @Column(name = "userId")
    private String userId;
    @Column(name = "username")
    private String username;
    @Column(name = "template")
    private String template;
    @Column(name = "reportId")
    private String reportId;
    @Column(name = "source")
    private String source;
    @Column(name = "consume")
    private long consume;
    @Column(name = "sqlTime")
    private long sqlTime;
    @Column(name = "memory")
    private long memory;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getConsume() {
        return consume;
    }

    public long getSqlTime() {
        return sqlTime;
    }
}
