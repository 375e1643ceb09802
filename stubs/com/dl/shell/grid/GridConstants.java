/*
 * Stand-in for the grid ad SDK's placement names (outside code).
 */
package com.dl.shell.grid;

public class GridConstants {
    public static final String PIP_RECOMMEND = "pip_recommend";
}
