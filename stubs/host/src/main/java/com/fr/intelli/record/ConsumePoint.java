// Stand-in for the host platform: a record of something that took time, from start to finish.
package com.fr.intelli.record;

import com.fr.log.message.AbstractMessage;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

import java.util.Date;

@Entity
@Table(name = "fine_intelli_consume_point")
public class ConsumePoint extends AbstractMessage {

    @Column(name = "id")
    private String id;
    @Column(name = "text")
    private String text;
    @Column(name = "source")
    private Original source;
    @Column(name = "username")
    private String username;
    @Column(name = "ip")
    private String ip;
    @Column(name = "consume")
    private long consume;

    public long getConsume() {
        return consume;
    }

    public static class Builder {

        private final ConsumePoint point = new ConsumePoint();
        private long start;
        private long finish;

        public Builder id(String id) {
            point.id = id;
            return this;
        }

        public Builder text(String text) {
            point.text = text;
            return this;
        }

        public Builder source(Original source) {
            point.source = source;
            return this;
        }

        public Builder username(String username) {
            point.username = username;
            return this;
        }

        public Builder ip(String ip) {
            point.ip = ip;
            return this;
        }

        /**
         * Start instant in epoch ms; it becomes the record's time.
         */
        public Builder time(long start) {
            this.start = start;
            point.setTime(new Date(start));
            return this;
        }

        public Builder finish(long finish) {
            this.finish = finish;
            return this;
        }

        public ConsumePoint build() {
            point.consume = finish - start;
            return point;
        }
    }
}
