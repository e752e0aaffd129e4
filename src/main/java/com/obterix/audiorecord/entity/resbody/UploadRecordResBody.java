package com.obterix.audiorecord.entity.resbody;

/**
 * All three flags are strings, so callers compare text rather than booleans.
 */
public class UploadRecordResBody {

    public String stopSound;
    public String hadUpload;
    public String isSuccess;

}
