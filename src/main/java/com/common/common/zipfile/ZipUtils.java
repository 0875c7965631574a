/*
 * Extracts a zip archive into a subdirectory named after the archive, from either a file path or
 * an "@assets/"-prefixed asset path. Both entry points first validate the paths, then create the
 * target directory, then stream entries through doUnPack. Any failure inside the extraction try
 * block is rethrown as an UnZipException with the generic message "Failed to read or write file",
 * so the specific message is lost, including the one for an escaping entry.
 */
package com.common.common.zipfile;

import android.text.TextUtils;

import com.common.common.UserApp;
import com.common.common.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    public static final String ASSET_FILE_PREFIX = "@assets/";

    private ZipUtils() {

    }

    private static final String TAG = "ZipUtils";

    /**
     * @param zipPath    zip file
     * @param outputPath extract to path dir
     * @return the canonical path of the extraction directory
     */
    public static String unZipCacheFile(String zipPath, String outputPath)
            throws UnZipException {
        // The target directory is created before the archive is opened, so it can remain even when
        // opening or extraction fails.
        checkPathAvailable(zipPath, outputPath);
        File optPath = mergeOutputPath(zipPath, outputPath);
        try (ZipInputStream cacheIs = new ZipInputStream(new FileInputStream(zipPath))) {
            return doUnPack(cacheIs, optPath.getCanonicalPath());
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnZipException("Failed to read or write file");
        }
    }

    /**
     * @param zipPath    zip file
     * @param outputPath extract to path dir
     * @return the canonical path of the extraction directory
     */
    public static String unZipAssetsFile(String zipPath, String outputPath) throws UnZipException {
        checkPathAvailable(zipPath, outputPath);
        File optPath = mergeOutputPath(zipPath, outputPath);
        // Removes the prefix to get the asset-relative path, so "@assets/res/pack.zip" opens
        // "res/pack.zip".
        String assetPath = zipPath.replace(ASSET_FILE_PREFIX, "");
        try (ZipInputStream assetIs = new ZipInputStream(UserApp.curApp().getResources().getAssets().open(assetPath))) {
            return doUnPack(assetIs, optPath.getCanonicalPath());
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnZipException("Failed to read or write file");
        }
    }

    static void checkPathAvailable(String zipPath, String outputPath) throws UnZipException {
        if (TextUtils.isEmpty(zipPath)){
            throw new UnZipException("Source path Empty");
        }
        // outputPath must already exist as a directory. Only the per-archive subdirectory beneath
        // it is created.
        if (TextUtils.isEmpty(outputPath)||!new File(outputPath).isDirectory()) {
            throw new UnZipException("Output path Empty or not directory");
        }
    }

    static File mergeOutputPath(String zipPath, String outputPath) throws UnZipException {
        String zipFileName = new File(zipPath).getName();
        String fileNameWithoutExtension = getFileNameWithoutExtension(zipFileName);
        String realPath = outputPath + File.separator + fileNameWithoutExtension;
        File realOutputPath = new File(realPath);
        if (!realOutputPath.exists()) {
            // The result of mkdirs is not checked. A failure here only shows up later, as a write
            // error during extraction.
            realOutputPath.mkdirs();
        }
        return realOutputPath;
    }

    /**
     * Removes the last extension: "a.b.zip" gives "a.b". Names with no dot, a leading dot only
     * (".zip") or a trailing dot ("pack.") throw.
     */
    static String getFileNameWithoutExtension(String fileName) throws UnZipException {
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex > 0 && dotIndex < fileName.length() - 1) {
            return fileName.substring(0, dotIndex);
        } else {
            throw new UnZipException("FileName without extension");
        }
    }
    static String doUnPack(ZipInputStream zipInputStream, String canonicalOutputPhat)
            throws UnZipException, IOException {
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        while (zipEntry != null) {
            // Entry names can contain ".." or absolute segments, so each entry is resolved and
            // checked before anything is written.
            File entryFile = new File(canonicalOutputPhat + File.separator, zipEntry.getName());
            // reject entries that would escape the target directory
            String entryCanonicalPath = entryFile.getCanonicalPath();
            // The separator is appended before the prefix check so that a sibling such as
            // "/out/packX" does not pass as inside "/out/pack". Entries extracted before a
            // rejected one stay on disk.
            if (!entryCanonicalPath.startsWith(canonicalOutputPhat + File.separator) ){
                Logger.LogD(TAG, "doOtherFileUnPack: file canonicalPath is outside of the target directory");
                throw new UnZipException("Entry is outside of the target directory");
            }

            if (zipEntry.isDirectory()) {
                if (!entryFile.exists() && !entryFile.mkdirs()) {
                    Logger.LogD(TAG, "doUnPack: can't create/delete dir");
                    throw new UnZipException("doUnPack: can't create/delete dir");
                }
            } else {
                // Archives may list files without their parent directory entries, so parents are
                // created here. Existing files are overwritten.
                entryFile.getParentFile().mkdirs();
                try (BufferedOutputStream ops = new BufferedOutputStream(new FileOutputStream(entryFile))) {
                    byte[] buffer = new byte[4096];
                    int len;
                    // read returns -1 at the end of the current entry, not the end of the archive,
                    // so the loop copies exactly one entry.
                    while ((len = zipInputStream.read(buffer)) != -1) {
                        ops.write(buffer, 0, len);
                    }
                }
            }
            zipInputStream.closeEntry();
            zipEntry = zipInputStream.getNextEntry();
        }
        return canonicalOutputPhat;
    }
}
