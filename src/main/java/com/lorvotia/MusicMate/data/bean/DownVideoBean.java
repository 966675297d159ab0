/*
 * A plain mutable record with public fields and matching accessors, and no checks: any setter
 * accepts any value, including codes outside the lists above. The same row-shaped object is
 * stored, read back and passed whole through Java serialization, so a field's name is also its
 * column name.
 */
package com.lorvotia.MusicMate.data.bean;

import java.io.Serializable;

/**
 * One download (LiteOrm entity, table columns = field names). {@code youtube_id} is the video id
 * plus "mp3"/"mp4", or a file path for files found on the device. {@code downStatus}: 1 waiting,
 * 2 downloading, 8 done, 16 error, 300 stopped, 500 network stop, 800 no network. {@code type}:
 * 0 idle, 1 queued, 2 direct, 3 in the service, 5 parse failed, 6 saved. {@code videoFormat}:
 * 0 MP3, 1 M4A, 3 MP4. {@code videofrom} 2 is a podcast.
 */
public class DownVideoBean implements Serializable {
    public int id;
    /**
     * The format suffix is part of the key. Example: video id "abc" gives "abcmp3" for the audio
     * row and "abcmp4" for the video row, so the two downloads of one video are kept apart.
     */
    public String youtube_id;
    public String address;
    public String address2;
    public String fileName;
    public String title;
    public String uploader;
    /**
     * type says which path handles the download and downStatus says where the transfer stands. The
     * two are separate ints that the code here never keeps in step.
     */
    public int type;
    public int downStatus;
    /**
     * It has no accessor, so it is read and written only as a field.
     */
    public int videoFormat;
    public String videoType;
    public boolean audio;
    public int videofrom;
    public String downUrl;
    public long downTagId;
    /**
     * The byte counts are long because sizes above 2,147,483,647 bytes overflow an int; progress
     * and the counts are set separately, and nothing here derives one from the other.
     */
    public int progress;
    public long speed;
    public long bytes_total;
    public long byte_downed;
    /**
     * isfree and isunlock have setters only; readers use the fields. isunlock is an int, not a
     * boolean.
     */
    public boolean isfree;
    public int isunlock;
    /**
     * Both flags start false on a new object, so a new row counts as not renamed and not read.
     */
    public boolean hasRenamed;
    public boolean read;

    public int getId() { return id; }
    public String getYoutubeId() { return youtube_id; }
    public void setYoutubeId(String youtubeId) { this.youtube_id = youtubeId; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAddress2() { return address2; }
    public void setAddress2(String address2) { this.address2 = address2; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUploader() { return uploader; }
    public void setUploader(String uploader) { this.uploader = uploader; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getDownStatus() { return downStatus; }
    public void setDownStatus(int downStatus) { this.downStatus = downStatus; }
    public String getVideoType() { return videoType; }
    public void setVideoType(String videoType) { this.videoType = videoType; }
    public boolean isAudio() { return audio; }
    public void setAudio(boolean audio) { this.audio = audio; }
    public int getVideofrom() { return videofrom; }
    public void setVideofrom(int videofrom) { this.videofrom = videofrom; }
    public String getDownUrl() { return downUrl; }
    public void setDownUrl(String downUrl) { this.downUrl = downUrl; }
    public long getDownTagId() { return downTagId; }
    public void setDownTagId(long downTagId) { this.downTagId = downTagId; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public long getSpeed() { return speed; }
    public void setSpeed(long speed) { this.speed = speed; }
    public long getBytes_total() { return bytes_total; }
    public void setBytes_total(long bytes_total) { this.bytes_total = bytes_total; }
    public long getByte_downed() { return byte_downed; }
    public void setByte_downed(long byte_downed) { this.byte_downed = byte_downed; }
    public void setIsfree(boolean isfree) { this.isfree = isfree; }
    public void setIsunlock(int isunlock) { this.isunlock = isunlock; }
    public boolean isHasRenamed() { return hasRenamed; }
    public void setHasRenamed(boolean hasRenamed) { this.hasRenamed = hasRenamed; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
}
