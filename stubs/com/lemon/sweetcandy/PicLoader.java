/* Stand-in for the lock screen SDK's PicLoader (outside code): the loader a picture source may hand in; null means the SDK's own. */
package com.lemon.sweetcandy;

public interface PicLoader {
}
