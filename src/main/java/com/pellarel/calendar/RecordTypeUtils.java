/*
 * Builds the five common record types once from string resources and caches them in a static list.
 * Each request copies that cache and, for smart channels, appends the smart motion type to the
 * copy, so the cache itself never grows. Name lookups go through the same list. Clearing the cache
 * makes the next request read the strings again.
 */
package com.pellarel.calendar;

import com.dranonix.bclstring.BCLStringUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.pellarel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The record types that playback can filter by, and their names.
 */
public class RecordTypeUtils {
    private static List<PBRecodeTypeAdapter.RecodeType> recordTypes;

    /** The types offered: smart channels add the smart motion type. */
    static synchronized List<PBRecodeTypeAdapter.RecodeType> getRecordTypes(boolean isSmart) {
        if (recordTypes == null) {
            recordTypes = new ArrayList<>();
            recordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_all), TDEnumeration.RecordType.RecordAll.getValue()));
            recordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_time), TDEnumeration.RecordType.RecordTime.getValue()));
            recordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_motion), TDEnumeration.RecordType.RecordVideoMove.getValue()));
            recordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_alarm), TDEnumeration.RecordType.RecordPort.getValue()));
            recordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_manual), TDEnumeration.RecordType.RecordManual.getValue()));
        }
        // The copy keeps repeated smart calls from adding entries to the cache: isSmart true gives
        // 6 entries and false gives 5, however often either is asked.
        List<PBRecodeTypeAdapter.RecodeType> types = new ArrayList<>(recordTypes);
        if (isSmart) {
            types.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString(R.string.cw_record_type_smart), TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue()));
        }
        return types;
    }

    public static String getRecordTypeName(int recordType, boolean isSmart) {
        for (PBRecodeTypeAdapter.RecodeType type : getRecordTypes(isSmart)) {
            if (type.getValue() == recordType) {
                return type.getName();
            }
        }
        // An unknown value falls back to the first entry, the one built from cw_record_type_all.
        // For example, the smart motion value asked with isSmart false gets that name.
        return getRecordTypes(isSmart).get(0).getName();
    }

    /** Forgets the names read, so that they are read again (after a language change). */
    public static synchronized void clearRecordTypes() {
        recordTypes = null;
    }
}
