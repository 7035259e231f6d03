/*
 * Classifies files either by reading their leading bytes or by their name alone, deletes files,
 * and formats sizes and counts as value/unit pairs for display. Content detection goes from
 * readFileHeaderHex, which hex-encodes the first 20 bytes through bytesToHex, to getFileType,
 * which matches that string against prefixes in the shared fileHeaderMap filled by the static
 * initializer. The isXxxType methods and getFileCategory then test the returned type name against
 * fixed lists. The isXxxExtension methods and getFileCategoryByName look only at the path string
 * and never open the file. Each content check opens and reads the file again, so repeated calls on
 * one path repeat the disk read.
 */
package com.bravavik.android.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class FileTypeUtils {
    /**
     * Maps a hex prefix of a file's first bytes to a type name; several names appear under more
     * than one key. It is public and mutable, so entries added elsewhere also take part in
     * getFileType.
     */
    public static HashMap<String, String> fileHeaderMap;

    /**
     * Does nothing for a null or empty path, a missing file or a directory. The boolean from
     * delete is ignored, so a failed deletion goes unreported.
     */
    public static void deleteFile(String str) {
        if (str != null && !str.isEmpty()) {
            File file = new File(str);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * Returns 1 for the image names, 2 for audio and 3 for video as detected from content,
     * otherwise 0, including when the file can't be read. The audio list is tested before the
     * video list, so wmv, which is in both, yields 2.
     */
    public static int getFileCategory(String str) {
        String fileType = getFileType(str);
        if ("jpg".equalsIgnoreCase(fileType) || "png".equalsIgnoreCase(fileType) || "gif".equalsIgnoreCase(fileType) || "tif".equalsIgnoreCase(fileType) || "bmp".equalsIgnoreCase(fileType) || "webp".equalsIgnoreCase(fileType)) {
            return 1;
        }
        if ("mp1".equalsIgnoreCase(fileType) || "mp2".equalsIgnoreCase(fileType) || "mp3".equalsIgnoreCase(fileType) || "wav".equalsIgnoreCase(fileType) || "ape".equalsIgnoreCase(fileType) || "wmv".equalsIgnoreCase(fileType) || "vqf".equalsIgnoreCase(fileType) || "flac".equalsIgnoreCase(fileType) || "alac".equalsIgnoreCase(fileType) || "amr".equalsIgnoreCase(fileType) || "slk".equalsIgnoreCase(fileType)) {
            return 2;
        }
        return ("mp4".equalsIgnoreCase(fileType) || "avi".equalsIgnoreCase(fileType) || "rmvb".equalsIgnoreCase(fileType) || "rm".equalsIgnoreCase(fileType) || "flv".equalsIgnoreCase(fileType) || "3gp".equalsIgnoreCase(fileType) || "wmv".equalsIgnoreCase(fileType) || "mpg".equalsIgnoreCase(fileType) || "mov".equalsIgnoreCase(fileType) || "m4v".equalsIgnoreCase(fileType) || "mpeg".equalsIgnoreCase(fileType)) ? 3 : 0;
    }

    /**
     * Uses the same 1/2/3/0 scheme but from the name alone. The suffix test is case-sensitive and
     * needs no dot, so "a.JPG" gives 0, while any name ending in those letters matches. A null
     * name throws NullPointerException.
     */
    public static int getFileCategoryByName(String str) {
        if (str.endsWith("jpg") || str.endsWith("png") || str.endsWith("gif") || str.endsWith("tif") || str.endsWith("bmp") || str.endsWith("webp")) {
            return 1;
        }
        if (str.endsWith("mp1") || str.endsWith("mp2") || str.endsWith("mp3") || str.endsWith("wav") || str.endsWith("ape") || str.endsWith("wmv") || str.endsWith("vqf") || str.endsWith("flac") || str.endsWith("alac") || str.endsWith("amr") || str.endsWith("slk")) {
            return 2;
        }
        return (str.endsWith("mp4") || str.endsWith("avi") || str.endsWith("rmvb") || str.endsWith("rm") || str.endsWith("flv") || str.endsWith("3gp") || str.endsWith("wmv") || str.endsWith("mpg") || str.endsWith("mov") || str.endsWith("m4v") || str.endsWith("mpeg")) ? 3 : 0;
    }

    /**
     * Returns the type name of a matching prefix, or an empty string when nothing matches or the
     * file can't be read. Keys are upper-cased before comparing because readFileHeaderHex yields
     * upper-case hex. If several keys match, the one visited last in HashMap order wins.
     */
    public static String getFileType(String str) {
        String readFileHeaderHex = readFileHeaderHex(str);
        String str2 = "";
        for (Map.Entry<String, String> entry : fileHeaderMap.entrySet()) {
            // A webp match also needs a second marker at hex index 16, i.e. byte 8, because the
            // webp key is also the start of the longer wav and avi keys.
            if (readFileHeaderHex.startsWith(entry.getKey().toUpperCase()) && (!"webp".equals(entry.getValue()) || readFileHeaderHex.startsWith("57454250", 16))) {
                str2 = entry.getValue();
            }
        }
        return str2;
    }

    public static boolean isAudioExtension(String str) {
        // Case-insensitive suffix test that includes the dot; null or empty returns false, and the
        // file is never opened.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.toLowerCase().endsWith(".mp1") || str.toLowerCase().endsWith(".mp2") || str.toLowerCase().endsWith(".mp3") || str.toLowerCase().endsWith(".wav") || str.toLowerCase().endsWith(".ape") || str.toLowerCase().endsWith(".wmv") || str.toLowerCase().endsWith(".vqf") || str.toLowerCase().endsWith(".flac") || str.toLowerCase().endsWith(".alac") || str.toLowerCase().endsWith(".amr") || str.toLowerCase().endsWith(".slk");
    }

    /**
     * Reads the file through getFileType on every call and returns false when it can't be read.
     */
    public static boolean isAudioType(String str) {
        String fileType = getFileType(str);
        return "mp1".equalsIgnoreCase(fileType) || "mp2".equalsIgnoreCase(fileType) || "mp3".equalsIgnoreCase(fileType) || "wav".equalsIgnoreCase(fileType) || "ape".equalsIgnoreCase(fileType) || "wmv".equalsIgnoreCase(fileType) || "vqf".equalsIgnoreCase(fileType) || "flac".equalsIgnoreCase(fileType) || "alac".equalsIgnoreCase(fileType);
    }

    /**
     * Case-insensitive suffix test with the dot; null or empty gives false.
     */
    public static boolean isDocumentExtension(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.toLowerCase().endsWith(".doc") || str.toLowerCase().endsWith(".docx") || str.toLowerCase().endsWith(".xls") || str.toLowerCase().endsWith(".xlsx") || str.toLowerCase().endsWith(".ppt") || str.toLowerCase().endsWith(".pptx") || str.toLowerCase().endsWith(".pdf") || str.toLowerCase().endsWith(".txt");
    }

    /**
     * Name-only check, so a file with an image suffix but other content still passes.
     */
    public static boolean isImageExtension(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.toLowerCase().endsWith(".png") || str.toLowerCase().endsWith(".jpg") || str.toLowerCase().endsWith(".jpeg") || str.toLowerCase().endsWith(".gif") || str.toLowerCase().endsWith(".svg") || str.toLowerCase().endsWith(".psd") || str.toLowerCase().endsWith(".raw") || str.toLowerCase().endsWith(".webp") || str.toLowerCase().endsWith(".bmp") || str.toLowerCase().endsWith(".tiff") || str.toLowerCase().endsWith(".tga") || str.toLowerCase().endsWith(".wmf");
    }

    public static boolean isImageType(String str) {
        String fileType = getFileType(str);
        return "jpg".equalsIgnoreCase(fileType) || "png".equalsIgnoreCase(fileType) || "gif".equalsIgnoreCase(fileType) || "tif".equalsIgnoreCase(fileType) || "bmp".equalsIgnoreCase(fileType) || "webp".equalsIgnoreCase(fileType);
    }

    /**
     * Name-only check with a much longer suffix list than isVideoType's content-based list.
     */
    public static boolean isVideoExtension(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.toLowerCase().endsWith(".mp4") || str.toLowerCase().endsWith(".3gp") || str.toLowerCase().endsWith(".wmv") || str.toLowerCase().endsWith(".ts") || str.toLowerCase().endsWith(".rmvb") || str.toLowerCase().endsWith(".mov") || str.toLowerCase().endsWith(".m4v") || str.toLowerCase().endsWith(".avi") || str.toLowerCase().endsWith(".m3u8") || str.toLowerCase().endsWith(".3gpp") || str.toLowerCase().endsWith(".3gpp2") || str.toLowerCase().endsWith(".mkv") || str.toLowerCase().endsWith(".flv") || str.toLowerCase().endsWith(".divx") || str.toLowerCase().endsWith(".f4v") || str.toLowerCase().endsWith(".rm") || str.toLowerCase().endsWith(".asf") || str.toLowerCase().endsWith(".ram") || str.toLowerCase().endsWith(".mpg") || str.toLowerCase().endsWith(".v8") || str.toLowerCase().endsWith(".swf") || str.toLowerCase().endsWith(".m2v") || str.toLowerCase().endsWith(".asx") || str.toLowerCase().endsWith(".ra") || str.toLowerCase().endsWith(".ndivx") || str.toLowerCase().endsWith(".xvid");
    }

    public static boolean isVideoType(String str) {
        String fileType = getFileType(str);
        return "mp4".equalsIgnoreCase(fileType) || "avi".equalsIgnoreCase(fileType) || "rmvb".equalsIgnoreCase(fileType) || "rm".equalsIgnoreCase(fileType) || "flv".equalsIgnoreCase(fileType) || "3gp".equalsIgnoreCase(fileType) || "wmv".equalsIgnoreCase(fileType) || "mpg".equalsIgnoreCase(fileType) || "mov".equalsIgnoreCase(fileType) || "m4v".equalsIgnoreCase(fileType) || "mpeg".equalsIgnoreCase(fileType);
    }

    /**
     * Builds an upper-case hex string with exactly two characters per byte.
     */
    private static String bytesToHex(byte[] bArr) {
        StringBuilder sb2 = new StringBuilder();
        if (bArr != null && bArr.length > 0) {
            for (byte b : bArr) {
                // Masking with 255 turns the signed byte into 0..255, e.g. -1 becomes 255 and then
                // "FF". Values under 16 get a leading 0, so 10 becomes "0A".
                String upperCase = Integer.toHexString(b & 255).toUpperCase();
                if (upperCase.length() < 2) {
                    sb2.append(0);
                }
                sb2.append(upperCase);
            }
            return sb2.toString();
        }
        // Null or empty input gives null. readFileHeaderHex always passes a 20-byte array, so it
        // never gets null back.
        return null;
    }

    /**
     * Pairs the count as text with a fixed unit label for separate display; countWithSheetUnit
     * differs only in the label.
     */
    public static String[] countWithItemUnit(int i) {
        return new String[]{"" + i, "项"};
    }

    public static String[] countWithSheetUnit(int i) {
        return new String[]{"" + i, "张"};
    }

    /**
     * Returns {number, unit}. Each unit switch happens at 1000 of the smaller unit, so the number
     * stays under four digits, e.g. 1000 bytes gives 0.98 and then "1.0" KB.
     */
    public static String[] formatFileSize(long j) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
        String[] strArr = new String[2];
        // Zero and negative sizes both show as "0" B.
        if (j <= 0) {
            strArr[0] = "0";
            strArr[1] = "B";
        } else if (j < 1000) {
            strArr[0] = "" + j;
            strArr[1] = "B";
        } else if (j < 1024000) {
            float f = ((float) j) / 1024.0f;
            // From 100 KB on, whole kilobytes from a shift are shown, e.g. 200000 >> 10 = 195.
            // Below that, one decimal is shown, e.g. 1500 / 1024 = 1.46, giving "1.5".
            if (j >= 102400) {
                strArr[0] = "" + String.valueOf(j >> 10);
                strArr[1] = "KB";
            } else {
                strArr[0] = "" + decimalFormat.format(f);
                strArr[1] = "KB";
            }
        } else if (j < 1048576000) {
            // Truncates to whole KB before dividing, e.g. 5000000 >> 10 = 4882, and 4882 / 1024 =
            // 4.77, giving "4.8" MB. From 100 MB on, whole megabytes are shown instead.
            float f2 = (float) (j >> 10);
            float f3 = f2 / 1024.0f;
            if (j >= 104857600) {
                strArr[0] = "" + String.valueOf(j >> 20);
                strArr[1] = "MB";
            } else {
                strArr[0] = "" + decimalFormat.format(f3);
                strArr[1] = "MB";
            }
        } else if (j >= 10737418240L) {
            strArr[0] = "" + decimalFormat.format(((float) (j >> 20)) / 1024.0f);
            strArr[1] = "GB";
        } else {
            strArr[0] = "" + decimalFormat2.format(((float) (j >> 20)) / 1024.0f);
            strArr[1] = "GB";
        }
        return strArr;
    }

    // Reads the first 20 bytes of the file as an upper-case hex string; "" if the file cannot be opened.
    public static String readFileHeaderHex(String str) {
        String result = "";
        FileInputStream stream;
        try {
            stream = new FileInputStream(str);
        } catch (Throwable e) {
            e.printStackTrace();
            return result;
        }
        try {
            // If the file is shorter than 20 bytes, the unread tail stays zero, so the hex still
            // has 40 characters, ending in "00" pairs. The count returned by read is not checked.
            byte[] header = new byte[20];
            stream.read(header, 0, 20);
            result = bytesToHex(header);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Closing runs whether or not reading failed, and a failure to close is only logged.
        try {
            stream.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    static {
        // Fills the shared map once at class load, before any getFileType call can read it. Keys
        // mix upper- and lower-case hex and differ in length, and the comparison in getFileType
        // tolerates both.
        HashMap<String, String> hashMap = new HashMap<>();
        fileHeaderMap = hashMap;
        hashMap.put("FFD8FF", "jpg");
        fileHeaderMap.put("89504E47", "png");
        fileHeaderMap.put("47494638", "gif");
        fileHeaderMap.put("49492A00", "tif");
        fileHeaderMap.put("424D", "bmp");
        fileHeaderMap.put("38425053", "psd");
        fileHeaderMap.put("52494646", "webp");
        fileHeaderMap.put("41433130", "dwg");
        fileHeaderMap.put("7B5C727466", "rtf");
        fileHeaderMap.put("3C3F786D6C", "xml");
        fileHeaderMap.put("68746D6C3E", "html");
        fileHeaderMap.put("3c21444f435459504520", "html");
        fileHeaderMap.put("3c21646f637479706520", "htm");
        fileHeaderMap.put("44656C69766572792D646174653A", "eml");
        fileHeaderMap.put("D0CF11E0", "doc");
        fileHeaderMap.put("d0cf11e0a1b11ae10000", "vsd");
        fileHeaderMap.put("5374616E64617264204A", "mdb");
        fileHeaderMap.put("252150532D41646F6265", "ps");
        fileHeaderMap.put("255044462D312E", "pdf");
        fileHeaderMap.put("504B03040A00000000008", "docx");
        fileHeaderMap.put("504B0304", "zip");
        fileHeaderMap.put("52617221", "rar");
        fileHeaderMap.put("2e524d46000000120001", "rmvb");
        fileHeaderMap.put("464c5601050000000900", "flv");
        fileHeaderMap.put("00000020667479706", "mp4");
        fileHeaderMap.put("49443303000000002176", "mp3");
        fileHeaderMap.put("3026b2758e66cf11a6d9", "wmv");
        fileHeaderMap.put("52494646e27807005741", "wav");
        fileHeaderMap.put("02232153", "slk");
        fileHeaderMap.put("2321414D", "amr");
        fileHeaderMap.put("57415645", "wav");
        fileHeaderMap.put("52494646d07d60074156", "avi");
        fileHeaderMap.put("41564920", "avi");
        fileHeaderMap.put("2E524D46", "rm");
        fileHeaderMap.put("000001BA", "mpg");
        fileHeaderMap.put("000001B3", "mpg");
        fileHeaderMap.put("6D6F6F76", "mov");
        fileHeaderMap.put("4d546864000000060001", "mid");
        fileHeaderMap.put("3026B2758E66CF11", "asf");
        fileHeaderMap.put("4D546864", "mid");
        fileHeaderMap.put("1F8B08", "gz");
        fileHeaderMap.put("4d5a9000030000000400", "exe");
        fileHeaderMap.put("3c25402070616765206c", "jsp");
        fileHeaderMap.put("4d616e69666573742d56", "mf");
        fileHeaderMap.put("494e5345525420494e54", "sql");
        fileHeaderMap.put("7061636b616765207765", "java");
        fileHeaderMap.put("406563686f206f66660d", "bat");
        fileHeaderMap.put("6c6f67346a2e726f6f74", "properties");
        fileHeaderMap.put("cafebabe0000002e0041", "class");
    }
}
