/*
 * Declares the accessors a category entry must provide, with no state or behavior of its own,
 * including a settable parent-lock string and a sub-item count.
 */
package com.vs.vsplayer.db.entity;

public abstract class TXSCategory {
        public abstract Long getAutoTableId();

        public abstract void setParentLock(String isLock);

        public abstract String getName();

        public abstract long getLoginAccountId();

        public abstract String getParentLock();

        public abstract String getCensoredKey();

        public abstract String getType();

        public abstract int getSubCount();

        public abstract String getId();
}
