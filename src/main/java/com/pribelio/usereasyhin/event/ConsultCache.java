/*
 * Holds two separate lookups, consults keyed by id and a collection of known consult ids, each
 * replaced wholesale by its setter. indexById builds the keyed map from a list.
 */
package com.pribelio.usereasyhin.event;

import android.support.v4.util.ArrayMap;

import com.pribelio.usereasyhin.database.Consult;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Lookup of consults by id and of known consult ids.
 */
public class ConsultCache {

    private Map<Long, Consult> consultsById;
    private Collection<Long> consultIds;

    public ConsultCache() {
        // Both start as empty immutable collections, so lookups made before any setter return
        // false or null rather than failing.
        consultsById = Collections.<Long, Consult>emptyMap();
        consultIds = Collections.<Long>emptySet();
    }

    public void setConsults(Map<Long, Consult> consults) {
        // The given map is stored, not copied, so later changes by the caller show through here.
        consultsById = consults;
    }

    public void setConsultIds(Collection<Long> ids) {
        consultIds = ids;
    }

    public boolean containsConsult(long id) {
        return consultsById.containsKey(id);
    }

    public boolean containsConsultId(long id) {
        return consultIds.contains(id);
    }

    public Consult getConsult(long id) {
        return consultsById.get(id);
    }

    public static Map<Long, Consult> indexById(List<Consult> consults) {
        final int len = consults.size();
        // Sized to the list. On duplicate consult ids the later entry wins, so ids 7 and 7 keep
        // the second consult.
        Map<Long, Consult> map = new ArrayMap<Long, Consult>(len);
        Consult consult;
        for (int i = 0; i < len; i++) {
            consult = consults.get(i);
            map.put(consult.getConsultId(), consult);
        }
        return map;
    }
}
