/*
 * Checks by reflection that the generated resource classes follow the Android resource id layout.
 * The first test requires every id in each listed class to be unique and to start with the package
 * byte 0x7f. It also requires each class to use one type byte that no other class uses. The second
 * test matches each styleable index field to its array by name prefix and checks that the index
 * points at the right attribute id.
 */
package com.fenvevan.coffee_frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class RTest {

    /**
     * R.styleable is left out because it holds arrays and array indexes, not resource ids.
     */
    private static final Class<?>[] TYPES = {
        R.anim.class, R.attr.class, R.bool.class, R.color.class, R.dimen.class,
        R.drawable.class, R.id.class, R.integer.class, R.layout.class, R.menu.class,
        R.raw.class, R.string.class, R.style.class, R.xml.class
    };

    @Test
    public void idsAreUniqueAndCarryThePackageAndOneTypeBytePerClass() throws Exception {
        Set<Integer> typeBytes = new HashSet<>();
        for (Class<?> type : TYPES) {
            Set<Integer> ids = new HashSet<>();
            Set<Integer> classTypeBytes = new HashSet<>();
            for (Field f : type.getFields()) {
                int id = f.getInt(null);
                assertTrue(type.getSimpleName() + "." + f.getName() + " repeats an id", ids.add(id));
                // The unsigned shift stops a set top bit from sign-extending, so 0x7f040002 >>> 24
                // gives 0x7f.
                assertEquals(type.getSimpleName() + "." + f.getName(), 0x7f, id >>> 24);
                // The type byte is bits 16 to 23, so 0x7f040002 yields 0x04.
                classTypeBytes.add((id >>> 16) & 0xff);
            }
            // A class with no fields gives an empty set and fails here.
            assertEquals(type.getSimpleName() + " type bytes " + classTypeBytes, 1, classTypeBytes.size());
            // addAll returns false when an earlier class already claimed this byte.
            assertTrue(type.getSimpleName() + " shares its type byte", typeBytes.addAll(classTypeBytes));
        }
    }

    @Test
    public void styleableIndexesPointAtTheirAttributes() throws Exception {
        Map<String, int[]> arrays = new HashMap<>();
        for (Field f : R.styleable.class.getFields()) {
            if (f.getType() == int[].class) {
                arrays.put(f.getName(), (int[]) f.get(null));
            }
        }
        for (Field f : R.styleable.class.getFields()) {
            if (f.getType() != int.class) {
                continue;
            }
            String name = f.getName();
            String array = null;
            for (String candidate : arrays.keySet()) {
                // The longest matching prefix wins, so "A_B_c" maps to array "A_B" rather than "A"
                // when both exist.
                if (name.startsWith(candidate + "_") && (array == null || candidate.length() > array.length())) {
                    array = candidate;
                }
            }
            assertTrue(name + " names no array", array != null);
            int index = f.getInt(null);
            int[] attrs = arrays.get(array);
            assertTrue(name + " = " + index + " is outside " + array, index >= 0 && index < attrs.length);
            String attr = name.substring(array.length() + 1);
            // Names with the android_ prefix are not looked up in R.attr. Only the index range
            // check applies to them.
            if (!attr.startsWith("android_")) {
                assertEquals(name, R.attr.class.getField(attr).getInt(null), attrs[index]);
            }
        }
    }
}
