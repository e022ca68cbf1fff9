/*
 * Checks that a PushMessage holding lists of face IDs and LocationInfo boxes survives a write and
 * read through Java object serialisation in memory, keeping its field values and shared
 * references.
 */
package com.evsalor.baseutil.entity;

import static org.junit.Assert.*;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PushMessageTest {

    @Test
    public void pushMessageWithLocationListsReadsBackFromJavaSerialisation() throws Exception {
        // One box fills both faces and the first slot of locationInfos, so the two lists share an
        // object.
        LocationInfo box = new LocationInfo();
        box.top = 1;
        box.left = 2;
        box.width = 30;
        box.height = 40;
        box.rotation = 90;
        box.confidence = 87;
        PushMessage message = new PushMessage();
        message.msgID = 7;
        message.devID = "dev-1";
        message.time = "2026/03/05 14:07:09";
        message.strategy = PushMessage.STRATEGY_ATTACHMENT_TYPE_JPG_TS;
        message.faceId = new ArrayList<>(Arrays.asList("face-1"));
        message.faces = new ArrayList<>(Arrays.asList(box));
        // The second entry keeps LocationInfo's default field values.
        message.locationInfos = new ArrayList<>(Arrays.asList(box, new LocationInfo()));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // writeObject throws NotSerializableException unless PushMessage and every object it
            // reaches, the list elements included, are Serializable.
            out.writeObject(message);
        }
        PushMessage copy;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            copy = (PushMessage) in.readObject();
        }

        // Compared as toString text, so every field that toString prints must match after the
        // round trip.
        assertEquals(message.toString(), copy.toString());
        assertEquals(PushMessage.STRATEGY_ATTACHMENT_TYPE_JPG_TS, copy.strategy);
        assertEquals(message.faceId, copy.faceId);
        List<LocationInfo> locations = copy.locationInfos;
        assertEquals(2, locations.size());
        // Java serialisation writes an object met twice in one stream only once, so after reading,
        // both lists hold the same LocationInfo instance.
        assertSame(copy.faces.get(0), locations.get(0));
        assertEquals(87, locations.get(0).confidence);
        assertEquals(90, locations.get(0).rotation);
        assertEquals(40, locations.get(0).height);
    }
}
