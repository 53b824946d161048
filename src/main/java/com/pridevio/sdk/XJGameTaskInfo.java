/*
 * Immutable task record built through Builder; the channel receives it in
 * XJChannels.onGameTaskNotify. The builder collects values, and build() copies its four fields
 * into a new instance, which then only exposes getters.
 */
package com.pridevio.sdk;

/**
 * A game task (idle task) the game hands to the channel: its id, type, status and the times at
 * which to remind the player.
 */
public class XJGameTaskInfo {
    private final String id;
    private final String type;
    private final String status;
    private final long[] remindTimes;

    private XJGameTaskInfo(Builder builder) {
        this.id = builder.id;
        this.type = builder.type;
        this.status = builder.status;
        // The remind array is stored by reference, so changing the caller's array after build()
        // also changes this task's times.
        this.remindTimes = builder.remindTimes;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored array itself, not a copy; a length of 0 means no reminders were given.
     */
    public long[] getRemindTimes() {
        return remindTimes;
    }

    public static class Builder {
        private String id = "";
        private String type = "";
        private String status = "";
        /**
         * Defaults keep every field non-null when a setter is skipped: text fields are "", and
         * remindTimes is an empty array, so build() on a fresh Builder yields a task with no
         * reminders.
         */
        private long[] remindTimes = new long[0];

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setStatus(String status) {
            this.status = status;
            return this;
        }

        public Builder setRemindTimes(long[] remindTimes) {
            this.remindTimes = remindTimes;
            return this;
        }

        public XJGameTaskInfo build() {
            return new XJGameTaskInfo(this);
        }
    }
}
