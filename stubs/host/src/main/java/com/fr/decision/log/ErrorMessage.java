// Stand-in for the host platform: one error a template or the platform met.
package com.fr.decision.log;

import com.fr.log.message.AbstractMessage;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

@Entity
@Table(name = "fine_record_error")
public class ErrorMessage extends AbstractMessage {

    @Column(name = "errorCode")
    private String errorCode;
    @Column(name = "template")
    private String template;
    @Column(name = "username")
    private String username;
    @Column(name = "message")
    private String message;

    public static ErrorMessage build(String errorCode, String template, String username, String message) {
        ErrorMessage error = new ErrorMessage();
        error.errorCode = errorCode;
        error.template = template;
        error.username = username;
        error.message = message;
        return error;
    }
}
