package com.lorvotia.MusicMate.data.bean;

/** A background sound of the noise page: its name, icon and raw sound. */
public class NoiseBean {
    private final String name;
    private final int iconRes;
    private final int rawRes;

    public NoiseBean(String name, int iconRes, int rawRes) {
        this.name = name;
        this.iconRes = iconRes;
        this.rawRes = rawRes;
    }

    public String getName() { return name; }
    public int getIconRes() { return iconRes; }
    public int getRawRes() { return rawRes; }
}
