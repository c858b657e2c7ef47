// Stand-in for the camera vendor SDK's list of downloaded ranges (the vendor library cannot be had).
package com.velrevia.data;

import java.util.ArrayList;
import java.util.List;

public class Oss2FileQueue {
    private final List<Oss2File> list = new ArrayList<>();

    public synchronized int getCount() {
        return list.size();
    }

    /**
     * The range holding pts, else the first range (in order of addition, from index from) that starts
     * after pts, else the last range examined; null when there is none.
     */
    public synchronized Oss2File Findindexdata(int pts, int from) {
        Oss2File after = null, last = null;
        for (int i = Math.max(0, from); i < list.size(); i++) {
            Oss2File f = list.get(i);
            if (f.head.u32Start <= pts && f.head.u32End > pts) return f;
            if (after == null && f.head.u32Start > pts) after = f;
            last = f;
        }
        return after != null ? after : last;
    }

    public synchronized void removeindexdata(Oss2File file) {
        list.remove(file);
    }

    public synchronized void addLast(Oss2File file) {
        if (file != null) list.add(file);
    }

    public synchronized void removeAll() {
        list.clear();
    }
}
