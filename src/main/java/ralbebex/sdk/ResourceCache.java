package ralbebex.sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The "last access" store: five ints per slot, one record per slot in a RecordStore, so the
 * values survive a restart. Slot 0 is the ziyarat reader; slots 1, 2, 4 and 5 are the book
 * sections. load and store move the values between the fields and the record.
 */
public final class ResourceCache {
    public int lastType = 0;
    public int lastIndex = 0;
    public int lastMode = 0;
    public int lastOffset = 0;
    public int lastPosition = 0;

    /**
     * Record slot + 1 holds slot. Records up to it are added as zeros, so a slot that was never
     * stored reads as all 0.
     */
    private static RecordStore open(int slot) throws Exception {
        RecordStore records = RecordStore.openRecordStore("LastAccess", true);
        while (records.getNumRecords() <= slot) {
            records.addRecord(new byte[20], 0, 20);
        }
        return records;
    }

    /**
     * Any storage error leaves all five fields at 0.
     */
    public final void load(int slot) {
        lastType = 0;
        lastIndex = 0;
        lastMode = 0;
        lastOffset = 0;
        lastPosition = 0;
        try {
            RecordStore records = open(slot);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(records.getRecord(slot + 1)));
            records.closeRecordStore();
            lastType = in.readInt();
            lastIndex = in.readInt();
            lastMode = in.readInt();
            lastOffset = in.readInt();
            lastPosition = in.readInt();
        } catch (Exception e) {
        }
    }

    public final void store(int slot) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(lastType);
            out.writeInt(lastIndex);
            out.writeInt(lastMode);
            out.writeInt(lastOffset);
            out.writeInt(lastPosition);
            byte[] data = bytes.toByteArray();
            RecordStore records = open(slot);
            records.setRecord(slot + 1, data, 0, data.length);
            records.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
