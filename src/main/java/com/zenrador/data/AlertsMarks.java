/*
 * Keeps a read flag for each alert, keyed by the alert's mCommHistKey.
 */
package com.zenrador.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlertsMarks {
    private final Map<Integer, Boolean> readMarks = new HashMap<>();



    public boolean isRead(int key){
        // A key that is not in the map counts as unread.
        return readMarks.containsKey(key) ? readMarks.get(key) : false;
    }

    public void markAsRead(int key){
        readMarks.put(key, true);
    }

    /**
     * Rebuilds the map from the new list, keeping read marks only for keys still present: old {5
     * read, 7 read} with alerts 5 and 9 gives {5 read, 9 unread}. A null list throws only after
     * the map has been cleared.
     */
    public void setNewKeys(List<AlertInfo> alerts) {
        Map<Integer, Boolean> oldReadMarks = new HashMap<>(readMarks);
        readMarks.clear();

        for (AlertInfo alert: alerts) {

            boolean read;
            if (oldReadMarks.containsKey(alert.mCommHistKey)){
                read = oldReadMarks.get(alert.mCommHistKey);
            } else {
                read = false;
            }
            readMarks.put(alert.mCommHistKey, read);
        }
    }

}
