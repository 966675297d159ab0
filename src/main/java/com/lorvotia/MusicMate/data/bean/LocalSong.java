/*
 * Holds one audio file on the device for the local player. Identity rests on absPath alone, so
 * lookups and hash-based sets treat two entries with the same path as one song, whatever their ids
 * or names.
 */
package com.lorvotia.MusicMate.data.bean;

import android.text.TextUtils;

import java.io.Serializable;

/** A file on the device in the local player's list; two are equal when they have the same path. */
public class LocalSong implements Serializable {
    public String musicId;
    public long nId;
    public String absPath;
    public String fileName;

    public String getMusicId() { return musicId; }
    public void setMusicId(String musicId) { this.musicId = musicId; }
    public long getnId() { return nId; }
    public void setnId(long nId) { this.nId = nId; }
    public String getAbsPath() { return absPath; }
    public void setAbsPath(String absPath) { this.absPath = absPath; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals counts two null paths as equal, so two songs that both lack a path
        // compare equal.
        return o instanceof LocalSong && TextUtils.equals(absPath, ((LocalSong) o).absPath);
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, which keeps the hash in line with equals treating two null
        // paths as the same song.
        return absPath == null ? 0 : absPath.hashCode();
    }
}
