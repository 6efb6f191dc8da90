/*
 * greenDAO calls convertToDatabaseValue when it writes the property and convertToEntityProperty
 * when it reads it, so the two must stay inverse; null passes through both as null.
 */
package com.syrafen.aiclock.greendao.converter;

import android.text.TextUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of longs as one TEXT value, the numbers joined with commas ("1,2,3"). An empty
 * list is stored as an empty string and read back as an empty, modifiable list.
 */
public class LongConverter implements PropertyConverter<List<Long>, String> {

    private static final String SEPARATOR = ",";

    @Override
    public List<Long> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        List<Long> list = new ArrayList<>();
        // Without this check, splitting "" would yield one empty token and parseLong would throw.
        if (databaseValue.isEmpty()) {
            return list;
        }
        for (String value : databaseValue.split(SEPARATOR)) {
            // Each token must be a plain long: "1,2" gives [1, 2], while a token such as " 2"
            // throws NumberFormatException.
            list.add(Long.parseLong(value));
        }
        return list;
    }

    @Override
    public String convertToDatabaseValue(List<Long> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        // TextUtils.join calls toString on each element, so [1, 2] becomes "1,2".
        return TextUtils.join(SEPARATOR, entityProperty);
    }
}
