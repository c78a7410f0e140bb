// Stand-in for the host platform: base of the stored log messages, with the time they were made.
package com.fr.log.message;

import com.fr.third.javax.persistence.Column;

import java.util.Date;

public abstract class AbstractMessage {

    @Column(name = "time")
    private Date time = new Date();

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
