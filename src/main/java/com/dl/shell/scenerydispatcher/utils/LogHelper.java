package com.dl.shell.scenerydispatcher.utils;

/**
 * The name the download code uses for {@link DebugLog}.
 */
public class LogHelper extends DebugLog {
}
