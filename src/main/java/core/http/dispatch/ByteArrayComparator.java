/*
 * Orders byte arrays by ascending length alone, so arrays of equal length compare as 0 whatever
 * their bytes.
 */
package core.http.dispatch;

import java.util.Comparator;

/**
 * 对byte[]按照byte[].length进行升序排序
 * 
 */
public final class ByteArrayComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByLength((byte[]) lhs, (byte[]) rhs);
    }

    public int compareByLength(byte[] lhs, byte[] rhs) {
        return lhs.length - rhs.length;
    }
}
