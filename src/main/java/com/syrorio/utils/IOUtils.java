package com.syrorio.utils;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IOUtils {

    // Values in ascending key order.
    public static <T> List<T> asList(SparseArray<T> array) {
        List<T> list = new ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) {
            list.add(array.valueAt(i));
        }
        return list;
    }

    // Binary units (1 KB = 1024 B): "512 B", "1.5 KB", "2.0 GB".
    public static String humanReadableByteCount(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String units = "KMGTPE";
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length() - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %sB", value, units.charAt(unit));
    }
}
