package device.root;

import android.os.Build;

import app.lib.core.StringCipher;

import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class RootChecker {
    public static String logTag = "c.l.a.b.a.n.a.b";

    //写文件
    public static Boolean writeFile(String path, String data) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            out.write(data.getBytes());
            out.close();
            return true;
        } catch (Exception e) {
            LogUtil.e(logTag, StringCipher.decode(""));
        }
        return false;
    }

    //读文件
    public static String readFile(String path) {
        String value = null;
        File file = new File(path);
        try {
            FileInputStream in = new FileInputStream(file);

            byte[] bytes = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int n;
            while ((n = in.read(bytes)) > 0) {
                out.write(bytes, 0, n);
            }
            in.close();
            value = new String(out.toByteArray());
        } catch (Exception e) {
            LogUtil.e(logTag, StringCipher.decode(""));
        }
        return value;
    }

    //执行命令并收集输出
    public static synchronized ArrayList<String> execCommand(final String[] command) {

        ArrayList<String> ret = new ArrayList<String>();
        Process process = null;
        Runtime rt = Runtime.getRuntime();
        try {
            LogUtil.d(logTag, StringCipher.decode(""));
            process = rt.exec(command);
        } catch (Exception e) {
            LogUtil.e(logTag, StringCipher.decode(""));
            return null;
        }

        // getting the results of the command
        BufferedWriter bos = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader bis = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        try {
            while ((line = bis.readLine()) != null) {
                LogUtil.d(logTag, StringCipher.decode("") + line);
                ret.add(line);
            }
        } catch (Exception e) {
            LogUtil.e(logTag, StringCipher.decode(""));
        }
        process.destroy();
        LogUtil.d(logTag, StringCipher.decode("") + ret);
        return ret;
    }

    //判断是否root
    public static boolean isRooted() {
        boolean root = hasSuspiciousBuildTags()
                || hasKnownRootFile()
                || hasRootFileInPaths()
                || hasBinaryCommandOutput()
                || hasUtilityCommandOutput()
                || canReadWriteTestFile()
                || canGetRootShell();
        return root;
    }

    //检查Build.TAGS中是否含有特定标记
    public static boolean hasSuspiciousBuildTags() {
        boolean test = false;
        String buildTags = Build.TAGS;
        if ((buildTags != null) && (buildTags.contains(StringCipher.decode("")))) {
            LogUtil.d(logTag, StringCipher.decode("") + buildTags);
            test = true;
        }
        return test;
    }

    //判断特定文件是否存在
    public static boolean hasKnownRootFile() {
        try {
            String file = StringCipher.decode("");
            File knownFile = new File(file);
            boolean exist = knownFile.exists();
            if (exist) {
                LogUtil.d(logTag, StringCipher.decode(""));
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(logTag, StringCipher.decode(""));
        }
        return false;
    }

    //在多个目录中查找同一个文件
    public static boolean hasRootFileInPaths() {
        String paths[] = {
                StringCipher.decode(""), StringCipher.decode(""),
                StringCipher.decode(""), StringCipher.decode(""),
                StringCipher.decode("")
        };
        try {
            for (String path : paths) {
                File candidate = new File(path + StringCipher.decode(""));
                if (candidate.exists()) {
                    LogUtil.d(logTag, StringCipher.decode("") + path);
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(logTag, StringCipher.decode(""));
        }
        return false;
    }

    //执行命令,有输出即判定为真
    public static synchronized boolean hasBinaryCommandOutput() {
        ArrayList<String> resultList = execCommand(new String[]{
                StringCipher.decode(""), StringCipher.decode("")});
        if (resultList != null && !resultList.isEmpty()) {
            LogUtil.d(logTag, StringCipher.decode("") + resultList.toString());
            return true;
        }
        return false;
    }

    //尝试是否能直接获取root权限
    public static synchronized boolean canGetRootShell() {
        DataOutputStream outputStream = null;
        Process suProcess = null;
        try {
            LogUtil.d(logTag, StringCipher.decode(""));
            String command = StringCipher.decode("");
            suProcess = Runtime.getRuntime().exec(command);
            outputStream = new DataOutputStream(suProcess.getOutputStream());
            outputStream.writeBytes(StringCipher.decode(""));
            outputStream.flush();

            int exitCode = suProcess.waitFor();
            LogUtil.d(logTag, StringCipher.decode("") + exitCode);

            return exitCode == 0;
        } catch (Exception e) {
            LogUtil.e(logTag, StringCipher.decode(""));
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                suProcess.destroy();
            } catch (Exception e) {
                LogUtil.e(logTag, StringCipher.decode(""));
            }
        }
        return false;
    }

    //执行另一条命令,有输出即判定为真
    public static synchronized boolean hasUtilityCommandOutput() {
        try {
            LogUtil.d(logTag, StringCipher.decode(""));
            ArrayList<String> resultList = execCommand(new String[]{
                    StringCipher.decode(""), StringCipher.decode("")});
            if (resultList != null && !resultList.isEmpty()) {
                LogUtil.d(logTag, StringCipher.decode("") + resultList.toString());
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(logTag, StringCipher.decode(""));
        }
        return false;
    }

    //写入文件后再读回,判断内容是否一致
    public static synchronized boolean canReadWriteTestFile() {
        try {
            LogUtil.d(logTag, StringCipher.decode(""));
            String testFilePath = StringCipher.decode("");

            String data = StringCipher.decode("");
            boolean success = writeFile(testFilePath, data);
            if (success) {
                LogUtil.d(logTag, StringCipher.decode(""));
            } else {
                LogUtil.d(logTag, StringCipher.decode(""));
            }

            LogUtil.d(logTag, StringCipher.decode(""));
            String result = readFile(testFilePath);
            LogUtil.d(logTag, StringCipher.decode("") + result);
            return data.equals(result);
        } catch (Exception e) {
            LogUtil.e(logTag, StringCipher.decode(""));
        }
        return false;
    }
}
