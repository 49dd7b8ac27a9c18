/*
 * Checks that FieldDescriptor equality and hash codes follow both the field name and the
 * properties map, with of(name) matching a descriptor built on an empty map.
 */
package app.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class FieldDescriptorTest {

    @Test
    public void equalByNameAndProperties() {
        Map<Class<?>, Object> properties = new HashMap<Class<?>, Object>();
        FieldDescriptor withMap = new FieldDescriptor("agent", properties);
        assertEquals(FieldDescriptor.of("agent"), withMap);
        assertEquals(FieldDescriptor.of("agent").hashCode(), withMap.hashCode());
        assertNotEquals(FieldDescriptor.of("dates"), withMap);

        // The test expects this put to be seen by withMap: it no longer equals the property-less
        // descriptor, but it does equal a new descriptor built on an equal map.
        properties.put(Integer.class, 1);
        assertNotEquals(FieldDescriptor.of("agent"), withMap);
        Map<Class<?>, Object> same = new HashMap<Class<?>, Object>();
        same.put(Integer.class, 1);
        assertEquals(new FieldDescriptor("agent", same), withMap);
        assertEquals(new FieldDescriptor("agent", same).hashCode(), withMap.hashCode());
    }
}
