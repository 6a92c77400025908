/*
 * Creates a MediaDrm for one of three DRM type strings and keeps the most recent one in a static
 * field for property reads. Every result, including null, is also appended to mList.
 */
package com.vs.vsplayer.utils;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;

import java.util.ArrayList;
import java.util.UUID;

public class MediaDrmFactory {
    public static final String DRM_PLAYREADY = "drm_playready";
    public static final String DRM_WIDEVINE = "drm_windvine";
    public static final String VERIMATRIX_VCAS = "drm_verimatrix";
    private static MediaDrm sMediaDrm;
    //DRM 类型
    private static final UUID widevine = new UUID(-1301668207276963122L, -6645017420763422227L);
    private static final UUID playready = new UUID(-7348484286925749626L, -6083546864340672619L);
    private static final UUID verimatrix = new UUID(-7338653513101981915L, -8305690818819724279L);
    public static ArrayList<MediaDrm> mList = new ArrayList<>();

    /**
     * type must be non-null. An unsupported scheme yields null, which is still added to mList and
     * replaces the last instance.
     */
    public static MediaDrm create(String type) {
        UUID drm_type = null;
        if (type.equals(DRM_PLAYREADY)) {
            drm_type = playready;
        } else if (type.equals(DRM_WIDEVINE)) {
            drm_type = widevine;
        }else if(type.equals(VERIMATRIX_VCAS)){
            drm_type = verimatrix;
        }
        try {
            sMediaDrm = new MediaDrm(drm_type);
        } catch (UnsupportedSchemeException e) {
            sMediaDrm = null;
        }
        mList.add(sMediaDrm);
        return sMediaDrm;
    }

    /**
     * Reads from the instance made by the latest create call, and returns null if that instance is
     * null or the read throws.
     */
    public static String getProperty(String propName){
        String value = null;
        try {
            value = sMediaDrm.getPropertyString(propName);
        } catch (Exception e) {
            value = null;
        }
        return value;
    }

}
