/*
 * Stand-in for the grid ad SDK's dispatcher ad record (outside code): the members the app reads.
 * iconUiType 0 shows iconUrl as a picture, 1 as a GIF.
 */
package com.dl.shell.common.download;

public class AdData {
    public int iconUiType;
    public String iconUrl;
    public String pkgName;
}
