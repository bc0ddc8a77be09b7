/*
 * Builds analytics events as JSON text. A Builder starts a JSONObject with the group and event
 * ids, and the optional setters add named fields through setParam. build(Context) then adds device
 * and session fields and turns the object into a BigQueryEvent. The event holds only that JSON
 * text plus an optional sequence number, and getGroupID parses the text again to read the group
 * id.
 */
package com.ixtenix.funnetworks.analytics.bigquery;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.funnetworks.FunNetworks;
import com.google.common.base.Preconditions;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class BigQueryEvent {
    
    /**
     * Null for events made by a Builder; set only through the two-argument constructor, and the
     * worker sends it beside the data as seqNum.
     */
    public Long sequenceNumber;
    /**
     * Serialized JSON object text; each read of a field, as in getGroupID, parses it again.
     */
    public String data;
    
    
    public static class Builder {

        private static final String REWARDED_PUSH_REQUEST = "rewardedPushRequest";
        private static final String TAG = "BigQueryEvent.Builder";

        /**
         * Holds every field; the setters and build all write into this one object, so a later put
         * under the same key replaces the earlier value.
         */
        private JSONObject data;
        
        
        public static Builder createBuilder(String groupID, String eventID) {
            return new Builder(groupID, eventID);
        }
        
        /**
         * Both ids are required: a null throws NullPointerException before any JSON is created,
         * and they are stored under gid and eid before any other field.
         */
        public Builder(String groupID, String eventID) {
            Preconditions.checkNotNull(groupID);
            Preconditions.checkNotNull(eventID);
            
            data = new JSONObject();
            
            setParam(ParamKeys.GID, groupID);
            setParam(ParamKeys.EID, eventID);
        }
        
        /**
         * Reads device state at call time and writes it into the same JSONObject, so calling build
         * twice on one Builder overwrites these fields with fresh values and keeps the setter
         * values.
         */
        public BigQueryEvent build(Context context) {
            SharedPreferences sp = Util.getAppSharedPreferences(context);
            
            // Connection level: 0 when offline, 1 when online but not on Wi-Fi, 2 on Wi-Fi; the
            // offline check comes first, so an offline device never reaches isWifi.
            int wifi;
            if (!Util.isOnline(context)) {
                wifi = 0;
                
            } else if (!Util.isWifi(context)) {
                wifi = 1;
                
            } else {
                wifi = 2;
            }
            
            boolean jb = Util.isPhoneRooted();
            // Only the exact string "true" counts; a missing preference defaults to "false",
            // giving false.
            boolean rp = sp.getString(REWARDED_PUSH_REQUEST, "false").equals("true");
            long rts = System.currentTimeMillis();
            // Offset of the default zone from UTC at this instant, including daylight saving,
            // turned from milliseconds into seconds; for example UTC+2 gives 7200000 ms, stored as
            // 7200.
            int rtzo = TimeZone.getDefault().getOffset(new Date().getTime()) / 1000;
            String apv = FunNetworks.getVersion();
            String rid = Util.getReportingID(context);
            long sid = Util.getSessionNumber(context);
            
            try {
                data.put(ParamKeys.WIFI, wifi);
                data.put(ParamKeys.JB, jb);
                data.put(ParamKeys.RP, rp);
                data.put(ParamKeys.RTS, rts);
                data.put(ParamKeys.APV, apv);
                data.put(ParamKeys.RID, rid);
                data.put(ParamKeys.RTZO, rtzo);
                data.put(ParamKeys.SID, sid);
                
            } catch (JSONException e) {
                // A failed put is logged and rethrown unchecked, so build never returns an event
                // with some of these fields missing.
                Logger.error(TAG, e.getMessage(), e);
                throw new RuntimeException(e);
            }
            
            return new BigQueryEvent(data.toString());
        }
        
        /**
         * Rejects null keys and keys that are blank after trimming; the value may be null, which
         * Android's JSONObject.put treats as removing the key.
         */
        private Builder setParam(String key, Object value) {
            Preconditions.checkNotNull(key, "BQ event param must not null!");
            Preconditions.checkArgument(!key.trim().isEmpty(), "BQ event param must not be empty!");
            
            try {
                data.put(key, value);
                
            } catch (JSONException e) {
                Logger.warning(TAG, "Can't put param: '%s' with value: %s", key, value, e);
                throw new RuntimeException(e);
            }
            
            return this;
        }
        
        /**
         * Stored under res; a null argument leaves the field out, as with each setter here.
         */
        public Builder setElapsedTime(Long elapsedTime) {
            return setParam(ParamKeys.RES, elapsedTime);
        }
        
        public Builder setP1(String p1) {
            return setParam(ParamKeys.P1, p1);
        }
        
        public Builder setP2(String p2) {
            return setParam(ParamKeys.P2, p2);
        }
        
        public Builder setP3(Long p3) {
            return setParam(ParamKeys.P3, p3);
        }
        
        public Builder setP4(Long p4) {
            return setParam(ParamKeys.P4, p4);
        }
        
        public Builder setP5(String p5) {
            return setParam(ParamKeys.P5, p5);
        }
        
        public Builder setCustomData(String customData) {
            return setParam(ParamKeys.DATA, customData);
        }
        
        
        /**
         * JSON field names shared by the builder, getGroupID and the worker, which adds seqNum
         * only when sending.
         */
        public static interface ParamKeys {
            public static final String GID = "gid";
            public static final String SEQ_NUM = "seqNum";
            public static final String EID = "eid";
            public static final String RES = "res";
            public static final String JB = "jb";
            public static final String RP = "rp";
            public static final String WIFI = "wifi";
            public static final String APV = "appVersion";
            public static final String RID = "reportingId";
            public static final String RTS = "rts";
            public static final String RTZO = "rtzo";
            public static final String SID = "sid";
            
            public static final String DATA = "data";
            public static final String P1 = "p1";
            public static final String P2 = "p2";
            public static final String P3 = "p3";
            public static final String P4 = "p4";
            public static final String P5 = "p5";
        }
        
    }
    
    
    /**
     * Used by build; sequenceNumber stays null.
     */
    public BigQueryEvent(String eventData) {
        this.data = eventData;
    }
    
    public BigQueryEvent(Long id, String data) {
        sequenceNumber = id;
        this.data = data;
    }
    
    /**
     * Parses data on every call; malformed text or a missing gid throws a RuntimeException
     * wrapping the JSONException, so the tracker's group filter fails for such events.
     */
    public String getGroupID() {
        try {
            return new JSONObject(data).getString(BigQueryEvent.Builder.ParamKeys.GID);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public String toString() {
        return "BigQueryEvent [ sequenceNumber = " + sequenceNumber + ", data = '"
                + data + "' ]";
    }
    
}
