/*
 * Carries one tag the user placed on a screenshot: its text, its type and level strings, the
 * tapped x/y position, and a creation time taken in the constructor; the fields are
 * package-private, so ReportBuilder reads them directly.
 */
package com.baidu.mtasdk.feedback;

import java.io.Serializable;

public final class BugInfo implements Serializable {

    String description = "";
    /**
     * These defaults map to tagType 1 and tagLevel 3 in ReportBuilder.
     */
    String type = "TYPE_BUG";
    String level = "LEVEL_TOP";
    int x = 0;
    int y = 0;
    long time;

    public BugInfo(){
        this.time = System.currentTimeMillis();
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getLevel() {
        return level;
    }

    public final void setLevel(String level) {
        this.level = level;
    }

    public final int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
    }
}
