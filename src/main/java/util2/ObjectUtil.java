/*
 * Tests whether any object is null or an empty container; isNotEmpty is its negation.
 */
package util2;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjectUtil {

    /**
     * Each check returns true only for its own type when it holds nothing; any other object or a
     * non-empty container falls through to false, so " " and Integer 0 count as not empty.
     */
    public static boolean isEmpty2(Object object) {
        if (object == null) {
            return true;
        }
        // 任意数组
        if (object.getClass().isArray() && Array.getLength(object) == 0) {
            return true;
        }
        // 任意CharSequence 字符串
        if (object instanceof CharSequence && object.toString().length() == 0) {
            return true;
        }
        // 任意Collection 接口的实现  集合 例如 CopyOnWriteArrayList
        if (object instanceof Collection && ((Collection<?>) object).isEmpty()) {
            return true;
        }
        // 任意Map
        if (object instanceof Map && ((Map<?, ?>) object).isEmpty()) {
            return true;
        }
        // 任意键值对
        if (object instanceof SimpleArrayMap && ((SimpleArrayMap<?, ?>) object).isEmpty()) {
            return true;
        }
        // Android sparse arrays implement neither Collection nor Map, so each kind, including both
        // LongSparseArray classes, gets its own size test.
        if (object instanceof SparseArray && ((SparseArray<?>) object).size() == 0) {
            return true;
        }
        if (object instanceof SparseBooleanArray && ((SparseBooleanArray) object).size() == 0) {
            return true;
        }
        if (object instanceof SparseIntArray && ((SparseIntArray) object).size() == 0) {
            return true;
        }
        if (object instanceof SparseLongArray && ((SparseLongArray) object).size() == 0) {
            return true;
        }
        if (object instanceof LongSparseArray && ((LongSparseArray<?>) object).size() == 0) {
            return true;
        }
        if (object instanceof android.util.LongSparseArray && ((android.util.LongSparseArray<?>) object).size() == 0) {
            return true;
        }
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        // A null object therefore returns false.
        return !isEmpty2(object);
    }

}
