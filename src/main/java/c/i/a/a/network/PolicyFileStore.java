package c.i.a.a.network;

import android.content.Context;

import com.nefarian.privacy.policy.common.Tag;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

public class PolicyFileStore {

  public static PolicyFileStore instance;
  public Context context;

  public PolicyFileStore(Context context) {
    this.context = context;
  }

  /**
   * Creates one shared instance on first call. Contexts passed on later calls are ignored.
   */
  public static PolicyFileStore getInstance(Context context) {
    if (instance != null) {
      return instance;
    }
    instance = new PolicyFileStore(context);
    return instance;
  }

  public String readETag(Tag tag) {
    return readFile(new File(tag.getETagPath(context)));
  }

  /**
   * Returns null when the file is missing or the read throws. Otherwise returns the whole content,
   * read one character at a time.
   */
  public final String readFile(File file) {
    if (file.exists() == false) {
      return null;
    }

    //try to load content of the file
    StringBuffer stringBuffer = new StringBuffer();
    try (FileReader fileReader = new FileReader(file)) {
      int c;
      while ((c = fileReader.read()) != -1) {
        stringBuffer.append((char) c);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

    return stringBuffer.toString();
  }

  public String readCommitId() {
    return readFile(new File(context.getFilesDir(), "COMMIT_ID"));
  }

  public void writeETag(Tag tag, String entityTag) {
    writeFile(new File(tag.getETagPath(context)), entityTag);
  }

  public void writeCommitId(String commitId) {
    writeFile(new File(context.getFilesDir(), "COMMIT_ID"), commitId);
  }

  /**
   * Creates missing parent directories and the file first. Existing content is overwritten, not
   * appended to. An IOException is only logged.
   */
  public final void writeFile(File file, String content) {
    try {
      if (file.exists() == false) {
        file.getParentFile().mkdirs();
        file.createNewFile();
      }
      //write content to file
      PrintWriter printWriter = new PrintWriter(file);
      printWriter.write(content);
      printWriter.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
