/*
 * Records tagged timestamps and later prints them as offsets from the first one. addTs reads the
 * clock on the calling thread and hands the list append to a WorkQueue. outPutAll waits briefly,
 * then reads and drains the shared list under its lock.
 */
package com.quavador.common;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Collects tagged timestamps and prints them relative to the first entry.
 */
public class TSStatistics {

    static ArrayList<TsEntry> entries = new ArrayList<TsEntry>();
    private static WorkQueue queue = new WorkQueue(1);
    public static void addTs(final String tag){
        // The time is taken before queuing, so queue delay doesn't shift the stamp.
        final TsEntry e = new TsEntry(tag,System.currentTimeMillis());
        queue.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (entries) { entries.add(e); }

            }
        });
    }

    public static StringBuffer outPutAll(){
        StringBuffer sb = new StringBuffer();
        boolean isBase = true;
        long basetime = 0;
        try {
            // Gives queued appends time to land first; any append still pending after 200 ms is
            // left out of this output.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        synchronized (entries) {
        Iterator<TsEntry> it = entries.iterator();
        while(it.hasNext()){
            TsEntry te = it.next();
            String tag = te.getTag();
            Long time = te.getTime();
            if(isBase){
                basetime = time ;
                isBase = false;
            }
            // Each line has the tag, the offset and the absolute time. For example, entries at
            // 1000 and 1250 print offsets 0 and 250.
            sb.append("<"+tag+">,\t"+(time-basetime)+",\t"+time+"\n");
        }
        // Clearing prints each entry once; the next call starts from a new base.
        entries.clear();
        }
        return sb;
    }
}
