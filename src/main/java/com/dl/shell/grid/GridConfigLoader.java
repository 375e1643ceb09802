/*
 * Returns the text of a named config file, preferring a copy in a directory named after the app
 * package on external storage and falling back to the bundled asset of the same name. readConfig
 * makes that directory, seeds the copy from the asset when it is missing or empty, then reads it.
 * The asset is read directly when the directory cannot be made or the copy cannot be opened. Both
 * readers join non-empty lines with no separator, so line breaks and blank lines are lost.
 */
package com.dl.shell.grid;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 配置读取器
 */
public class GridConfigLoader {

    /**
     * endString names both the asset and the file inside the package directory; the result is not
     * null when this returns, since a failed file read falls back to the asset reader.
     */
    public static String readConfig(Context context, String endString) {
        //在外部存储中创建以包名命名的目录
        File externalStorage = Environment.getExternalStorageDirectory();
        File destDir = new File(externalStorage, context.getPackageName());
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        String result = "";
        // Checked again because mkdir can fail; the asset is then the only source.
        if (!destDir.exists()) {
            //直接读取assets文件
            result = readAssetText(context, endString);
        } else {
            //优先读取外部存储卡的配置文件
            File destFile = new File(destDir, endString);
            //copy asset文件到目标路径，如果目标路径有文件就不再copy
            copyAssetToFile(context, endString, destFile.getAbsolutePath());
            //优先读取外部存储卡的配置文件
            result = readFileText(destFile.getAbsolutePath());
            // Null comes only from an IOException such as a missing file after a failed copy; an
            // empty file gives "" and is returned as is.
            if (result == null) {
                //外部配置文件无法读取时读取assets文件
                result = readAssetText(context, endString);
            }
        }
        return result;

    }

    private static void copyAssetToFile(Context context, String assetFile, String targetFile) {
        File outFile = new File(targetFile);
        // An existing non-empty file is left alone, so edits on external storage survive later
        // calls; a zero-length file counts as missing and is overwritten.
        if (!outFile.exists() || outFile.length() == 0) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = context.getAssets().open(assetFile);
                outputStream = new FileOutputStream(outFile);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // Removes the partial copy so a later call retries the copy instead of reading
                // truncated text.
                outFile.delete();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    //读取asset文件夹下的文件
    private static String readAssetText(Context context, String endString) {
        StringBuilder result = new StringBuilder();

        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(endString);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Blank lines are dropped and the rest joined: lines "{", "", "a:1", "}" give
                // "{a:1}"; on error the text read so far, or "", is returned.
                if (!TextUtils.isEmpty(line)) {
                    result.append(line);
                    continue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    //读取SD卡目标路径中的文件
    private static String readFileText(String destFile) {
        InputStream is = null;
        StringBuilder result = new StringBuilder();
        try {
            is = new FileInputStream(destFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String temp = null;
            while ((temp = br.readLine()) != null) {
                if (!TextUtils.isEmpty(temp)) {
                    result.append(temp);
                }
            }
        } catch (IOException e) {
            // Null tells readConfig to use the asset instead; only IOException is caught here.
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return result.toString();
    }

}
