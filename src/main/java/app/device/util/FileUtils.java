package app.device.util;

import app.lib.core.StringCipher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public final class FileUtils {
    public static final String TAG = StringCipher.decode("");

    public static synchronized File getFile(File dir, String fileName, boolean create) {
        if (fileName == null) {
            return null;
        }

        File file;
        if (dir != null && dir.isDirectory()) {
            file = new File(dir, fileName);
        } else if (dir == null) {
            file = new File(fileName);
        } else {
            file = null;
        }

        if (create) {
            boolean result = createFileIfAbsent(file);
            if (!result) {
                return null;
            }
        }

        return file;
    }

    public static String readFile(File file) {
        StringBuilder data = new StringBuilder();
        BufferedReader reader = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            int temp;
            while ((temp = reader.read()) != -1) {
                data.append((char) temp);
            }

            return data.toString();
        } catch (Exception | Error e) {
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (Exception | Error ignore) {
                //ignore
            }

            try {
                reader.close();
            } catch (Exception | Error ignore) {
                //ignore
            }
        }
    }

    public static void writeString(String content, File dir, String fileName, boolean appendMode) {
        writeBytes(content.getBytes(), dir, fileName, appendMode);
    }

    public static void writeBytes(byte[] bytes, File dir, String fileName, boolean appendMode) {
        FileOutputStream outputStream = null;
        try {
            File target = getFile(dir, fileName, true);
            outputStream = new FileOutputStream(target, appendMode);
            outputStream.write(bytes);
            outputStream.flush();
        } catch (Exception | Error e) {
            //ignore
        } finally {
            try {
                outputStream.close();
            } catch (Exception | Error ignore) {
                //ignore
            }
        }
    }

    public static boolean createFileIfAbsent(File file) {
        try {
            if (!file.exists()) {
                return file.createNewFile();
            }
        } catch (Exception | Error e) {
            return false;
        }
        return true;
    }
}
