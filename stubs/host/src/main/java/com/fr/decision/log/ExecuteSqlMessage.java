// Stand-in for the host platform: one SQL statement a template ran, and how long it took.
package com.fr.decision.log;

import com.fr.log.message.AbstractMessage;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

@Entity
@Table(name = "fine_record_sql")
public class ExecuteSqlMessage extends AbstractMessage {

    @Column(name = "template")
    private String template;
    @Column(name = "connection")
    private String connection;
    @Column(name = "sql")
    private String sql;
    @Column(name = "consume")
    private long consume;

    public static ExecuteSqlMessage build(String template, String connection, String sql, long consume) {
        ExecuteSqlMessage message = new ExecuteSqlMessage();
        message.template = template;
        message.connection = connection;
        message.sql = sql;
        message.consume = consume;
        return message;
    }
}
