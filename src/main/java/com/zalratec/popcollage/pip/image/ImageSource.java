package com.zalratec.popcollage.pip.image;

import android.graphics.Bitmap;

import com.zalratec.popcollage.pip.EditorHost;

/**
 * The picture being edited and the editor that shows it.
 */
public class ImageSource {
    private final EditorHost editorHost;
    private final Bitmap sourceBitmap;

    public ImageSource(EditorHost editorHost, Bitmap sourceBitmap) {
        this.editorHost = editorHost;
        this.sourceBitmap = sourceBitmap;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public EditorHost getEditorHost() {
        return editorHost;
    }
}
